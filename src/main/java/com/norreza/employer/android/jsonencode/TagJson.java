/*
 * Parses tag JSON into SkillData lists. tagAddJson also fills the shared static checkSkillDatas
 * with the skills flagged to show, so that list reflects only the most recent tagAddJson call.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagJson {
    /**
     * Holds the same SkillData instances as the lists returned by tagAddJson, so a change to one
     * shows in the other. It is static and shared by all callers.
     */
    public static ArrayList<SkillData> checkSkillDatas = new ArrayList<SkillData>();

    /**
     * Every skill from the flat "data" array is marked as shown, with isShow set to 1. Any
     * JSONException discards the partial list and returns null.
     */
    public static ArrayList<SkillData> tagManagerJson(String json) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        ArrayList<SkillData> skillDatas = null;
        try {
            jsonObject = new JSONObject(json);

            skillDatas = new ArrayList<SkillData>();
            jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                SkillData skillData = new SkillData();
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                skillData.setIndus_id(jsonObject2.getString("indus_id"));
                skillData.setIndus_name(jsonObject2.getString("indus_name"));
                skillData.setIsShow(1);
                skillDatas.add(skillData);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            skillDatas = null;
        }
        return skillDatas;
    }

    /**
     * Builds one TagManagerData per parent entry, holding its child skills from "body".
     * checkSkillDatas is cleared first and then keeps the child skills whose show is 1, so show
     * values 1, 0, 1 add two. On failure the method returns null, but skills added to
     * checkSkillDatas before the failure stay there.
     */
    public static ArrayList<TagManagerData> tagAddJson(String json) {
        checkSkillDatas.clear();
        JSONObject jsonObject;
        JSONArray jsonArray;
        ArrayList<TagManagerData> data = null;
        try {
            jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            data = new ArrayList<TagManagerData>();
            for (int i = 0; i < size; i++) {
                TagManagerData tagManagerData = new TagManagerData();
                JSONObject object = jsonArray.getJSONObject(i);
                tagManagerData.setIndus_fId(object.getString("indus_id"));
                tagManagerData.setIndus_fName(object.getString("indus_name"));
                // Each parent must carry a "body" array, even an empty one; without it the whole
                // call fails.
                JSONArray jsonArraybody = object.getJSONArray("body");
                int arraybodySize = jsonArraybody.length();
                ArrayList<SkillData> arraybodyData = new ArrayList<SkillData>();
                for (int j = 0; j < arraybodySize; j++) {
                    SkillData skillData = new SkillData();
                    JSONObject object2 = jsonArraybody.getJSONObject(j);
                    skillData.setIndus_id(object2.getString("indus_id"));
                    skillData.setIndus_name(object2.getString("indus_name"));
                    int isShow = object2.getInt("show");
                    skillData.setIsShow(isShow);
                    if (isShow == 1) {
                        checkSkillDatas.add(skillData);
                    }
                    arraybodyData.add(skillData);
                }

                tagManagerData.setArrays(arraybodyData);
                data.add(tagManagerData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
