/*
 * Makes the SDK's network calls: init, page-view and log reporting, a used-mobile query, and
 * building an access token from a device id. Each public request goes ahead only when
 * NetworkState.getState() returns 0. Otherwise init, queryUsedMobile and getAccessToken report a
 * NetworkException to their callback, while reportPv and reportLog just return. A static running
 * flag is set before reportPv and cleared only when a page-view post fails, which stops repeat
 * reports. lock and listDecoder belong to each instance, and ConfigFetcher and TokenGainer create
 * a new VerifyCore for each request.
 */
package sdk.verify.core;

import android.text.TextUtils;

import app.auth.CacheStore;
import app.auth.CryptoUtil;
import app.auth.I18n;
import app.auth.NetworkState;
import sdk.verify.log.Logger;
import sdk.verify.model.LogEvent;
import sdk.verify.model.TokenResponse;
import sdk.verify.net.HttpClient;
import sdk.verify.result.callback.ResultCallback;
import sdk.verify.result.error.AuthError;
import vendor.tools.data.util.Strings;
import vendor.tools.net.error.NetworkException;

import java.util.HashMap;

public class VerifyCore {
    /**
     * Static, so all VerifyCore instances share it.
     */
    private static boolean running = false;
    /**
     * Per-instance monitor that reportLog uses only to wait for its own upload callback.
     */
    private final Object lock = new Object();
    private Strings listDecoder = new Strings();

    private void startPvIfNeeded() {
        // running is set before the report starts, so a second caller arriving while the first
        // report is in flight does nothing.
        if (running || ParamsProvider.getInstance().isReady()) {
            return;
        }
        running = true;
        reportPv();
    }

    public void reportPv() {
        if (NetworkState.getState() != 0) {
            return;
        }
        // The page-view request is built and posted on a new thread rather than on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> pvParams = ParamsProvider.getInstance().getPvParams();
                String url = ApiUrls.buildUrl(1) + "api/pv";
                HttpClient client = HttpClient.create(false);
                HttpClient.Callback<HashMap> callback = new HttpClient.Callback<HashMap>() {
                    @Override
                    public void onFailure(AuthError authError) {
                        Logger.getInstance().warn(authError, "[AldaVio][%s][%s] ==>%s", "VerifyCore", "pv", "pv failed: " + I18n.describeError(authError));
                        // Clearing the flag lets the next init or getAccessToken try again.
                        // Success leaves it set, so later calls do not repeat the report.
                        VerifyCore.running = false;
                    }

                    @Override
                    public void onSuccess(HashMap hashMap) {
                        Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "VerifyCore", "pv", "pv success: ");
                    }
                };
                client.postWithFlag(pvParams, url, true, callback);
            }
        }).start();
    }

    public void reportLog(final LogEvent logEvent) {
        if (!VerifyFlags.logUploadEnabled || NetworkState.getState() != 0) {
            return;
        }
        final HashMap buildLogParams = ParamsProvider.getInstance().buildLogParams(logEvent);
        String url = ApiUrls.buildUrl(1) + "api/log";
        // A one-element array lets the anonymous callback set a flag that the wait below reads; it
        // is read and written under lock.
        final boolean[] done = {false};
        HttpClient client = HttpClient.create(false);
        HttpClient.Callback<HashMap> callback = new HttpClient.Callback<HashMap>() {
            @Override
            public void onFailure(AuthError authError) {
                Logger.getInstance().warn(authError, "[AldaVio][%s][%s] ==>%s", "VerifyCore", "log", "log failed: " + I18n.describeError(authError));
                try {
                    // On failure, the list entry is decoded and, if it is not empty, saved
                    // encrypted through CacheStore. Success instead clears the saved logs with
                    // saveLogs(null).
                    String decode = VerifyCore.this.listDecoder.decode(buildLogParams.get("list"));
                    if (!TextUtils.isEmpty(decode)) {
                        CacheStore.saveLogs(CryptoUtil.encryptDefault(decode));
                    }
                    // Every exit path, including both catch blocks, sets done and notifies;
                    // without this the wait below would never end.
                    Object obj = VerifyCore.this.lock;
                    synchronized (obj) {
                        done[0] = true;
                        VerifyCore.this.lock.notifyAll();
                    }
                } catch (Throwable error) {
                    try {
                        CacheStore.saveLogs(null);
                        Logger.getInstance().warn(error, "[AldaVio][%s][%s] ==>%s", "VerifyCore", "log", "get log list fail ");
                        Object obj2 = VerifyCore.this.lock;
                        synchronized (obj2) {
                            done[0] = true;
                            VerifyCore.this.lock.notifyAll();
                        }
                    } catch (Throwable rethrown) {
                        Object obj3 = VerifyCore.this.lock;
                        synchronized (obj3) {
                            done[0] = true;
                            VerifyCore.this.lock.notifyAll();
                            throw rethrown;
                        }
                    }
                }
            }

            @Override
            public void onSuccess(HashMap hashMap) {
                Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "VerifyCore", "log", "log success");
                CacheStore.saveLogs(null);
                Object obj = VerifyCore.this.lock;
                synchronized (obj) {
                    done[0] = true;
                    VerifyCore.this.lock.notifyAll();
                }
            }
        };
        client.postWithFlag(buildLogParams, url, true, callback);
        // Blocks until the upload callback signals completion
        synchronized (this.lock) {
            try {
                while (!done[0]) {
                    // The loop checks done again after each wake-up. A callback that finished
                    // before the wait started does not block it, and a spurious wake-up does not
                    // end it early.
                    this.lock.wait();
                }
            } catch (InterruptedException interrupted) {
                // An interrupt ends the wait before the upload completes, and reportLog then
                // returns normally.
                interrupted.printStackTrace();
            }
        }
    }

    public void init(final ResultCallback<HashMap> callback) {
        // Fails at once without starting the page-view report.
        if (NetworkState.getState() != 0) {
            callback.onFailure(new AuthError(new NetworkException()));
            return;
        }
        HashMap<String, Object> initParams = ParamsProvider.getInstance().getInitParams();
        String url = ApiUrls.buildUrl(1) + "api/initSec";
        HttpClient client = HttpClient.create(false);
        client.post(initParams, url, new HttpClient.Callback<HashMap>() {
            @Override
            public void onFailure(AuthError authError) {
                Logger.getInstance().warn(authError, "[AldaVio][%s][%s] ==>%s", "VerifyCore", "init", "Init failed: " + I18n.describeError(authError));
                callback.onFailure(authError);
                // The page-view report is tried after either outcome, once the caller's callback
                // has returned.
                VerifyCore.this.startPvIfNeeded();
            }

            @Override
            public void onSuccess(HashMap hashMap) {
                Logger.getInstance().debug("[AldaVio] ==>%s", "INIT SUCCESS");
                callback.onSuccess(hashMap);
                VerifyCore.this.startPvIfNeeded();
            }
        });
        // Runs right after post returns, not when the response arrives.
        ParamsProvider.getInstance().setInitStarted(false);
    }

    public void queryUsedMobile(String phone, final ResultCallback<TokenResponse> callback) {
        if (NetworkState.getState() != 0) {
            callback.onFailure(new AuthError(new NetworkException()));
            return;
        }
        HashMap<String, Object> buildUsedMobileParams = ParamsProvider.getInstance().buildUsedMobileParams(phone);
        if (TextUtils.isEmpty(CacheSettings.getInstance().getCacheUrl())) {
            // Result unused: the fixed cache address below is always requested
            String fallbackUrl = ApiUrls.buildUrl(3) + "api/usedMobile";
        }
        HttpClient client = HttpClient.create(false);
        client.post(buildUsedMobileParams, I18n.localize("http://cache.app-backend.example/api/usedMobile"), new HttpClient.Callback<HashMap>() {
            @Override
            public void onFailure(AuthError authError) {
                callback.onFailure(authError);
            }

            @Override
            public void onSuccess(HashMap hashMap) {
                TokenResponse tokenResponse = new TokenResponse();
                // The whole response map is decoded into the response string of a new
                // TokenResponse.
                tokenResponse.setResponse(VerifyCore.this.listDecoder.decode(hashMap));
                callback.onSuccess(tokenResponse);
            }
        });
    }

    public void getAccessToken(final ResultCallback<String> callback) {
        if (NetworkState.getState() != 0) {
            callback.onFailure(new AuthError(new NetworkException()));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String duid = ParamsProvider.getInstance().getDuid();
                    // An empty or null duid fails the request with the message "Get token
                    // overtime".
                    if (TextUtils.isEmpty(duid)) {
                        Logger.getInstance().warnMessage("[AldaVio][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: get duid cost more than 10 seconds ");
                        callback.onFailure(new AuthError(new Throwable("Get token overtime")));
                        return;
                    }
                    Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success: ");
                    // The token is "0:" followed by CryptoUtil.encryptSecure(duid); if the duid
                    // encrypts to X, the token is "0:X".
                    String token = "0:" + CryptoUtil.encryptSecure(duid);
                    Logger.getInstance().debug("[AldaVio][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success: ");
                    callback.onSuccess(token);
                } catch (Throwable error) {
                    Logger.getInstance().error(error, "[AldaVio][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: " + error.getMessage());
                    callback.onFailure(new AuthError(error));
                }
            }
        }).start();
        // Runs on the caller's thread right after the worker starts, not after the token is ready.
        startPvIfNeeded();
    }
}
