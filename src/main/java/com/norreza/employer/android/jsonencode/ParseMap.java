/*
 * Reads the "data" array of a hot-city response into HistoryCity objects, each built from one
 * element's city_id and city_name.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.epwk_lib.model.database.HistoryCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMap {

    public static List<HistoryCity> parseHotCity(JSONObject jsonObject){

        int mSize;
        List<HistoryCity> mList = new ArrayList<HistoryCity>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            mSize = jsonArray.length();
            for (int i = 0; i < mSize; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // Both keys are read strictly. A missing key or a non-object element throws, and
                // the cities collected before it are returned.
                int city_id = json.getInt("city_id");
                String city_name = json.getString("city_name");
                mList.add(new HistoryCity(city_id,city_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return mList;
    }
}
