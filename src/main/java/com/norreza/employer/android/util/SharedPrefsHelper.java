/*
 * Reads and writes single boolean and string values in one private preferences file, which is
 * looked up through the application instance on every call.
 */
package com.norreza.employer.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.epwk_lib.myapplication.BaseApplication;

public class SharedPrefsHelper {
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences("yipinzhongbao", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        editor = getPrefs().edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the caller until the write is done. The
        // static editor is replaced on every put.
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


}
