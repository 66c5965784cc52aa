/*
 * Reads and writes simple values in one private SharedPreferences file, which it reaches through
 * the BaseApplication instance on every call. Each getter falls back to false, 0, an empty string
 * or a value the caller supplies when the key is absent. Each setter opens a new editor, stores
 * one key and commits it before returning.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.epwk_lib.myapplication.BaseApplication;

public class YSPUtils {

    private static final String FILE_NAME = "yipinzhongbao";
    /**
     * Each write method and clearAll replace this editor before using it, so it only ever holds
     * the editor of the most recent write.
     */
    private static SharedPreferences.Editor editor;

    //清除全部保存数据
    public static void clearAll() {
        editor = getSharedPreferences().edit();
        editor.clear();
        // commit() writes to storage synchronously and returns whether it succeeded; that result
        // is ignored here and in every put method.
        editor.commit();
    }

    //取出Boolean型
    public static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    //取出Boolean型
    public static boolean getBoolean(String key, boolean b) {
        return getSharedPreferences().getBoolean(key, b);
    }

    //取出Float型
    public static Float getFloat(String key) {
        return getSharedPreferences().getFloat(key, 0f);
    }

    //取出Float型
    public static Float getFloat(String key, float f) {
        return getSharedPreferences().getFloat(key, f);
    }

    //取出int型
    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    //取出int型
    public static int getInt(String key, int i) {
        return getSharedPreferences().getInt(key, i);
    }

    //获取Long型
    public static Long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    //获取Long型
    public static Long getLong(String key, long l) {
        return getSharedPreferences().getLong(key, l);
    }

    /**
     * Fails if BaseApplication has no instance yet, so these helpers can only be called after the
     * application object exists.
     */
    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    //取出String型
    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    //取出String型
    public static String getString(String key, String value) {
        return getSharedPreferences().getString(key, value);
    }

    //保存Boolean型数据
    public static void putBoolean(String key, boolean value) {
        editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //保存Float型数据
    public static void putFloat(String key, Float value) {
        editor = getSharedPreferences().edit();
        // The Float parameter is unboxed for putFloat, so a null value throws NullPointerException
        // before anything is stored.
        editor.putFloat(key, value);
        editor.commit();
    }

    //保存int型数据
    public static void putInt(String key, int value) {
        editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    //保存Long型数据
    public static void putLong(String key, long value) {
        editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    //保存String型数据
    public static void putString(String key, String value) {
        editor = getSharedPreferences().edit();
        // In SharedPreferences, putString with a null value removes the key, so a later
        // getString(key) returns its fallback.
        editor.putString(key, value);
        editor.commit();
    }

}
