/*
 * Builds one shared ApiService on the first request, using double-checked locking on the class,
 * and returns the cached one on every later call. The base URL is either the value given to
 * setBaseUrl or, when none was set, the APP_API_URLS entry at the position of the debug
 * environment name loaded through SplashManager.
 */
package com.milanix.networklib.config;

import android.text.TextUtils;

import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.api.ApiClient;

public final class ApiManager {
    public static final ApiManager INSTANCE;
    private static String baseUrl;

    public final ApiService getService() {
        if (service == null) {
            synchronized (ApiManager.class) {

                if (service == null) {

                    // Without an explicit base URL, use the one of the environment chosen in the debug settings
                    if (TextUtils.isEmpty(baseUrl)) {
                        // i pairs each name with the URL at the same index, and the loop keeps
                        // going after a match.
                        int i=0;
                        for (String name : EnvironmentConfig.ENVIRONMENT_NAMES) {
                            if (SplashManager.getInstance(BaseApplication.getContext()).loadDebug().equals(name)) {
                                baseUrl = EnvironmentConfig.APP_API_URLS[i];
                            }
                            i++;
                        }
                    }
                    service = ApiClient.INSTANCE.createService(ApiService.class, baseUrl);

                }
                return service;
            }

        }

        return service;
    }

    /**
     * Only takes effect if called before the first getService, because the cached service is never
     * rebuilt.
     */
    public final void setBaseUrl(String url) {

        baseUrl = url;

    }

    /**
     * volatile lets the unsynchronized first check see a fully built service written by another
     * thread.
     */
    private static volatile ApiService service;

    private ApiManager() {
    }

    static {
        INSTANCE = new ApiManager();
    }
}
