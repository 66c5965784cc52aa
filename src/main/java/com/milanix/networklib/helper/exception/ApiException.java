package com.milanix.networklib.helper.exception;

import com.milanix.networklib.api.exception.ApiError;

/**
 * A failed API request as the repositories hand it to their callers.
 */
public class ApiException extends ApiError {

    public ApiException(int code, String displayMessage, Throwable cause) {
        super(code, displayMessage, cause);
    }

    /** The message to show the user. */
    public String getErrorMessage() {
        return getErrorMsg();
    }

    public String getDisplayMessage() {
        return getErrorMsg();
    }

    public String errorMessage() {
        return getErrorMsg();
    }
}
