// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.callback.verifyresultcallback;

import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;

/** The auth page's handlers: result, error, cancel, switch to another login, other page events. */
public class LoginCallCallback extends Callback<YJYZResult> {
    private AuthActivityOtherCallback otherCallback;
    private CancelCallback cancelCallback;
    private OtherLoginCallback otherLoginCallback;

    public void authActivityOtherCallback(AuthActivityOtherCallback callback) {
        this.otherCallback = callback;
    }

    public void onCancel(CancelCallback callback) {
        this.cancelCallback = callback;
    }

    public void onOtherLogin(OtherLoginCallback callback) {
        this.otherLoginCallback = callback;
    }

    public void deliverCancel() {
        if (cancelCallback != null) {
            cancelCallback.handle();
        }
    }

    public void deliverOtherLogin() {
        if (otherLoginCallback != null) {
            otherLoginCallback.handle();
        }
    }

    public void deliverOther(int resultCode) {
        if (otherCallback != null) {
            otherCallback.handle(resultCode);
        }
    }
}
