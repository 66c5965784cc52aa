// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.callback.verifyresultcallback;

import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;

/**
 * The auth page's handlers: result, error, cancel, switch to another login, other page events. No auth page opens
 * here, so only the error handler is ever called.
 */
public class LoginCallCallback extends Callback<YJYZResult> {

    public void authActivityOtherCallback(AuthActivityOtherCallback callback) {
    }

    public void onCancel(CancelCallback callback) {
    }

    public void onOtherLogin(OtherLoginCallback callback) {
    }
}
