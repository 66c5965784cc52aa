/*
 * Reads the g_hide and allow_work_hide strings from a response's "data" object into a
 * TaskDeliveryData, and returns null instead if parsing fails or either key is missing.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.TaskDeliveryData;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDeliveryDataJson {
    public static TaskDeliveryData taskDeliveryData(String s) {
        TaskDeliveryData data = new TaskDeliveryData();
        try {
            JSONObject obj = new JSONObject(s);
            JSONObject dataObj = obj.getJSONObject("data");
            data.setG_hide(dataObj.getString("g_hide"));
            data.setAllow_work_hide(dataObj.getString("allow_work_hide"));
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
