/*
 * Callback for requests whose body is wanted as plain text. It sends the same shared parameters as
 * the JSON callback, returns the body unchanged through OkGo's StringConvert without checking any
 * status, and reports failures to the OnResultListener. The constructor fills the static fields
 * that onStart reads; they are separate from EpCallBack's but are likewise shared by every
 * instance and overwritten by each construction.
 */
package com.norreza.epwk_lib.okhttpnet.callback;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.lib_interface.OnResultListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class EpStringCallback extends AbsCallback<String> {
    private Context context;
    private OnResultListener listener;
    private static int versionCode;
    private static String versionName;
    private static String url_var = "1";
    private static String deviceModel;
    private static String deviceBrand;
    private static String osVersion = "-1";
    private static String source = "e";

    /**
     * Requests carry the values set by the latest construction, since onStart reads the static
     * fields rather than per-instance copies.
     */
    public EpStringCallback(Activity context, OnResultListener listener) {
        this.listener = listener;
        this.context = context;
        versionCode = AppUtil.getVersionCode(context);
        versionName = AppUtil.getVersionName(context);
        deviceModel = DeviceUtil.getDeviceModel();
        deviceBrand = DeviceUtil.getDeviceBrand();
        osVersion = DeviceUtil.getOsBuildVersionRelease();
        source = BaseApplication.getInstance().isEmployer() ? "e" : "w";
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        try {
            return new StringConvert().convertResponse(response);
        } finally {
            // The body is closed only after convertResponse returns, also when it throws.
            response.close();
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        // Cuts the exception text at the first plus, so a message such as 12+detail keeps only
        // what precedes the plus.
        String eMessage = response.getException().toString();
        if (eMessage.contains("+")) {
            eMessage = eMessage.substring(0, eMessage.indexOf("+"));
        }
        if (listener != null) {
            listener.loadError(eMessage);
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // Same parameter names and order as EpCallBack.onStart. Keep the two in step.
        request.params("appver", String.valueOf(versionCode))
                .params("symbol", url_var)
                .params("access_token", SharedManager.getInstance(context).getUser_Access_Token())
                .params("source", "Android," + versionName + "," + deviceBrand + "," + deviceModel + "," + osVersion + "," + source);
        // Adds debug=1 only when the stored debug mode equals test_online.
        if (SplashManager.getInstance(context).loadDebug().equals("test_online")) {
            request.params("debug", "1");
        }
    }
}
