package com.norreza.employer.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Questions about the activities of this app.
 */
public class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * True when the top activity of this app's task is the class named className. If the task
     * list can't be read, a visible, unfinished activity of that class counts as the top.
     */
    public static boolean isTopActivity(Activity activity, String className) {
        if (activity == null || className == null) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).getTaskInfo().topActivity;
                if (top != null) {
                    return className.equals(top.getClassName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !activity.isFinishing() && className.equals(activity.getClass().getName());
    }
}
