// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversationlist.model.BaseUiConversation), not served by Maven Central.
// One conversation as the list shows it; mCore is the conversation itself.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        this.mCore = conversation;
    }
}
