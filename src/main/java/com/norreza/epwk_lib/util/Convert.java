package com.norreza.epwk_lib.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

// Json 转对象（Gson）
public class Convert {

    private static final Gson gson = new Gson();

    /**
     * 从 reader 读出 type 类型的对象，type 可以是 Class 或带泛型的 Type
     */
    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }
}
