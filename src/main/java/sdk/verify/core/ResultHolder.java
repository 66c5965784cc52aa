/*
 * Mutable pair of a response map and an AuthError. It is built either empty or with both values,
 * and each getter returns whatever was last set, including null.
 */
package sdk.verify.core;

import sdk.verify.result.error.AuthError;

import java.util.HashMap;

public class ResultHolder {
    private HashMap data;
    private AuthError error;

    public ResultHolder() {
    }

    public ResultHolder(HashMap map, AuthError authError) {
        this.data = map;
        this.error = authError;
    }

    public AuthError getError() {
        return this.error;
    }

    public void setError(AuthError authError) {
        this.error = authError;
    }

    public void setData(HashMap map) {
        this.data = map;
    }

    public HashMap getData() {
        return this.data;
    }
}
