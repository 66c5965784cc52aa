/*
 * Turns ad responses into AdData lists. parseAdList reads data.ad, stores its is_gzb and is_wkb
 * values in SharedManager for the given context, then maps the nested "ad" array. parseWitkeyAds
 * maps data.witkey_ad and touches no shared state. Neither returns null: each returns whatever
 * items were parsed before a failure.
 */
package com.norreza.employer.android.parser;

import android.content.Context;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.AdData;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

	/**
	 * Both SharedManager writes run before the array is read, so they stay in place even if the ad
	 * list fails later. A missing is_wkb throws to the outer catch and leaves the list empty.
	 */
	public static ArrayList<AdData> parseAdList(Context context, String jsonString) {
		ArrayList<AdData> adDatas = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject tempData = jsonObject.optJSONObject("data");
			JSONObject adJsonObject = tempData.getJSONObject("ad");
			String guzhu = "";
			// is_gzb is optional: when it is absent, an empty string is stored and parsing
			// continues.
			try {
				guzhu = adJsonObject.getString("is_gzb");
			} catch (Exception e) {
				guzhu = "";
				e.printStackTrace();
			}
			SharedManager.getInstance(context).setIs_Update_GuZhu(guzhu);
			SharedManager.getInstance(context).setIs_Load_weike(adJsonObject.getString("is_wkb"));
			JSONArray jsonArray = adJsonObject.getJSONArray("ad");
			int len = jsonArray.length();
			AdData adData = null;
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				adData = new AdData();
				adData.setAd_id(jsonObject2.getInt("ad_id"));
				adData.setAd_name(jsonObject2.getString("ad_name"));
				adData.setAd_file(jsonObject2.getString("ad_file"));
				// The server's status and send_id fields are stored as type and desc_id.
				adData.setType(jsonObject2.getInt("status"));
				adData.setDesc_id(jsonObject2.getString("send_id"));
				adDatas.add(adData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adDatas;
	}

	public static ArrayList<AdData> parseWitkeyAds(String jsonString) {
		ArrayList<AdData> list = new ArrayList<>();
		JSONObject object = null;
		try {
			object = new JSONObject(jsonString);
			JSONObject empObject = object.getJSONObject("data");
			JSONArray adArray = empObject.getJSONArray("witkey_ad");
			int len = adArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject ob = adArray.getJSONObject(i);
				AdData item = new AdData();
				// app_ad_id may come as text or as a number. The text conversion is tried first,
				// and if it throws, the value is read with getInt.
				try {
					item.setAd_id(TypeConversionUtil.stringToInteger(ob.getString("app_ad_id")));
				} catch (Exception e) {
					item.setAd_id(ob.getInt("app_ad_id"));
				}
				item.setAd_name(ob.getString("ad_title"));
				item.setAd_file(ob.getString("ad_address"));
				// If status cannot be converted, the item keeps its existing type and is still
				// added to the list.
				try {
					item.setType(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(ob, "status")));
				} catch (Exception e) {
				}
				item.setDesc_id(JsonFormat.getJSONString(ob, "ad_link_address"));
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
