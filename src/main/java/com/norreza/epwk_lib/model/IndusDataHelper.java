/*
 * Turns a JSON string into a three-level list: IndusData groups, each holding IndusData.Two
 * entries, each holding IndusData.Two.Three entries. Text containing "msg" is parsed as an object
 * whose "data" array holds the groups; any other text is parsed directly as the array. A
 * JSONException stops the parse and prints its trace. The groups completed up to that point are
 * returned, and the group being built when the exception hit is left out.
 */
package com.norreza.epwk_lib.model;

import com.norreza.employer.android.model.IndusData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndusDataHelper {
	
	public static List<IndusData> parseIndus(String json){
		List<IndusData> indusList = new ArrayList<>();
		JSONArray array;
		try {
			// This is a plain substring test, so "msg" appearing anywhere in the text, even inside
			// a value, takes the object path.
			if (json.contains("msg")) {
				JSONObject object = new JSONObject(json);
				array = object.optJSONArray("data");
			} else array = new JSONArray(json);
			// A missing or empty array gives an empty list, not null.
			if(array!=null&&array.length()>0){
				for(int i=0;i<array.length();i++){
					IndusData indusData = new IndusData();
					// getJSONObject throws if an element is not an object, which ends the whole
					// parse through the catch below.
					indusData.setG_id(array.getJSONObject(i).optString("g_id"));
					indusData.setG_name(array.getJSONObject(i).optString("g_name"));
					JSONArray twoArray = array.getJSONObject(i).optJSONArray("class");
					List<IndusData.Two> twoList = new ArrayList<>();
					// setTwoList is called only when "class" is a non-empty array. Otherwise the
					// group keeps whatever list IndusData starts with.
					if(twoArray!=null&&twoArray.length()>0){
						for (int j = 0; j < twoArray.length(); j++) {
							IndusData.Two two = new IndusData.Two();
							two.setIndus_id(twoArray.getJSONObject(j).optString("indus_id"));
							two.setIndus_pid(twoArray.getJSONObject(j).optString("indus_pid"));
							two.setG_id(twoArray.getJSONObject(j).optString("g_id"));
							two.setIndus_name(twoArray.getJSONObject(j).optString("indus_name"));
							// The has() check means recommended_price is set only when the key is
							// present. Otherwise the field keeps its own default instead of
							// getting optString's result.
							if (twoArray.getJSONObject(j).has("recommended_price")) {
								two.setRecommended_price(twoArray.getJSONObject(j).optString("recommended_price"));
							}

							// The third level sits under the key "data" inside each "class" item.
							// setThreeList is likewise skipped when that array is absent or empty.
							JSONArray threeArray = twoArray.getJSONObject(j).optJSONArray("data");
							List<IndusData.Two.Three> threeList = new ArrayList<>();
							if(threeArray!=null&&threeArray.length()>0){
								for (int k = 0; k < threeArray.length(); k++) {
									IndusData.Two.Three three = new IndusData.Two.Three();
									three.setIndus_id(threeArray.getJSONObject(k).optString("indus_id"));
									three.setIndus_pid(threeArray.getJSONObject(k).optString("indus_pid"));
									three.setG_id(threeArray.getJSONObject(k).optString("g_id"));
									three.setIndus_name(threeArray.getJSONObject(k).optString("indus_name"));
									threeList.add(three);
								}
								two.setThreeList(threeList);
							}
							twoList.add(two);
						}
						indusData.setTwoList(twoList);
					}
					indusList.add(indusData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return indusList;
	}

}
