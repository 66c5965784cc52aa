/*
 * Wraps Gson parsing so that callers get a value back instead of an exception. Empty input and
 * parse errors are caught and printed, never rethrown. A new Gson is made on each call, and no
 * state is kept between calls.
 */
package com.norreza.employer.android.util;

import android.text.TextUtils;

import com.norreza.epwk_lib.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 直接使用GSON解析数据
 */
public class GsonUtil {

    private GsonUtil() {
    }

    /**
     * Returns null both for an empty string and for a parse failure; the exception goes only to
     * standard output.
     */
    public static <T> T getObjectFromGson(String retJson, Class<T> clz) {
        T object = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                object = gson.fromJson(retJson, clz);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return object;
    }


    /**
     * 对象列表解析
     */
    public static <T> List<T> getListFromGson(String retJson, Type type) {
        // Starts as an empty list, so an empty string, a thrown exception or a JSON null all end
        // in an empty list, never null. The size is logged either way.
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                list = gson.fromJson(retJson, type);
                if (list == null) {
                    list = new ArrayList<T>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.e("str list.size() = ", list.size() + "");
        return list;
    }

    /**
     * 有些对象列表或者对象，先判断一下，根据传过来的type解析
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectOrListFromGson(String retJson, Type type) {
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                // The result is cast to whatever T the caller expects, so type must match that T
                // or the cast fails at the caller.
                return gson.fromJson(retJson, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a JSON array into a list of clz. Returns null for an empty string or a parse
     * failure; the error is only printed.
     */
    public static <T> List<T> fromJsonToList(String retJson, Class<T> clz) {
        List<T> list = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                // TypeToken.getParameterized builds List<clz> at runtime, because a Class alone
                // cannot carry the element type.
                list = gson.fromJson(retJson, TypeToken.getParameterized(List.class, clz).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
