package com.milanix.networklib.helper.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the API sets, per host, in memory and in shared preferences, so a session
 * outlives the process. Expired cookies are dropped when read.
 */
public class CookieManger implements CookieJar {

    private static final String PREFS_NAME = "networklib_cookies";
    private static final String SEPARATOR = "\n";

    private static final Map<String, List<Cookie>> cookies = new HashMap<>();
    private final SharedPreferences prefs;

    public CookieManger(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        if (newCookies == null || newCookies.isEmpty()) {
            return;
        }
        synchronized (cookies) {
            List<Cookie> stored = load(url);
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = stored.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    stored.add(cookie);
                }
            }
            store(url, stored);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (cookies) {
            List<Cookie> stored = load(url);
            boolean expired = false;
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                    expired = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (expired) {
                store(url, stored);
            }
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            String saved = prefs.getString(url.host(), "");
            for (String line : saved.split(SEPARATOR)) {
                Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
                if (cookie != null) {
                    stored.add(cookie);
                }
            }
            cookies.put(url.host(), stored);
        }
        return stored;
    }

    private void store(HttpUrl url, List<Cookie> stored) {
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : stored) {
            if (cookie.persistent()) {
                builder.append(cookie.toString()).append(SEPARATOR);
            }
        }
        prefs.edit().putString(url.host(), builder.toString()).apply();
    }
}
