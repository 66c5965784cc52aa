/*
 * Gets an access token through VerifyCore.getAccessToken and stores it with CacheStore.saveToken
 * before passing it on. force is only logged. A null callback is allowed: it receives nothing, but
 * the token is still saved.
 */
package sdk.verify.core;

import app.auth.CacheStore;
import sdk.verify.log.Logger;
import sdk.verify.result.callback.ResultCallback;
import sdk.verify.result.error.AuthError;

public class TokenGainer {
    public void getToken(boolean force, final ResultCallback<String> callback) {
        Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "TokenGainer", "getToken", "force: " + force);
        Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "TokenGainer", "getToken", "Obtain token from server");
        new VerifyCore().getAccessToken(new ResultCallback<String>() {
            @Override
            public void onFailure(AuthError authError) {
                ResultCallback<String> target = callback;
                if (target != null) {
                    target.onFailure(authError);
                }
            }

            @Override
            public void onSuccess(String token) {
                // Saving comes before the callback, so code run from onSuccess can already read
                // the new token from CacheStore.
                CacheStore.saveToken(token);
                ResultCallback<String> target = callback;
                if (target != null) {
                    target.onSuccess(token);
                }
            }
        });
    }
}
