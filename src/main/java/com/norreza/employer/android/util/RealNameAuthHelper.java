package com.norreza.employer.android.util;

import android.content.Context;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;

import org.json.JSONObject;

/**
 * Asks the server for the user's real-name authentication (m.php?do=realauth, view authinfo) and
 * tells the caller whether it has passed. One check at a time: a new check replaces the callback
 * of one still waiting.
 */
public class RealNameAuthHelper implements AsyncHttpClient.OnLoadResultListener {

    private static final int AUTH_INFO = 1;

    private static RealNameAuthHelper instance;

    private AuthCallback callback;

    public interface AuthCallback {
        /**
         * The user's real name is authenticated.
         */
        void onAuthPassed();

        /**
         * Not authenticated (yet); pData is the RealName the server keeps, or null.
         */
        void onAuthInfo(Object pData);

        /**
         * The check itself failed, with the message to show.
         */
        void onAuthFail(String pMsg);
    }

    private RealNameAuthHelper() {
        BaseApplication.addOnLoadResultListener(this, hashCode());
    }

    public static synchronized RealNameAuthHelper getInstance() {
        if (instance == null) {
            instance = new RealNameAuthHelper();
        }
        return instance;
    }

    public void checkAuth(Context context, AuthCallback callback) {
        this.callback = callback;
        EmployerApi.getAuthInfo(AUTH_INFO, hashCode());
    }

    @Override
    public void loadResult(HttpResult data) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState load_status, String tag) {
        AuthCallback current = callback;
        callback = null;
        if (current == null) {
            return;
        }
        if (JsonUtil.getStatus(data) != 1) {
            current.onAuthFail(JsonUtil.getMsg(data));
            return;
        }
        RealName realName = null;
        try {
            realName = UserInfoHelper.parseRealName(new JSONObject(data).getJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (realName != null && realName.getAuth_status() == 1) {
            current.onAuthPassed();
        } else {
            current.onAuthInfo(realName);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState load_status, String log) {
        AuthCallback current = callback;
        callback = null;
        if (current != null) {
            current.onAuthFail(log);
        }
    }
}
