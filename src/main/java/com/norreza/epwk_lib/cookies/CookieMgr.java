/*
 * Acts as an OkHttp cookie jar: every cookie from a response is handed to one shared store, and
 * each outgoing request gets whatever that store returns for its URL.
 */
package com.norreza.epwk_lib.cookies;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * okhttp3 Cookie 管理
 *
 */
public final class CookieMgr implements CookieJar {
    /**
     * Static, so all CookieMgr instances share the store built from the first Context given; later
     * constructor calls keep that store and ignore their context.
     */
    private static PersistentCookieStore store;
    public CookieMgr(Context context) {
        if (store == null) {
            store = new PersistentCookieStore(context);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = store.get(url);
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if(cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                store.add(url, cookie);
            }
        }
    }
}
