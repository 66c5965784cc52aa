package com.norreza.epwk_lib.model;

import java.io.Serializable;

/**
 * The legacy API's answer, {"status":..., "msg":..., "data":...}, read by Gson; data holds the
 * typed payload. status 1 is success.
 */
public class EpwkResponse<T> implements Serializable {

    public int status;
    public String msg;
    public T data;
}
