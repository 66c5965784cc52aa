// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.manager.UnReadMessageManager), not served by Maven Central.
// Tells each observer the unread count of its conversation types, now and whenever the store changes.
package io.rong.imkit.manager;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnReadMessageManager implements RongIMClient.OnStoreChangedListener {

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers =
            new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, final IUnReadMessageObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            observers.put(observer, types == null ? new Conversation.ConversationType[0] : types);
        }
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        final int count = RongIMClient.getInstance().getUnreadCount(observers.get(observer));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(count);
            }
        });
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onStoreChanged() {
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> copy;
        synchronized (observers) {
            copy = new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>(observers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : copy.entrySet()) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
        }
    }
}
