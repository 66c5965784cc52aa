// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversationlist.provider.BaseConversationProvider),
// not served by Maven Central. Draws a conversation as its title (the other side's name, else id)
// above the summary of its last message and its unread count.
package io.rong.imkit.conversationlist.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class BaseConversationProvider {

    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setPadding(24, 16, 24, 16);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        item.addView(title);
        TextView summary = new TextView(context);
        summary.setTextColor(Color.GRAY);
        item.addView(summary);
        return new ViewHolder(context, item);
    }

    public void bindViewHolder(ViewHolder holder, BaseUiConversation uiConversation, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        Conversation conversation = uiConversation.mCore;
        LinearLayout item = (LinearLayout) holder.itemView;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        ((TextView) item.getChildAt(0)).setText(user != null && user.getName() != null ? user.getName() : conversation.getTargetId());
        CharSequence summary = conversation.getLatestMessage() == null ? "" : RongConfigCenter.conversationConfig()
                .getMessageSummary(holder.getContext(), conversation.getLatestMessage().getContent());
        if (conversation.getUnreadMessageCount() > 0) {
            summary = "[" + conversation.getUnreadMessageCount() + "] " + summary;
        }
        ((TextView) item.getChildAt(1)).setText(summary);
    }
}
