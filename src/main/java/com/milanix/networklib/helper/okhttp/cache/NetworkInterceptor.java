package com.milanix.networklib.helper.okhttp.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that stops a request before it goes out when the device has no network,
 * with an IOException that the error handling reports as a network failure.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNetworkAvailable()) {
            throw new IOException("网络不可用，请检查网络设置");
        }
        return chain.proceed(chain.request());
    }

    private static boolean isNetworkAvailable() {
        Context context = BaseApplication.getContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
