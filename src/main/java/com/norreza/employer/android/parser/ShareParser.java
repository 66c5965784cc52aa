/*
 * Reads share content (title, description, picture and link) from a response's "data" object into
 * ShareData. The two methods differ in the keys used for title and description and in what they
 * return on failure.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.ShareData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser {
    /**
     * sharedata is created only after the string parses, so invalid JSON returns null, while a
     * missing key afterwards returns a partly filled object.
     */
    public static ShareData parseShareData(String jsonstr){
        ShareData sharedata=null;
        try {
            JSONObject json=new JSONObject(jsonstr);
            sharedata=new ShareData();
            JSONObject dataObj=json.getJSONObject("data");
            sharedata.setTask_title(dataObj.getString("task_title"));
            sharedata.setTask_desc(dataObj.getString("task_desc"));
            sharedata.setPicurl(dataObj.getString("picurl"));
            sharedata.setUrl(dataObj.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sharedata;
    }

    /**
     * Because ShareData is created up front, this method returns a non-null object even when
     * parsing fails, with only the fields set before the failure filled in.
     */
    public static ShareData parseShareDataFromIndex(String jsonstr){
        ShareData sharedata=new ShareData();
        try{
            JSONObject allobj=new JSONObject(jsonstr);
            JSONObject dataobj=allobj.getJSONObject("data");
            sharedata.setTask_title(dataobj.getString("title_index"));
            sharedata.setTask_desc(dataobj.getString("content"));
            sharedata.setPicurl(dataobj.getString("picurl"));
            sharedata.setUrl(dataobj.getString("url"));

        }catch (JSONException e){
            e.printStackTrace();
        }
        return sharedata;
    }
}
