// Stand-in for OkGo 3.x (com.lzy.okgo.convert.Converter): turns an OkHttp response into T.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /** Runs on OkHttp's thread. */
    T convertResponse(Response response) throws Throwable;
}
