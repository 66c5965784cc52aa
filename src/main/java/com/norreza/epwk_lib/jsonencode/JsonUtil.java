/*
 * Static helpers that parse a JSON response string and pull out a single value: the top-level
 * status or msg, the data object's type field, or the data field re-serialised as a string. Each
 * method parses the text again on its own. Each catches any exception, prints its stack trace and
 * returns a fallback: 0 for numbers, an empty string for text.
 */
package com.norreza.epwk_lib.jsonencode;

import org.json.JSONObject;

public class JsonUtil {

    public static int getStatus(String jsonData) {
        // Stays 0 when the text is not valid JSON or "status" is missing, so a real status of 0
        // looks the same as a failure.
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            status = jsonObject.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public static String getMsg(String jsonData) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            msg = jsonObject.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Reads data.type and returns 0 both when type is 0 and when data or type is absent.
     */
    public static int getIsfavorite(String jsonData) {
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject objectData = jsonObject.getJSONObject("data");
            type = objectData.getInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getDataArrayJson(String jsonData) {
        String arr = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            arr = JsonFormat.getJSONArray(jsonObject, "data").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    public static String getDataObjectJson(String jsonData) {
        String arr = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject jsonObject1 = JsonFormat.getJSONObject(jsonObject, "data");
            arr = jsonObject1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }
}
