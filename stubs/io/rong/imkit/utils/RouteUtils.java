// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.utils.RouteUtils), not served by Maven Central.
// Opens the chat screens; the app may register its own activity for each of them.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class RouteUtils {

    public enum RongActivityType {
        ConversationListActivity, ConversationActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> activities =
            new HashMap<RongActivityType, Class<? extends Activity>>();

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        activities.put(type, activity);
    }

    /**
     * Starts the registered conversation screen with the extras "targetId" and "ConversationType"
     * (the type's name in lower case), plus the given bundle. Nothing happens while no screen is
     * registered.
     */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, Bundle bundle) {
        Class<? extends Activity> activity = activities.get(RongActivityType.ConversationActivity);
        if (activity == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtra("targetId", targetId);
        intent.putExtra("ConversationType", type.name().toLowerCase());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
