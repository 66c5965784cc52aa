package com.norreza.employer.android.ucenter;

/**
 * Chat state shared by ChatManager and the conversation screen. blockState is 1 while the IM connection
 * reports the user as blocked by the administrator (CONN_USER_BLOCKED) and 0 after any other
 * status. messageLongPressed is set by a long press on a message, after which the chat may be in its
 * message-picking edit mode; the conversation screen's back key clears it and leaves edit mode
 * instead of closing.
 */
public class UCenterAuthConfig {

    public static int blockState = 0;

    public static boolean messageLongPressed = false;
}
