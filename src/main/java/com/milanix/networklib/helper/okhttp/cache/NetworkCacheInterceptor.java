package com.milanix.networklib.helper.okhttp.cache;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that lets a request choose how long its answer is cached: a GET request
 * that carries a Cache-Control header (e.g. from a Retrofit @Headers) passes it on to the
 * response, so the disk cache keeps the answer that long. Other responses are left as they are.
 */
public class NetworkCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        if ("GET".equals(request.method()) && !TextUtils.isEmpty(cacheControl)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
        return response;
    }
}
