// Stand-in for OkGo 3.x (com.lzy.okgo.cookie.store.SPCookieStore): keeps cookies in memory and in
// SharedPreferences ("okgo_cookie"), one entry per host, so they survive a restart.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okgo_cookie";

    private final SharedPreferences prefs;
    /** host -> (name@domain@path -> cookie) */
    private final Map<String, LinkedHashMap<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) continue;
            LinkedHashMap<String, Cookie> hostCookies = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = decode(array.getJSONObject(i));
                    if (cookie != null) hostCookies.put(key(cookie), cookie);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        String host = url.host();
        LinkedHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        for (Cookie cookie : newCookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(key(cookie));
            } else {
                hostCookies.put(key(cookie), cookie);
            }
        }
        persist(host, hostCookies);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        LinkedHashMap<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) return result;
        boolean removed = false;
        Iterator<Cookie> iterator = hostCookies.values().iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                iterator.remove();
                removed = true;
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (removed) persist(url.host(), hostCookies);
        return result;
    }

    private void persist(String host, LinkedHashMap<String, Cookie> hostCookies) {
        JSONArray array = new JSONArray();
        for (Cookie cookie : hostCookies.values()) {
            if (cookie.persistent()) array.put(encode(cookie));
        }
        prefs.edit().putString(host, array.toString()).apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + "@" + cookie.path();
    }

    private static JSONObject encode(Cookie cookie) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", cookie.name());
            object.put("value", cookie.value());
            object.put("expiresAt", cookie.expiresAt());
            object.put("domain", cookie.domain());
            object.put("path", cookie.path());
            object.put("secure", cookie.secure());
            object.put("httpOnly", cookie.httpOnly());
            object.put("hostOnly", cookie.hostOnly());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private static Cookie decode(JSONObject object) {
        try {
            Cookie.Builder builder = new Cookie.Builder()
                    .name(object.getString("name"))
                    .value(object.getString("value"))
                    .expiresAt(object.getLong("expiresAt"))
                    .path(object.getString("path"));
            String domain = object.getString("domain");
            builder = object.optBoolean("hostOnly") ? builder.hostOnlyDomain(domain) : builder.domain(domain);
            if (object.optBoolean("secure")) builder = builder.secure();
            if (object.optBoolean("httpOnly")) builder = builder.httpOnly();
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
