/*
 * Parses share payloads from the "data" object of a response string into ShareData, for two server
 * layouts that use different title and description keys.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJson {
    /**
     * Returns null only when the string is not valid JSON. Past that point, a missing key leaves a
     * ShareData filled up to the failing field.
     */
    public static ShareData json(String json) {
        JSONObject jsonObject;
        JSONObject dataJsonObj;
        ShareData shareData = null;
        try {
            jsonObject = new JSONObject(json);

            shareData = new ShareData();
            dataJsonObj = jsonObject.getJSONObject("data");
            shareData.setTask_title(dataJsonObj.getString("task_title"));
            shareData.setTask_desc(dataJsonObj.getString("task_desc"));
            shareData.setPicurl(dataJsonObj.getString("picurl"));
            shareData.setUrl(dataJsonObj.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareData;
    }
    /**
     * Reads title and content into the task title and description. The result is never null, even
     * for invalid JSON.
     */
    public static ShareData shareData(String json){
        ShareData shareData = new ShareData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataJsonObj = jsonObject.getJSONObject("data");
            shareData.setTask_title(dataJsonObj.getString("title"));
            shareData.setTask_desc(dataJsonObj.getString("content"));
            shareData.setPicurl(dataJsonObj.getString("picurl"));
            shareData.setUrl(dataJsonObj.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareData;
    }


}
