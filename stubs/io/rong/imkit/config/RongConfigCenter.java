// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.config.RongConfigCenter), not served by Maven Central.
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationConfig conversationConfig = new ConversationConfig();
    private static final ConversationListConfig conversationListConfig = new ConversationListConfig();
    private static final NotificationConfig notificationConfig = new NotificationConfig();

    public static ConversationConfig conversationConfig() {
        return conversationConfig;
    }

    public static ConversationListConfig conversationListConfig() {
        return conversationListConfig;
    }

    public static NotificationConfig notificationConfig() {
        return notificationConfig;
    }
}
