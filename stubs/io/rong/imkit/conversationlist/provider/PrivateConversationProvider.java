// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversationlist.provider.PrivateConversationProvider),
// not served by Maven Central. The kit's provider for one-to-one conversations.
package io.rong.imkit.conversationlist.provider;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public class PrivateConversationProvider extends BaseConversationProvider {

    @Override
    public boolean isItemViewType(BaseUiConversation item) {
        return item.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }
}
