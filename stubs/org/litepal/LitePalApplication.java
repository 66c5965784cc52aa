// Stand-in for LitePal 1.x (org.litepal.LitePalApplication), which Maven Central does not serve.
// Keeps the application context that the DataSupport stand-in opens its SQLite database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    /**
     * Call once from Application.onCreate, before any DataSupport call.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) has not been called");
        }
        return sContext;
    }
}
