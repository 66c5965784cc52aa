// Stand-in for RongCloud IMLib 5.x (io.rong.imlib.typingmessage.TypingStatus), not served by Maven Central.
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private String userId;
    private String typingContentType;
    private long sentTime;

    public TypingStatus(String userId, String typingContentType, long sentTime) {
        this.userId = userId;
        this.typingContentType = typingContentType;
        this.sentTime = sentTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getTypingContentType() {
        return typingContentType;
    }

    public long getSentTime() {
        return sentTime;
    }
}
