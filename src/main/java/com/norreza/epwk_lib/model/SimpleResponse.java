package com.norreza.epwk_lib.model;

import java.io.Serializable;

/**
 * An answer without a payload, {"status":..., "msg":...}, read by Gson for requests typed Void.
 */
public class SimpleResponse implements Serializable {

    public int status;
    public String msg;

    /**
     * The same status and message as an EpwkResponse with no data.
     */
    public EpwkResponse toLzyResponse() {
        EpwkResponse epwkResponse = new EpwkResponse();
        epwkResponse.status = status;
        epwkResponse.msg = msg;
        return epwkResponse;
    }
}
