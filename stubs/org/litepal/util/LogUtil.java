// Stand-in for LitePal 1.x org.litepal.util.LogUtil (not served by Maven Central): debug logging
// through android.util.Log.
package org.litepal.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tagName, String message) {
        if (message != null) {
            Log.d(tagName, message);
        }
    }
}
