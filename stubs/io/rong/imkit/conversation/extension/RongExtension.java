// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.extension.RongExtension), not served by Maven Central.
// The input area of one conversation, as the plugins see it.
package io.rong.imkit.conversation.extension;

import io.rong.imlib.model.Conversation;

public class RongExtension {
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public RongExtension(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
