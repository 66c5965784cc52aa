package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.MyServiceListData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses a shop's service list ({"data":[{service fields}]}) into rows of type 0 (a service).
 */
public class MyServiceListDataJson {

    /**
     * Returns an empty list when there is no data array; a bad item ends the list at that item.
     */
    public static ArrayList<MyServiceListData> myServiceListData(String jsonObject) {
        ArrayList<MyServiceListData> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_1 = jsonArray.getJSONObject(i);
                    MyServiceListData serivce = new MyServiceListData();
                    serivce.setPicUrl(json_1.optString("pic"));
                    serivce.setTitle(json_1.optString("title"));
                    serivce.setIndus(json_1.optString("indus_txt"));
                    serivce.setNumber(json_1.optString("sale_num"));
                    serivce.setPrice(json_1.optString("price"));
                    serivce.setUnite_price(json_1.optString("unite_price"));
                    serivce.setIs_phone_price(json_1.optInt("is_phone_price"));
                    serivce.setMobile_price_unit(json_1.optString("mobile_price_unit"));
                    serivce.setService_id(json_1.optString("service_id"));
                    serivce.setService_city(json_1.optString("service_city"));
                    serivce.setCarry_out(json_1.optString("carry_out"));
                    serivce.setAftermarket(json_1.optString("aftermarket"));
                    serivce.setOriginal(json_1.optString("original"));
                    serivce.setShijia(json_1.optString("shijia"));
                    serivce.setChief_designer(json_1.optString("chief_designer"));
                    list.add(serivce);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
