/*
 * Turns server JSON into evaluation models. parseEvaluations walks the "data" array of the given
 * object and builds one Shop_Evaluation per element, while parseEvaluationTab reads one object's
 * name and total into an EvaluatioTab through the JsonFormat helper. Neither method keeps state
 * between calls.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.EvaluatioTab;
import com.norreza.employer.android.model.Shop_Evaluation;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationParser {

    /**
     * Every field is read with a strict getter, so a missing or mistyped key in any element throws
     * JSONException. That exception is caught outside the loop, so elements parsed before the bad
     * one stay in the list and the rest are dropped. The returned list may be partial but is not
     * null.
     */
    public static ArrayList<Shop_Evaluation> parseEvaluations(JSONObject jsonObject){
        ArrayList<Shop_Evaluation> result = new ArrayList<>();
        try {
            JSONArray array = jsonObject.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                Shop_Evaluation eva = new Shop_Evaluation();
                JSONObject j = array.getJSONObject(i);
                String mark_content = j.getString("mark_content");
                String task_title = j.getString("task_title");
                String money = j.getString("money");
                Long mark_time = j.getLong("mark_time");
                int mark_status = j.getInt("mark_status");
                int task_id = j.getInt("task_id");
                int task_type = j.getInt("task_type");
                String shopname = j.getString("shop_name");
                eva.setMark_content(mark_content);
                eva.setMark_status(mark_status);
                eva.setMark_time(mark_time);
                eva.setMoney(money);
                eva.setTask_type(task_type);
                eva.setShopname(shopname);
                eva.setTask_title(task_title);
                eva.setTask_id(task_id);
                eva.setPic(j.getString("user_pic"));
                eva.setW_level_txt(j.getString("w_level_txt"));
                eva.setBy_uid(j.getString("by_uid"));

                result.add(eva);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No try block is needed here because all reads go through JsonFormat rather than the throwing
     * JSONObject getters.
     */
    public static EvaluatioTab parseEvaluationTab(JSONObject json){
        EvaluatioTab tab = new EvaluatioTab();
        tab.setName(JsonFormat.getJSONString(json,"name"));
        tab.setTotal(JsonFormat.getJSONString(json,"total"));
        return tab;
    }
}
