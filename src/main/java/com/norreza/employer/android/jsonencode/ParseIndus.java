/*
 * Builds a three-level industry tree from a JSON string. Each element of the top "data" array
 * becomes an IndusData holding a list of IndusData.Two. Each Two's own "data" array becomes
 * IndusData.Two.Three items, and each Three carries a Recommended price object. Most fields are
 * read with optString and optJSONArray, so missing keys give empty strings or skipped levels,
 * while the recommended price block is read strictly.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.Recommended;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseIndus {


    public static List<IndusData> parseIndus(String data) {

        List<IndusData> indusDataList = new ArrayList<IndusData>();

        try {
            JSONObject json = new JSONObject(data);
            // optJSONArray returns null when "data" is missing or is not an array, so the result
            // stays empty instead of the method throwing.
            JSONArray array_first = json.optJSONArray("data");
            if (array_first != null && array_first.length() > 0) {
                for (int i = 0; i < array_first.length(); i++) {

                    IndusData indusData = new IndusData();
                    indusData.setG_id(array_first.getJSONObject(i).optString("g_id"));
                    indusData.setG_name(array_first.getJSONObject(i).optString("g_name"));


                    JSONArray array_second = array_first.getJSONObject(i).optJSONArray("class");
                    // twoList is passed to setTwoList even when "class" is absent or empty, so
                    // this level always receives a list.
                    List<IndusData.Two> twoList = new ArrayList<IndusData.Two>();

                    if (array_second != null && array_second.length() > 0) {
                        for (int j = 0; j < array_second.length(); j++) {
                            IndusData.Two two = new IndusData.Two();
                            two.setIndus_id(array_second.getJSONObject(j).optString("indus_id"));
                            two.setIndus_pid(array_second.getJSONObject(j).optString("indus_pid"));
                            two.setG_id(array_second.getJSONObject(j).optString("g_id"));
                            two.setIndus_name(array_second.getJSONObject(j).optString("indus_name"));
                            two.setRecommended_price(array_second.getJSONObject(j).optString("recommended_price"));

                            JSONArray array_three = array_second.getJSONObject(j).optJSONArray("data");
                            // setThreeList is called only when the third-level array has at least
                            // one element, so a Two with no children gets no list assigned here.
                            List<IndusData.Two.Three> threeList = new ArrayList<IndusData.Two.Three>();

                            if (array_three != null && array_three.length() > 0) {
                                for (int k = 0; k < array_three.length(); k++) {
                                    IndusData.Two.Three three = new IndusData.Two.Three();
                                    three.setIndus_id(array_three.getJSONObject(k).optString("indus_id"));
                                    three.setIndus_pid(array_three.getJSONObject(k).optString("indus_pid"));
                                    three.setG_id(array_three.getJSONObject(k).optString("g_id"));
                                    three.setIndus_name(array_three.getJSONObject(k).optString("indus_name"));

                                    Recommended price = new Recommended();
                                    // Unlike the other fields, recommended_price and its six keys
                                    // are read with getJSONObject and getString. If any of them is
                                    // missing, the JSONException aborts the whole parse, and the
                                    // top-level item being built is dropped, leaving only the
                                    // items added before it.
                                    JSONObject probj = array_three.getJSONObject(k).getJSONObject("recommended_price");
                                    price.setDirect_hire(probj.getString("direct_hire"));
                                    price.setHire(probj.getString("hire"));
                                    price.setTender(probj.getString("tender"));
                                    price.setPreward(probj.getString("preward"));
                                    price.setMreward(probj.getString("mreward"));
                                    price.setSreward(probj.getString("sreward"));

                                    three.setRecommended_price(price);
                                    threeList.add(three);
                                }
                                two.setThreeList(threeList);
                            }
                            twoList.add(two);
                        }
                    }
                    indusData.setTwoList(twoList);
                    indusDataList.add(indusData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null: on a parse error, the list as filled so far is returned.
        return indusDataList;
    }


}
