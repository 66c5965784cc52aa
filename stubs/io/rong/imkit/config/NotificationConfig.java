// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.config.NotificationConfig), not served by Maven Central.
// No notification is raised, as no message comes in here, so the intent it would open is not kept.
package io.rong.imkit.config;

import android.app.PendingIntent;

public class NotificationConfig {
    public void setPendingIntent(PendingIntent pendingIntent) {
    }
}
