// Stand-in for JPush Android (cn.jpush.android.api.JPushInterface), not served by Maven Central.
// There is no push service here: an alias request is answered as accepted, and nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /**
     * Answers through the callback on the main thread, later, as the push service does.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
