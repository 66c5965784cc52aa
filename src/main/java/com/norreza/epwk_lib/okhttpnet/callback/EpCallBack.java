/*
 * Base OkGo callback for JSON requests. onStart appends the shared app, device and token
 * parameters to each request. convertResponse hands the body to JsonConvert, with T read from the
 * subclass's type argument. onError forwards a trimmed exception text to the OnResultListener. The
 * constructor fills the static fields that onStart reads; these fields are shared by all
 * EpCallBack instances, so each new callback overwrites them.
 */
package com.norreza.epwk_lib.okhttpnet.callback;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.lib_interface.OnResultListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base callback that parses JSON into T. Subclasses must fix T with a concrete type argument,
 * because convertResponse reads T from the generic superclass.
 */
public abstract class EpCallBack<T> extends AbsCallback<T> {

    private Context context;
    private OnResultListener listener;
    private static int versionCode;
    private static String versionName;
    private static String url_var = "1";
    private static String deviceModel;
    private static String deviceBrand;
    private static String osVersion = "-1";
    private static String source = "e";

    public EpCallBack(Activity context, OnResultListener listener) {
        this.listener = listener;
        this.context = context;
        versionCode = AppUtil.getVersionCode(context);
        versionName = AppUtil.getVersionName(context);
        deviceModel = DeviceUtil.getDeviceModel();
        deviceBrand = DeviceUtil.getDeviceBrand();
        osVersion = DeviceUtil.getOsBuildVersionRelease();
        source = BaseApplication.getInstance().isEmployer() ? "e" : "w";
    }


    /**
     * Passes only errorMessage to the listener, and does nothing when no listener was given.
     */
    public void EpError(String errorMessage, Call call, Response response, Exception e) {
        if (listener != null) {
            listener.loadError(errorMessage);
        }
    }

    /**
     * Reads only the direct superclass: for new EpCallBack<EpwkResponse<Foo>>(...){...} the type
     * is EpwkResponse<Foo>, which JsonConvert needs as a ParameterizedType to pick its parsing
     * branch.
     */
    @Override
    public T convertResponse(Response response) {
        //以下代码是通过泛型解析实际参数,泛型必须传
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        JsonConvert<T> convert = new JsonConvert<>();
        convert.setType(type); //设置数据类型
        try {
            return convert.convertResponse(response);
        } finally {
            // The body is closed only after parsing, also when it throws.
            response.close();
        }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        // JsonConvert builds status errors as code+msg, so cutting at the first plus keeps the
        // code: an IllegalStateException with message -10086+detail becomes
        // java.lang.IllegalStateException: -10086. Any other message that contains a plus is cut
        // the same way.
        String eMessage = response.getException().toString();
        if (eMessage.contains("+")) {
            eMessage = eMessage.substring(0, eMessage.indexOf("+"));
        }
        if (listener != null) {
            listener.loadError(eMessage);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The source value joins six fields with commas (platform, version name, brand, model, OS
        // release, and e or w from the employer flag), so a comma inside brand or model adds an
        // extra field.
        request.params("appver", String.valueOf(versionCode))
                .params("symbol", url_var)
                .params("access_token", SharedManager.getInstance(context).getUser_Access_Token())
                .params("source", "Android," + versionName + "," + deviceBrand + "," + deviceModel + "," + osVersion + "," + source);
        // The debug flag is sent only when the stored debug mode is exactly test_online.
        if (SplashManager.getInstance(context).loadDebug().equals("test_online")) {
            request.params("debug", "1");
        }
    }

}
