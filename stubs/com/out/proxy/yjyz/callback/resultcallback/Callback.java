// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

/** Holds the handlers a caller registers and delivers a result to them. */
public class Callback<T> {
    private ErrorCallback errorCallback;

    /** Never called back: one-key login never completes here. */
    public void onComplete(CompleteCallback<T> callback) {
    }

    public void onError(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void deliverError(YJYZException e) {
        if (errorCallback != null) {
            errorCallback.handle(e);
        }
    }
}
