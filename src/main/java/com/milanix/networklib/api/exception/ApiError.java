package com.milanix.networklib.api.exception;

/**
 * A failed API request: the server's code (or a local one for transport failures, see
 * NetworkException) and the message to show the user.
 */
public class ApiError extends RuntimeException {

    private final int code;
    private final String errorMsg;

    public ApiError(int code, String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
