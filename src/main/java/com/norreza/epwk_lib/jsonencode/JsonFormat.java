package com.norreza.epwk_lib.jsonencode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宽松地读取JSON字段：键不存在、值为null或类型不符时返回默认值，不抛异常
 */
public class JsonFormat {

    /**
     * 字段的文本值；数字、布尔等按其文本返回，缺失或为null时返回""
     */
    public static String getJSONString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * 字段的整数值；"12"这样的文本也会转换，缺失或无法转换时返回0
     */
    public static int getJSONInt(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return 0;
        }
        Object value = object.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return (int) Double.parseDouble(value.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 字段的小数值；文本也会转换，缺失或无法转换时返回0
     */
    public static double getJSONDouble(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return 0;
        }
        Object value = object.opt(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 字段的布尔值；true/"true"以及非0的数字或数字文本为true，其余（含缺失）为false
     */
    public static boolean getJSONBoolean(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return false;
        }
        Object value = object.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        try {
            return Double.parseDouble(text) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 字段为数组时返回该数组，否则返回null
     */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    /**
     * 字段为对象时返回该对象，否则返回null
     */
    public static JSONObject getJSONObject(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}
