/*
 * Lists the server environments as three index-aligned arrays built when the class loads, and
 * URL-encodes values after passing them through UCenterUtil. ApiManager picks an APP_API_URLS
 * entry by the index of the matching name in ENVIRONMENT_NAMES, so adding an environment means
 * adding an entry at the same index in all three arrays.
 */
package com.milanix.networklib.config;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.util.UCenterUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

public final class EnvironmentConfig {
    public static final EnvironmentConfig INSTANCE;

    // The three arrays are index-aligned: one entry per server environment
    public static final String[] ENVIRONMENT_NAMES = {
            "com生产环境",
            "me开发者调试环境",
            "us环境",
            "cc环境",
            "ga环境（一键登录）",
            "ca环境",
            "ec环境"};


    /**
     * Both URL arrays are built during class initialization, reading api.server just once. The
     * property must be set before EnvironmentConfig is first used; setting it later changes
     * nothing.
     */
    public static final String[] API_BASE_URLS = local("/", new String[]{
            "https://app2.api.taskhub-com.example/",
            "http://app2.api.taskportal-me.example/",
            "http://app2.api.taskhub-us.example/",
            "http://app2.api.taskhub-cc.example/",
            "http://app2.api.taskhub-ga.example/",
            "http://app2.api.taskhub-ca.example/",
            "http://app2.api.taskhub-ec.example/"
    });
    public static final String[] APP_API_URLS = local("/taskhub/v1/app_api/", new String[]{
            "https://api.taskhub-com.example/taskhub/v1/app_api/",
            "http://api.taskhub-me.example/taskhub/v1/app_api/",
            "http://api.taskhub-us.example/taskhub/v1/app_api/",
            "http://api.taskhub-cc.example/taskhub/v1/app_api/",
            "http://api.taskhub-ga.example/taskhub/v1/app_api/",
            "http://api.taskhub-ca.example/taskhub/v1/app_api/",
            "http://api.taskhub-ec.example/taskhub/v1/app_api/"
    });

    /**
     * The setting "api.server" (a root such as http://127.0.0.1:8080) points every environment's URL at that
     * server; without it the hosts above stand.
     */
    private static String[] local(String path, String[] urls) {
        String server = System.getProperty("api.server");
        if (server != null && !server.isEmpty()) {
            for (int i = 0; i < urls.length; i++) {
                // Overwrites the given array in place and returns that same array.
                urls[i] = server + path;
            }
        }
        return urls;
    }

    public final String encodeParam(String url) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The UCenterUtil output is percent-encoded as UTF-8 for use in a query string, with
        // spaces becoming "+". Both declared exceptions pass through to the caller.
        return URLEncoder.encode(UCenterUtil.getInstance(BaseApplication.getContext()).encode(url), "UTF-8");
    }

    private EnvironmentConfig() {
    }

    static {
        INSTANCE = new EnvironmentConfig();
    }
}
