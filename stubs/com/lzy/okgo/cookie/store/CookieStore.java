// Stand-in for OkGo 3.x (com.lzy.okgo.cookie.store.CookieStore): where cookies are kept.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies a response from this url set. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that match this url. */
    List<Cookie> loadCookie(HttpUrl url);
}
