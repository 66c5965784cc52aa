/*
 * Adapts an OkGo CookieStore to OkHttp's CookieJar: cookies from each response are saved into the
 * store and loaded from it for each request, with both calls synchronized on the jar.
 */
package com.norreza.epwk_lib.net;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJarImpl implements CookieJar {
    private CookieStore cookieStore;

    public MyCookieJarImpl(CookieStore cookieStore) {
        // Fails at construction rather than on the first request.
        if (cookieStore == null) throw new IllegalArgumentException("cookieStore can not be null!");
        this.cookieStore = cookieStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
