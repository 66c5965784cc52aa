/*
 * Reads one bid detail object from a response's "data" field into a TaskBidData, including its
 * attached files as PhotoWallModel entries. Every key is read with strict getters, so any missing
 * or wrongly typed key makes the method return null rather than a partly filled object.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.TaskBidData;
import com.norreza.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取雇主中标留言json
 */
public class TaskBidDataJson {
    public static TaskBidData taskBidData(String s) {
        TaskBidData data = new TaskBidData();
        try {
            JSONObject obj = new JSONObject(s);
            JSONObject dataObj = obj.getJSONObject("data");
            data.setQuote(dataObj.getString("quote"));
            data.setWork_id(dataObj.getInt("work_id"));
            data.setCycle(dataObj.getString("cycle"));
            data.setTask_id(dataObj.getInt("task_id"));
            data.setWork_desc(dataObj.getString("work_desc"));
            data.setHide_work(dataObj.getString("hide_work"));
            data.setWork_province(dataObj.getString("work_province"));
            data.setWork_province_id(dataObj.getInt("work_province_id"));
            data.setWork_city(dataObj.getString("work_city"));
            data.setWork_city_id(dataObj.getInt("work_city_id"));
            data.setWork_area(dataObj.getString("work_area"));
            data.setWork_area_id(dataObj.getInt("work_area_id"));
            data.setG_hide(dataObj.getString("g_hide"));
            data.setAllow_work_hide(dataObj.getString("allow_work_hide"));
            // work_file is required and must be an array. An empty array yields an empty image
            // list.
            JSONArray arrayJson = dataObj.getJSONArray("work_file");
            int size = arrayJson.length();
            JSONObject jsonObject;
            PhotoWallModel speakDatas;
            ArrayList<PhotoWallModel> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                jsonObject = arrayJson.getJSONObject(i);
                speakDatas = new PhotoWallModel();
                speakDatas.setPhotoId(jsonObject.getString("file_id"));
                speakDatas.setPhotoName(jsonObject.getString("file_name"));
                // The file's save_name value becomes the photo URL, and file_id becomes the photo
                // id.
                speakDatas.setPhotoUrl(jsonObject.getString("save_name"));
                list.add(speakDatas);
            }
            data.setImgArray(list);
        } catch (JSONException e) {
            e.printStackTrace();
            // Fields set before the failure are dropped, so callers get either a complete object
            // or null.
            data = null;
        }
        return data;
    }
}
