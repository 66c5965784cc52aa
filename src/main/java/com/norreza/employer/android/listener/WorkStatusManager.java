/*
 * Keeps a list of WorkStatusListener objects and passes each notifyStatus call to each registered
 * one, in the order they were added. getInstance lazily creates one shared instance and returns it
 * from then on; registered listeners stay referenced until removeListener is called.
 */
package com.norreza.employer.android.listener;

import android.content.Context;

import java.util.ArrayList;

public class WorkStatusManager {

    private ArrayList<WorkStatusListener> listeners = new ArrayList<>();

    private static WorkStatusManager instance;

    public static WorkStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkStatusManager(context);
        }
        return instance;
    }

    public WorkStatusManager(Context context) {

    }

    public void addListener(WorkStatusListener listener) {
        // Adding a listener that is already present, as judged by equals, has no effect, so it is
        // never called twice for one status.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyStatus(String id, int status) {
        if (listeners.size() > 0) {
            for (WorkStatusListener listener : listeners) {
                listener.onStatusChanged(id, status);
            }
        }
    }

    public void removeListener(WorkStatusListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
