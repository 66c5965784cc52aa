/*
 * Converts beans to Gson JSON trees, flattens a JSON object's primitive fields into a
 * string-valued map, and joins lists into comma-separated text. The three methods are independent,
 * and the class is reached through its single INSTANCE.
 */
package com.norreza.employer.android.repository;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    /**
     * Serializes the bean with Gson and parses the text back into a tree. getAsJsonObject throws
     * IllegalStateException if the bean serializes to anything other than a JSON object, such as a
     * string or an array.
     */
    public final JsonObject toJsonObject(Object bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        JsonElement jsonElement = new JsonParser().parse(new Gson().toJson(bean));
        Intrinsics.checkExpressionValueIsNotNull(jsonElement, "parser.parse(Gson().toJson(bean))");
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        Intrinsics.checkExpressionValueIsNotNull(asJsonObject, "parser.parse(Gson().toJson(bean)).asJsonObject");
        return asJsonObject;
    }

    /**
     * Uses a comma with no spaces and String.valueOf for each element. For example, [1, 2, 3]
     * becomes "1,2,3", a null element becomes "null", and a null list gives "".
     */
    public final <E> String join(List<? extends E> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object element : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(String.valueOf(element));
        }
        String joined = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(joined, "sb.toString()");
        return joined;
    }

    /**
     * Keeps only primitive members. Nested objects, arrays and JSON nulls are skipped, and each
     * kept value is stored as a string.
     */
    public final Map<String, Object> toMap(JsonObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        HashMap hashMap = new HashMap();
        Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
        Intrinsics.checkExpressionValueIsNotNull(entrySet, "json.entrySet()");
        for (Map.Entry entry : entrySet) {
            String key = (String) entry.getKey();
            JsonElement jsonElement = (JsonElement) entry.getValue();
            if (jsonElement instanceof JsonPrimitive) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
                String value = "";
                // Booleans are always kept, so false becomes "false". A string is kept only if it
                // is non-empty, and a number only if its int value is non-zero. For example, 3.5
                // becomes "3.5", while 0 and "" leave the key out of the map.
                if (jsonPrimitive.isBoolean()) {
                    value = String.valueOf(jsonPrimitive.getAsBoolean());
                } else if (jsonPrimitive.isString() && jsonPrimitive.getAsString()
                    .length() > 0) {
                    value = jsonPrimitive.getAsString();
                    Intrinsics.checkExpressionValueIsNotNull(value, "value.asString");
                } else if (jsonPrimitive.isNumber() && jsonPrimitive.getAsNumber()
                    .intValue() != 0) {
                    value = jsonPrimitive.getAsNumber()
                        .toString();
                } else {
                    continue;
                }
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }
}
