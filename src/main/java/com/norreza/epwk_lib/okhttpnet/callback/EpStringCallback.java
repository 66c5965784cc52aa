package com.norreza.epwk_lib.okhttpnet.callback;

import android.app.Activity;
import android.content.Context;

import com.b.a.c.a_2;
import com.b.a.d.d;
import com.b.a.j.b_2;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.lib_interface.OnResultListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * String variant of EpCallBack. It adds the same common params and handles errors the same way,
 * but returns the body text without JSON parsing or status checks.
 */
public abstract class EpStringCallback extends a_2<String> {
    private Context context;
    private OnResultListener listener;
    /**
     * These fields are static and separate from EpCallBack's. Each constructor overwrites them for
     * all instances of this class.
     */
    private static int versionCode;
    private static String versionName;
    private static String url_var = "1";
    private static String deviceModel;
    private static String deviceBrand;
    private static String osVersion = "-1";
    private static String source = "e";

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
    public String convertSuccess(Response response) throws IOException {
        String s = d.a().a(response);
        // The body is closed only after d.a().a(response) returns. An IOException from it skips
        // the close.
        response.close();
        return s;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        String eMessage = e.toString();
        // Keeps only the text before the first "+", the same rule as in EpCallBack.onError.
        if (eMessage.contains("+")) {
            eMessage = eMessage.substring(0, eMessage.indexOf("+"));
        }
        if (listener != null) {
            listener.loadError(eMessage);
        }
    }

    @Override
    public void onBefore(b_2 request) {
        super.onBefore(request);
        // Same parameter names and order as EpCallBack.onBefore. Keep the two in step.
        request.a("appver", String.valueOf(versionCode), new boolean[0])
                .a("symbol", url_var, new boolean[0])
                .a("access_token", SharedManager.getInstance(context).getUser_Access_Token(), new boolean[0])
                .a("source", "Android," + versionName + "," + deviceBrand + "," + deviceModel + "," + osVersion + "," + source, new boolean[0]);
        // A null from loadDebug() throws here.
        if (SplashManager.getInstance(context).loadDebug().equals("test_online")) {
            request.a("debug", "1", new boolean[0]);
        }
    }
}
