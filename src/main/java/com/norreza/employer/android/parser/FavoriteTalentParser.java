/*
 * Parses the favourite services list and the favourite shops list from a top-level "data" array.
 * Most fields are read with the strict JSONObject getters, so any missing key, or an int field
 * that cannot be coerced, aborts the whole parse and returns null. Only username in services and
 * shijia in shops go through JsonFormat. Every item that is returned has is_fav set to true.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.employer.android.model.Talent;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的服务，店铺解析类
 */
public class FavoriteTalentParser {

	/**
	 * 解析收藏的服务列表
	 */
	public static ArrayList<FavoriteFwData> parseFavoriteList(String result) {
		// The list is created before the try, but the catch path returns null instead, so a
		// partial list is never handed back.
		ArrayList<FavoriteFwData> favoriteFwDatas = new ArrayList<>();
		try {
			JSONObject jobj = new JSONObject(result);
			JSONArray dataArr = jobj.getJSONArray("data");
			int length = dataArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = dataArr.getJSONObject(i);
				FavoriteFwData fwData = new FavoriteFwData();

				fwData.setService_id(item.getString("service_id"));
				fwData.setTitle(item.getString("title"));
				fwData.setPrice(item.getString("price"));
				fwData.setSale_num(item.getString("sale_num"));
				fwData.setAddress(item.getString("address"));
				fwData.setUid(item.getString("uid"));

				// getInt accepts a number or a numeric string such as "1"; a non-numeric value
				// throws, and the whole result becomes null.
				fwData.setIs_phone_price(item.getInt("is_phone_price"));
				fwData.setMobile_price(item.getString("mobile_price"));
				fwData.setG_id(item.getString("g_id"));
				fwData.setIndus_pid(item.getString("indus_pid"));
				fwData.setIndus_id(item.getString("indus_id"));
				fwData.setIndus_name(item.getString("indus_name"));
				fwData.setMin_cash(item.getString("min_cash"));
				// username is the only field in this loop read through JsonFormat rather than the
				// strict getters.
				fwData.setUsername(JsonFormat.getJSONString(item, "username"));
				fwData.setUnite_price(item.getString("unite_price"));
				fwData.setMobile_price_unit(item.getString("mobile_price_unit"));
				fwData.setShop_id(item.getString("shop_id"));
				fwData.setShop_name(item.getString("shop_name"));
				fwData.setSale_num_new(item.getString("sale_num_new"));
				// The server key "pic" is stored through setPicUrl.
				fwData.setPicUrl(item.getString("pic"));

				fwData.setService_city(item.getString("service_city"));
				fwData.setCarry_out(item.getString("carry_out"));
				fwData.setAftermarket(item.getString("aftermarket"));
				fwData.setOriginal(item.getString("original"));
				// The flag is set unconditionally, with no key read from the item.
				fwData.setIs_fav(true);

				favoriteFwDatas.add(fwData);
			}

			return favoriteFwDatas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析收藏的店铺列表
	 */
	public static ArrayList<Talent> parseTalentList(String reuslt) {
		ArrayList<Talent> talents = new ArrayList<>();
		try {
			JSONObject jobj = new JSONObject(reuslt);
			JSONArray dataArr = jobj.getJSONArray("data");

			int length = dataArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonobj = dataArr.getJSONObject(i);

				Talent talent = new Talent();
				// uid is read as an int here, while the service list reads it as a string.
				talent.setUid(jsonobj.getInt("uid"));
				talent.setShop_id(jsonobj.getString("shop_id"));
				talent.setShop_name(jsonobj.getString("shop_name"));
				talent.setIntegrity(jsonobj.getString("integrity"));
				talent.setChief(jsonobj.getString("chief_designer"));
				// shijia is the only non-strict read in this loop.
				talent.setShijia(JsonFormat.getJSONString(jsonobj, "shijia"));
				talent.setUser_pic(jsonobj.getString("pic"));

				talent.setW_level_txt(jsonobj.getString("w_level_txt"));
				// Three server keys map onto Pin_Rank setters: zuanshi to setDiamond, huangguan to
				// setTiara and wanguan to setTiara_star. All three must coerce to int.
				Pin_Rank pin_ico = new Pin_Rank();
				pin_ico.setDiamond(jsonobj.getInt("zuanshi"));
				pin_ico.setTiara(jsonobj.getInt("huangguan"));
				pin_ico.setTiara_star(jsonobj.getInt("wanguan"));
				talent.setPin_ico(pin_ico);

				talent.setShop_level_txt(jsonobj.getString("shop_level_txt"));

				talent.setTotalsale(jsonobj.getString("totalsale"));
				talent.setHaoping(jsonobj.getString("haoping"));
				talent.setMoneytotal(jsonobj.getString("moneytotal"));
				talent.setCredit_score(jsonobj.getString("credit_score"));
				// As with services, every parsed shop is flagged as favourited.
				talent.setIs_fav(true);
				talents.add(talent);
			}
			return talents;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only through the catch; a successful parse has already returned inside the try.
		return null;
	}

}
