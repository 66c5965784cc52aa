package com.milanix.networklib.helper.exception;

import com.google.gson.JsonParseException;
import com.milanix.networklib.api.exception.ApiError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * The failure every request reports: made from whatever went wrong (no network, timeout, HTTP
 * error, unreadable answer) with a code and a message fit to show.
 */
public class NetworkException extends ApiException {

    /** Unknown failure. */
    public static final int UNKNOWN = 1000;
    /** The answer could not be read. */
    public static final int PARSE_ERROR = 1001;
    /** No connection to the server. */
    public static final int NETWORK_ERROR = 1002;
    /** The connection timed out. */
    public static final int TIMEOUT_ERROR = 1004;

    public NetworkException(int code, String errorMessage) {
        this(code, errorMessage, null);
    }

    public NetworkException(int code, String errorMessage, Throwable cause) {
        super(code, errorMessage, cause);
    }

    /**
     * Turns any failure of a request into a NetworkException; one that already is one is
     * returned as it is.
     */
    public static NetworkException from(Throwable e) {
        if (e instanceof NetworkException) {
            return (NetworkException) e;
        }
        if (e instanceof ApiError) {
            return new NetworkException(((ApiError) e).getCode(), ((ApiError) e).getErrorMsg(), e);
        }
        if (e instanceof HttpException) {
            return new NetworkException(((HttpException) e).code(), "网络错误(" + ((HttpException) e).code() + ")", e);
        }
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new NetworkException(PARSE_ERROR, "数据解析错误", e);
        }
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new NetworkException(TIMEOUT_ERROR, "网络连接超时", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new NetworkException(NETWORK_ERROR, "网络连接失败，请检查网络", e);
        }
        return new NetworkException(UNKNOWN, "未知错误", e);
    }
}
