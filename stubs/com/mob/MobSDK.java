// Stand-in for MobSDK (com.mob.MobSDK), not served by Maven Central. MobSDK carries ShareSDK, whose
// stand-in has no platform clients; it only answers the submission of the user's privacy-policy choice.
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    /** Takes the user's answer to the privacy policy; the callback, if any, is told on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }
}
