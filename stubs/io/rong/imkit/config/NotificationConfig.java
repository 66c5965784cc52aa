// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.config.NotificationConfig), not served by Maven Central.
// Holds the intent a chat notification opens; no notification is raised, as no message comes in here.
package io.rong.imkit.config;

import android.app.PendingIntent;

public class NotificationConfig {
    private PendingIntent pendingIntent;

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
