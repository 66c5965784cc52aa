// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.model.UiMessage), not served by Maven Central.
// One message as the conversation list shows it.
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * The sender: the user info the message carries, else the cached one, else null.
     */
    public UserInfo getUserInfo() {
        if (message.getContent() != null && message.getContent().getUserInfo() != null) {
            return message.getContent().getUserInfo();
        }
        return RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }
}
