package com.norreza.epwk_lib.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 以host分组保存Cookie，同时写入SharedPreferences，重启后仍可读到
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "Cookies_Prefs";

    private final SharedPreferences cookiePrefs;
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        cookies = new HashMap<>();
        // 读取已保存的Cookie：host -> "名称,名称"，"cookie_"+名称 -> 序列化后的十六进制文本
        Map<String, ?> prefsMap = cookiePrefs.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            if (entry.getKey().startsWith("cookie_") || !(entry.getValue() instanceof String)) {
                continue;
            }
            String[] cookieNames = ((String) entry.getValue()).split(",");
            for (String name : cookieNames) {
                String encodedCookie = cookiePrefs.getString("cookie_" + name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        if (!cookies.containsKey(entry.getKey())) {
                            cookies.put(entry.getKey(), new ConcurrentHashMap<String, Cookie>());
                        }
                        cookies.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }
        }
    }

    private String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * 保存一个Cookie；已过期的Cookie会把同名的旧Cookie删掉
     */
    public void add(HttpUrl url, Cookie cookie) {
        String name = getCookieToken(cookie);
        String host = url.host();
        if (!cookies.containsKey(host)) {
            cookies.put(host, new ConcurrentHashMap<String, Cookie>());
        }
        if (cookie.expiresAt() >= System.currentTimeMillis()) {
            cookies.get(host).put(name, cookie);
        } else {
            cookies.get(host).remove(name);
        }

        SharedPreferences.Editor prefsWriter = cookiePrefs.edit();
        StringBuilder names = new StringBuilder();
        for (String key : cookies.get(host).keySet()) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(key);
        }
        prefsWriter.putString(host, names.toString());
        if (cookies.get(host).containsKey(name)) {
            prefsWriter.putString("cookie_" + name, encodeCookie(new OkHttpCookies(cookie)));
        } else {
            prefsWriter.remove("cookie_" + name);
        }
        prefsWriter.apply();
    }

    /**
     * 取出url的host下保存的、尚未过期的Cookie
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        if (cookies.containsKey(url.host())) {
            for (Cookie cookie : cookies.get(url.host()).values()) {
                if (cookie.expiresAt() >= System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private String encodeCookie(OkHttpCookies cookie) {
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : os.toByteArray()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Cookie decodeCookie(String cookieString) {
        try {
            byte[] bytes = new byte[cookieString.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(cookieString.substring(i * 2, i * 2 + 2), 16);
            }
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return ((OkHttpCookies) objectInputStream.readObject()).getCookies();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
