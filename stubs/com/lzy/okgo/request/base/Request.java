// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): a request being built (url, tag,
// headers, params) that execute() sends through OkHttp 3. The callback's onStart, onSuccess, onError
// and downloadProgress run on the main thread; convertResponse runs on OkHttp's thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        this.params.put(key, value, isReplace);
        return (R) this;
    }

    /** Builds the OkHttp request from the url, the common and own headers, and the params. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Headers headers);

    private okhttp3.Headers buildHeaders() {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        HttpHeaders all = OkGo.getInstance().getCommonHeaders();
        all.put(headers);
        for (Map.Entry<String, String> entry : all.headersMap.entrySet()) {
            builder.set(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest(buildHeaders());
                } catch (final Exception e) {
                    callback.onError(Response.<T>error(e));
                    return;
                }
                Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
                call.enqueue(new RetryingCallback(callback, delivery, OkGo.getInstance().getRetryCount()));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            delivery.post(start);
        }
    }

    private class RetryingCallback implements okhttp3.Callback {
        private final Callback<T> callback;
        private final Handler delivery;
        private int retriesLeft;

        RetryingCallback(Callback<T> callback, Handler delivery, int retries) {
            this.callback = callback;
            this.delivery = delivery;
            this.retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) {
                return;
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            deliverError(Response.<T>error(e));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response rawResponse) {
            if (!rawResponse.isSuccessful()) {
                rawResponse.close();
                deliverError(Response.<T>error(
                        new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message())));
                return;
            }
            try {
                T body = callback.convertResponse(rawResponse);
                final Response<T> response = Response.success(body);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            } catch (Throwable t) {
                deliverError(Response.<T>error(t));
            } finally {
                rawResponse.close();
            }
        }

        private void deliverError(final Response<T> response) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response);
                }
            });
        }
    }
}
