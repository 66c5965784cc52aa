/*
 * Turns a server reply's "data" array into HistoryCity objects, one per element, in array order.
 */
package com.norreza.employer.android.parser;

import com.norreza.epwk_lib.model.database.HistoryCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {
    public static List<HistoryCity> parseCityHistory(JSONObject object) {
        List<HistoryCity> list = new ArrayList<>();

        // Any JSONException, such as a missing "data" key or an element lacking "city_id", ends
        // the loop and returns the cities already added, so a reply without "data" yields an empty
        // list.
        try {
            JSONArray array = object.getJSONArray("data");
            int length = array.length();

            for (int i = 0; i < length; i++) {

                JSONObject cityJson = array.getJSONObject(i);
                int cityId = cityJson.getInt("city_id");
                String cityName = cityJson.getString("city_name");

                HistoryCity city = new HistoryCity(cityId, cityName);
                list.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
