// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.out.proxy.yjyz.callback.LoginResultCallback;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.exception.YJYZException;

public final class YJYZ {

    /** Message given to every error callback. */
    public static final String UNAVAILABLE = "本机号码一键登录不可用，请使用验证码登录";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private YJYZ() {
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static LoginEntry login() {
        return new LoginEntry();
    }

    public static PreLoginEntry preLogin() {
        return new PreLoginEntry();
    }

    /** Entry of the auth page. */
    public static final class LoginEntry {
        public LoginImpl defaultImpl() {
            return new LoginImpl();
        }
    }

    public static final class LoginImpl {
        public LoginImpl setUiConfig(UiConfig portrait, UiConfig landscape) {
            return this;
        }

        /** No operator service here: the callback's error handler gets UNAVAILABLE. */
        public void openAuth(LoginResultCallback resultCallback) {
            final LoginCallCallback callback = new LoginCallCallback();
            resultCallback.register(callback);
            MAIN.post(() -> callback.deliverError(new YJYZException(UNAVAILABLE)));
        }
    }

    /** Entry of the token prefetch. */
    public static final class PreLoginEntry {
        public PreLoginImpl defaultImpl() {
            return new PreLoginImpl();
        }
    }

    public static final class PreLoginImpl {
        public PreLoginImpl setDebug(boolean debug) {
            return this;
        }

        public PreLoginImpl disableOperator(boolean cmcc, boolean cucc, boolean ctcc) {
            return this;
        }

        /** No operator service here: the callback's error handler gets UNAVAILABLE. */
        public void getToken(ResultCallback<Void> resultCallback) {
            final Callback<Void> callback = new Callback<>();
            resultCallback.register(callback);
            MAIN.post(() -> callback.deliverError(new YJYZException(UNAVAILABLE)));
        }
    }
}
