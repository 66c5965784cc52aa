/*
 * Turns a raw JSON response string into lists of category or case-item models. Both methods parse
 * the text, take the array under "data" and build one model per element, with optInt and optString
 * giving 0 and empty text for missing keys. Every exception is printed and swallowed, so callers
 * get a list and not an exception.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.CaseItemData;
import com.norreza.employer.android.model.CateData;
import com.norreza.epwk_lib.util.WKStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCases {

    public static List<CateData> parseCates(String data) {
        List<CateData> caseDataList = new ArrayList<CateData>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing, non-array or empty "data" leaves the list empty, and text that is not
            // valid JSON does the same through the catch.
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // next call on it throws NullPointerException. The catch then ends the loop,
                    // so the list holds only the elements before it.
                    JSONObject json = jsonArray.optJSONObject(i);
                    CateData cateData = new CateData();
                    cateData.setCate_id(json.optInt("cate_id"));
                    cateData.setCate_name(json.optString("cate_name"));
                    cateData.setCate_count(json.optInt("count_case"));
                    caseDataList.add(cateData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return caseDataList;
    }

    public static List<CaseItemData> parseCases(String data) {
        List<CaseItemData> caseItemDataList = new ArrayList<CaseItemData>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    CaseItemData caseItem = new CaseItemData();
                    caseItem.setCase_id(json.optInt("case_id"));
                    caseItem.setCase_name(json.optString("case_name"));
                    caseItem.setCase_pic(json.optString("case_pic"));
                    caseItem.setCate_name(json.optString("cate_name"));
                    // on_time is multiplied by 1000 before formatting, so 1600000000 becomes
                    // 1600000000000, and a missing value gives 0.
                    caseItem.setCate_date(WKStringUtil.timeFormat(json.optLong("on_time")*1000));
                    caseItemDataList.add(caseItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return caseItemDataList;
    }
}
