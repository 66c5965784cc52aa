/*
 * Claims conversation-list rows whose conversation type is PRIVATE or SYSTEM, and hands creating
 * and binding their views to the base conversation provider, so these rows look like the default
 * ones.
 */
package com.norreza.employer.android.conversationlist;

import android.view.ViewGroup;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class PrivateConversationProvider2 extends BaseConversationProvider {

    /**
     * The type is compared by equals on the enum value, so every other conversation type, such as
     * GROUP, is not claimed by this provider.
     */
    @Override
    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        return baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.PRIVATE)
                || baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.SYSTEM);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, BaseUiConversation baseUiConversation, int position, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> iViewProviderListener) {
        super.bindViewHolder(viewHolder, baseUiConversation, position, list, iViewProviderListener);
    }
}
