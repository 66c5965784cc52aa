// Stand-in for RongCloud IMLib 5.x (io.rong.imlib.RongIMClient), not served by Maven Central.
// It is also the IM server: each user's conversations are kept in memory for this process, with each
// conversation's unread count; connect accepts any non-empty token and opens its user's conversations (a
// token "im-<user id>", as the API server hands them out, names its user). A private message sent is kept
// in the sender's conversation and delivered, unread, into the receiver's; receive and deliver stand for the
// server's delivery. Callbacks answer later, on the main thread, as the SDK does.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST, RC_CONN_TIMEOUT, RC_NET_UNAVAILABLE, UNKNOWN
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ErrorCode {
        PARAMETER_ERROR, RC_NET_UNAVAILABLE, MESSAGE_TYPE_NOT_REGISTERED, IPC_DISCONNECT
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SIGN_OUT, SUSPEND, TIMEOUT, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    /**
     * Told whenever a message is stored, so lists and unread counts can be drawn again.
     */
    public interface OnStoreChangedListener {
        void onStoreChanged();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Class<? extends MessageContent>> registeredTypes =
            new CopyOnWriteArrayList<Class<? extends MessageContent>>(Arrays.<Class<? extends MessageContent>>asList(TextMessage.class, VoiceMessage.class));
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Each user's conversations and their messages, by user id. */
    private final Map<String, Map<String, Conversation>> conversationsOf = new HashMap<String, Map<String, Conversation>>();
    private final Map<String, Map<String, List<Message>>> messagesOf = new HashMap<String, Map<String, List<Message>>>();
    private final List<OnStoreChangedListener> storeListeners = new CopyOnWriteArrayList<OnStoreChangedListener>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;
    private long lastSentTime;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            if (type.getAnnotation(MessageTag.class) == null) {
                throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
            }
            if (!registeredTypes.contains(type)) {
                registeredTypes.add(type);
            }
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * Accepts any non-empty token; the user id reported is the one a token "im-<user id>" names, else the
     * token itself.
     */
    public void connect(final String token, final ConnectCallback callback) {
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
            });
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                currentUserId = token.startsWith("im-") ? token.substring(3) : token;
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(currentUserId);
                }
            }
        });
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        notifyStoreChanged();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    /**
     * Stores the message in its conversation and answers attached, then sent. Without a connection
     * the message is refused with RC_NET_UNAVAILABLE, as the SDK does.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())
                || message.getConversationType() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        if (!registeredTypes.contains(message.getContent().getClass())) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, ErrorCode.MESSAGE_TYPE_NOT_REGISTERED);
                }
            });
            return;
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
            return;
        }
        store(currentUserId, message, currentUserId);
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            deliverTo(message.getTargetId(), Message.obtain(currentUserId, message.getConversationType(), message.getContent()), currentUserId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
                notifyStoreChanged();
            }
        });
    }

    /**
     * What the IM server does when a message from the conversation's other side (the target) reaches
     * this user: the message is stored, counted unread until its conversation is read, and the
     * listeners are told, on the main thread.
     */
    public void receive(Message message) {
        deliverTo(currentUserId, message, message.getTargetId());
        post(new Runnable() {
            @Override
            public void run() {
                notifyStoreChanged();
            }
        });
    }

    /**
     * What the IM server does with a private message one user sends another: it is kept in the sender's
     * conversation and counted unread in the receiver's, and the listeners are told.
     */
    public void deliver(String senderId, String receiverId, MessageContent content) {
        store(senderId, Message.obtain(receiverId, Conversation.ConversationType.PRIVATE, content), senderId);
        deliverTo(receiverId, Message.obtain(senderId, Conversation.ConversationType.PRIVATE, content), senderId);
        post(new Runnable() {
            @Override
            public void run() {
                notifyStoreChanged();
            }
        });
    }

    /**
     * The IM server starts again: every user's conversations are forgotten and this device is disconnected.
     */
    public void resetServer() {
        synchronized (this) {
            conversationsOf.clear();
            messagesOf.clear();
        }
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }

    private synchronized void deliverTo(String receiverId, Message message, String senderId) {
        Conversation conversation = store(receiverId, message, senderId);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
    }

    /**
     * Marks a conversation's messages read (the kit does this while the conversation is shown).
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = conversations().get(key(type, targetId));
            if (conversation == null || conversation.getUnreadMessageCount() == 0) {
                return;
            }
            conversation.setUnreadMessageCount(0);
        }
        notifyStoreChanged();
    }

    private synchronized Conversation store(String ownerId, Message message, String senderUserId) {
        Map<String, Conversation> conversations = conversationsOf.get(String.valueOf(ownerId));
        Map<String, List<Message>> messages = messagesOf.get(String.valueOf(ownerId));
        if (conversations == null) {
            conversations = new LinkedHashMap<String, Conversation>();
            messages = new LinkedHashMap<String, List<Message>>();
            conversationsOf.put(String.valueOf(ownerId), conversations);
            messagesOf.put(String.valueOf(ownerId), messages);
        }
        message.setSenderUserId(senderUserId);
        message.setMessageId(nextMessageId++);
        // Later messages are always newer, even within one millisecond.
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        message.setSentTime(lastSentTime);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        return conversation;
    }

    /**
     * The messages of one conversation, oldest first.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> messages = messagesOf.get(String.valueOf(currentUserId));
        List<Message> list = messages == null ? null : messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    /**
     * The conversations of the given types (all when none given), newest first.
     */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conversation : conversations().values()) {
            if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long ta = a.getLatestMessage() == null ? 0 : a.getLatestMessage().getSentTime();
                long tb = b.getLatestMessage() == null ? 0 : b.getLatestMessage().getSentTime();
                return Long.compare(tb, ta);
            }
        });
        return list;
    }

    /** The signed-in user's conversations, by key. */
    private synchronized Map<String, Conversation> conversations() {
        Map<String, Conversation> conversations = conversationsOf.get(String.valueOf(currentUserId));
        return conversations == null ? new HashMap<String, Conversation>() : conversations;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversationList(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public void addOnStoreChangedListener(OnStoreChangedListener listener) {
        if (!storeListeners.contains(listener)) {
            storeListeners.add(listener);
        }
    }

    public void removeOnStoreChangedListener(OnStoreChangedListener listener) {
        storeListeners.remove(listener);
    }

    private void notifyStoreChanged() {
        for (OnStoreChangedListener listener : storeListeners) {
            listener.onStoreChanged();
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            final ConnectionStatusListener listener = connectionStatusListener;
            final ConnectionStatusListener.ConnectionStatus reported = newStatus;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(reported);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }
}
