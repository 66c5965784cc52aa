// Stand-in for MobSDK (com.mob.MobSDK), not served by Maven Central. MobSDK carries ShareSDK, whose
// stand-in has no platform clients; it only keeps the user's answer to the privacy policy.
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    private static volatile boolean policyGranted;

    /** Records whether the user accepted the privacy policy; the callback, if any, is told on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        policyGranted = granted;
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
