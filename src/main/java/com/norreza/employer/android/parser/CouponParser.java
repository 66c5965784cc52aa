/*
 * Parses coupon and share responses from JSON text into model objects. The two select-coupon
 * parsers and parseMyCouponList walk a top-level "data" array and copy the same coupon keys into
 * each item. The status and type parsers instead read a "data" object that holds "status" and
 * "type" arrays of id/name pairs, and parseShareItem reads a single "data" object. Every method
 * returns null on any exception, which a caller can tell apart from the empty list produced by an
 * empty array.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.MyCouponData;
import com.norreza.employer.android.model.ShareItem;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.employer.android.model.SelectCouponData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponParser {
	/**
	 * 解析选择优惠券界面优惠券列表数据
	 */
	public static ArrayList<SelectCouponData> parseSelectCouponList(String json) {
		try {
			// The list is built inside the try, so on failure the items already parsed are
			// discarded and null is returned.
			ArrayList<SelectCouponData> couponDataList = new ArrayList<>();
			JSONObject jobj_data = new JSONObject(json);
			// Here "data" must be an array; if it arrives as an object, getJSONArray throws and
			// the method returns null.
			JSONArray jarr = jobj_data.getJSONArray("data");
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = jarr.getJSONObject(i);
				SelectCouponData couponData = new SelectCouponData();
				couponData.setId(JsonFormat.getJSONString(item, "id"));
				couponData.setCoupon_name(JsonFormat.getJSONString(item, "coupon_name"));
				couponData.setPercent(JsonFormat.getJSONString(item, "percent"));
				couponData.setDesc(JsonFormat.getJSONString(item, "desc"));
				// Money is stored as a double on SelectCouponData, whereas parseMyCouponList keeps
				// the raw string.
				couponData.setMoney(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(item, "money")));
				couponData.setMax_money(JsonFormat.getJSONString(item, "max_money"));
				couponData.setTime_start_use(JsonFormat.getJSONString(item, "time_start_use"));
				couponData.setTime_end_use(JsonFormat.getJSONString(item, "time_end_use"));
				couponData.setEnough(JsonFormat.getJSONString(item, "enough"));
				// coupon_type, is_overlay and limit_model are read as strings and then converted,
				// while is_over and status below come straight from getJSONInt; keep this split in
				// mind if the server changes the type of a field.
				couponData.setCoupon_type(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "coupon_type")));
				couponData.setIs_overlay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "is_overlay")));
				couponData.setLimit_model(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "limit_model")));
				couponData.setIs_over(JsonFormat.getJSONInt(item, "is_over"));
				couponData.setStatus(JsonFormat.getJSONInt(item, "status"));
				couponData.setRule(JsonFormat.getJSONString(item, "rule"));
				couponDataList.add(couponData);
			}
			return couponDataList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads title, content, url and picurl from the "data" object; unlike the coupon list parsers,
	 * "data" must be an object here.
	 */
	public static ShareItem parseShareItem(String json) {
		try {
			ShareItem shareItem = new ShareItem();
			JSONObject jobj_data = new JSONObject(json);
			JSONObject data = jobj_data.getJSONObject("data");
			shareItem.setTitle(JsonFormat.getJSONString(data,"title"));
			shareItem.setContent(JsonFormat.getJSONString(data,"content"));
			shareItem.setUrl(JsonFormat.getJSONString(data,"url"));
			shareItem.setPicurl(JsonFormat.getJSONString(data,"picurl"));
			return shareItem;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<MyCouponData> parseCouponStatusList(String json) {
		try {
			ArrayList<MyCouponData> statusList = new ArrayList<>();
			JSONObject jobj_data = new JSONObject(json);
			// The status list and the type list come from the same response shape. Calling both
			// parsers on one response parses the whole string twice.
			JSONObject jobj = jobj_data.getJSONObject("data");
			JSONArray jarr = jobj.getJSONArray("status");
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = jarr.getJSONObject(i);
				MyCouponData status = new MyCouponData();
				// Only id and name are set on each status entry; the other MyCouponData fields
				// stay unset.
				status.setId(JsonFormat.getJSONString(item, "id"));
				status.setName(JsonFormat.getJSONString(item, "name"));
				statusList.add(status);
			}
			return statusList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ArrayList<MyCouponData> parseCouponTypeList(String data) {
		try {
			ArrayList<MyCouponData> typeList = new ArrayList<>();
			JSONObject jobj_data = new JSONObject(data);
			JSONObject jobj = jobj_data.getJSONObject("data");
			JSONArray jarr = jobj.getJSONArray("type");
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = jarr.getJSONObject(i);
				MyCouponData type = new MyCouponData();
				// As with the status entries, only id and name are filled.
				type.setId(JsonFormat.getJSONString(item, "id"));
				type.setName(JsonFormat.getJSONString(item, "name"));
				typeList.add(type);
			}
			return typeList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static ArrayList<MyCouponData> parseMyCouponList(String data) {
		try {
			ArrayList<MyCouponData> couponDataList = new ArrayList<>();
			JSONObject jobj_data = new JSONObject(data);
			// Unlike the select-coupon parsers, this reads "coupon_id" instead of "id" into
			// MyCouponData.
			JSONArray jarr = jobj_data.getJSONArray("data");
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = jarr.getJSONObject(i);
				MyCouponData couponData = new MyCouponData();
				couponData.setCoupon_id(JsonFormat.getJSONString(item, "coupon_id"));
				couponData.setCoupon_name(JsonFormat.getJSONString(item, "coupon_name"));
				couponData.setPercent(JsonFormat.getJSONString(item, "percent"));
				couponData.setDesc(JsonFormat.getJSONString(item, "desc"));
				// Money stays a string here, with no numeric conversion.
				couponData.setMoney(JsonFormat.getJSONString(item, "money"));
				couponData.setMax_money(JsonFormat.getJSONString(item, "max_money"));
				couponData.setTime_start_use(JsonFormat.getJSONString(item, "time_start_use"));
				couponData.setTime_end_use(JsonFormat.getJSONString(item, "time_end_use"));
				couponData.setEnough(JsonFormat.getJSONString(item, "enough"));
				couponData.setCoupon_type(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "coupon_type")));
				couponData.setIs_overlay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "is_overlay")));
				couponData.setLimit_model(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "limit_model")));
				// is_over and status are read as ints, as in the select-coupon parsers.
				couponData.setIs_over(JsonFormat.getJSONInt(item, "is_over"));
				couponData.setStatus(JsonFormat.getJSONInt(item, "status"));
				couponData.setRule(JsonFormat.getJSONString(item, "rule"));
				couponDataList.add(couponData);
			}
			return couponDataList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 解析选择优惠券界面可选优惠券列表数据
	 */
	public static ArrayList<SelectCouponData> parseSelectableCouponList(String data) {
		try {
			// This method reads the same keys with the same conversions as parseSelectCouponList,
			// so a key change made in one is not picked up by the other.
			ArrayList<SelectCouponData> couponDataList = new ArrayList<>();
			JSONObject jobj_data = new JSONObject(data);
			JSONArray jarr = jobj_data.getJSONArray("data");
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = jarr.getJSONObject(i);
				SelectCouponData couponData = new SelectCouponData();
				couponData.setId(JsonFormat.getJSONString(item, "id"));
				couponData.setCoupon_name(JsonFormat.getJSONString(item, "coupon_name"));
				couponData.setPercent(JsonFormat.getJSONString(item, "percent"));
				couponData.setDesc(JsonFormat.getJSONString(item, "desc"));
				couponData.setMoney(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(item, "money")));
				couponData.setMax_money(JsonFormat.getJSONString(item, "max_money"));
				couponData.setTime_start_use(JsonFormat.getJSONString(item, "time_start_use"));
				couponData.setTime_end_use(JsonFormat.getJSONString(item, "time_end_use"));
				couponData.setEnough(JsonFormat.getJSONString(item, "enough"));
				couponData.setCoupon_type(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "coupon_type")));
				couponData.setIs_overlay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "is_overlay")));
				couponData.setLimit_model(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(item, "limit_model")));
				couponData.setIs_over(JsonFormat.getJSONInt(item, "is_over"));
				couponData.setStatus(JsonFormat.getJSONInt(item, "status"));
				couponData.setRule(JsonFormat.getJSONString(item, "rule"));
				couponDataList.add(couponData);
			}
			return couponDataList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
