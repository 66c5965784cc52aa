/*
 * Parses list responses into models: manuscript summaries with their files, term options, price
 * options and a count. The list parsers return null on any parse error. priceNum returns 0
 * instead.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.ManuscriptListData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptlistJson {
	/**
	 * Entries sit in a nested data.data array. Each entry's work_file list is split as in the
	 * detail parser, and one bad entry makes the whole result null.
	 */
	public static ArrayList<ManuscriptListData> json(String jsonString) {
		ArrayList<ManuscriptListData> dataArray;
		try {
			dataArray = new ArrayList<ManuscriptListData>();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject jsonObj = jsonObject.getJSONObject("data");
			JSONArray arrayJson = jsonObj.getJSONArray("data");
			int size = arrayJson.length();
			for (int i = 0; i < size; i++) {
				ManuscriptListData data = new ManuscriptListData();
				JSONObject json = arrayJson.getJSONObject(i);
				data.setManuscriptID(json.getString("work_id"));
				data.setShopName(json.getString("new_username"));
				data.setContext(json.getString("work_desc"));
				data.setDate(json.getString("work_time"));
				data.setWork_price(json.getDouble("work_price"));
				JSONArray array = json.getJSONArray("work_file");
				int el = array.length();
				ArrayList<PhotoWallModel> imgUrls = new ArrayList<PhotoWallModel>();
				ArrayList<PhotoWallModel> speakUrls = new ArrayList<PhotoWallModel>();
				ArrayList<TaskDetailFile> files = new ArrayList<TaskDetailFile>();
				for (int j = 0; j < el; j++) {
					JSONObject json1 = array.getJSONObject(j);
					int type = json1.getInt("file_ext");
					String name = json1.getString("file_name");
					String url = json1.getString("save_name");
					switch (type) {
					case 1:
						PhotoWallModel pwm = new PhotoWallModel();
						pwm.setType(type);
						// List entries are not read for a file_id, so every image gets the same
						// fixed id text and ids cannot tell images apart here.
						pwm.setPhotoId("服务器未返回id");
						pwm.setPhotoName(name);
						pwm.setPhotoUrl(url);
						imgUrls.add(pwm);
						break;
					case 2:
						// A model is created for every type-2 entry, but only the first is added;
						// later ones are dropped.
						PhotoWallModel pwm2 = new PhotoWallModel();
						if (speakUrls.size() <= 0) {
							pwm2.setType(type);
							pwm2.setPhotoId("服务器未返回id");
							pwm2.setPhotoName(name);
							pwm2.setPhotoUrl(url);
							speakUrls.add(pwm2);
						}
						break;
					case 3:
						TaskDetailFile file = new TaskDetailFile();
						file.setType(type);
						file.setName(name);
						file.setFileUrl(url);
						files.add(file);
						break;
					}
				}
				// The single voice clip is placed before the images, as in the detail parser.
				imgUrls.addAll(0, speakUrls);
				speakUrls.clear();
				data.setImgUrls(imgUrls);
				data.setFiles(files);
				dataArray.add(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return dataArray;
	}

	/**
	 * Reads data.term entries; the label key here is "name", not "value" as in PriceJson.
	 */
	public static ArrayList<PriceData> termsJson(String jsonString) {
		ArrayList<PriceData> priceDatas;
		try {
			priceDatas = new ArrayList<PriceData>();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject jsonObj = jsonObject.getJSONObject("data");
			JSONArray arrayJson = jsonObj.getJSONArray("term");
			int size = arrayJson.length();
			for (int i = 0; i < size; i++) {
				PriceData priceData = new PriceData();
				JSONObject json = arrayJson.getJSONObject(i);
				priceData.setPrice_id(json.getString("type"));
				priceData.setPrice_name(json.getString("name"));
				priceDatas.add(priceData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return priceDatas;

	}

	/**
	 * Same shape as ManuscriptJson.priceJson, but this one returns null on any error rather than a
	 * partial list.
	 */
	public static ArrayList<PriceData> PriceJson(String jsonString) {
		ArrayList<PriceData> priceDatas;
		try {
			priceDatas = new ArrayList<PriceData>();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject jsonObj = jsonObject.getJSONObject("data");
			JSONArray arrayJson = jsonObj.getJSONArray("work_type");
			int size = arrayJson.length();
			for (int i = 0; i < size; i++) {
				PriceData priceData = new PriceData();
				JSONObject json = arrayJson.getJSONObject(i);
				priceData.setPrice_id(json.getString("type"));
				priceData.setPrice_name(json.getString("value"));
				priceDatas.add(priceData);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return priceDatas;
	}

	/**
	 * A missing count_hg or invalid JSON also returns 0, so callers cannot tell failure from a
	 * real zero.
	 */
	public static int priceNum(String jsonString) {
		int num = 0;
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject jsonObj = jsonObject.getJSONObject("data");
			num = jsonObj.getInt("count_hg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return num;
	}
}
