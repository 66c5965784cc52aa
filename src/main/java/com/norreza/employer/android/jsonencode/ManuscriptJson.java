/*
 * Turns a manuscript detail response into one ManuscriptData. It copies scalar fields from the
 * "data" object and builds a Pin_Rank from three counts. When flag is "1" or "2" it also builds an
 * annotation list. It splits work_file entries into images, one voice clip and attachments, picks
 * a share picture, and adds price options from priceJson. Any missing required key or wrong type
 * makes manuscriptJson return null, while priceJson keeps whatever it parsed before an error.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.ManuscriptData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptJson {

	/**
	 * Returns null when jsonString is not valid JSON or any required key is missing or mistyped,
	 * so callers must null-check; the partly filled object is thrown away.
	 */
	public static ManuscriptData manuscriptJson(String jsonString) {
		ManuscriptData manuscriptData = new ManuscriptData();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject json = jsonObject.getJSONObject("data");
			manuscriptData.setUid(json.getString("uid"));
			manuscriptData.setUpWorkId(json.getString("back_work"));
			manuscriptData.setNexWorkId(json.getString("next_work"));
			manuscriptData.setUserIcon(json.getString("pic"));
			manuscriptData.setUserName(json.getString("username"));
			manuscriptData.setIsC(json.getInt("integrity"));
			manuscriptData.setIsS(json.getInt("chief_designer"));
			manuscriptData.setVip(json.getString("shop_level_txt"));
			manuscriptData.setPin(json.getString("w_level_txt"));
			// The three rank counts are read with getInt, so a missing or non-numeric count fails
			// the whole parse.
			Pin_Rank pin_Rank = new Pin_Rank();
			pin_Rank.setDiamond(json.getInt("zuanshi"));
			pin_Rank.setTiara(json.getInt("huangguan"));
			pin_Rank.setTiara_star(json.getInt("wanguan"));
			manuscriptData.setPin_rank(pin_Rank);
			manuscriptData.setXy(json.getString("credit_score"));
			manuscriptData.setHp(json.getString("w_good_rate"));
			manuscriptData.setMoney(json.getString("quote"));
			manuscriptData.setZq(json.getString("cycle"));
			manuscriptData.setDq(json.getString("work_address"));
			manuscriptData.setContent(json.getString("work_desc"));
			manuscriptData.setTime(json.getString("work_time"));
			manuscriptData.setNum(json.getString("comment_count"));
			manuscriptData.setButtonType(json.getInt("buttonvalue"));
			manuscriptData.setButtonValue(json.getString("buttonname"));
			manuscriptData.setWork_cash(json.getString("work_cash"));
			manuscriptData.setLooked(json.getInt("view_status"));
			manuscriptData.setIs_report(json.getInt("is_report"));

			// The second button is optional: if buttonvalue_two is absent neither setter runs, and
			// if only buttonname_two is absent the value is set but the name is not.
			try {
				manuscriptData.setButtonvalue_two(json.getInt("buttonvalue_two"));
				manuscriptData.setButtonname_two(json.getString("buttonname_two"));
			} catch (JSONException e) {
			}

			manuscriptData.setWorkTitle(json.getString("work_title"));

			manuscriptData.setWork_status(json.getInt("work_status"));
			manuscriptData.setShopId(json.getString("shop_id"));
			manuscriptData.setWork_compositor(json.getInt("work_compositor"));
			manuscriptData.setHide_work(json.getInt("hide_work"));
			manuscriptData.setShareUrl(json.getString("url"));
			String flag = json.getString("flag");
			manuscriptData.setFlag(flag);
			// flag is compared as a string. For any other value setAdDataArray is never called,
			// and when flag is "1" or "2" a missing work_desc2 array fails the whole parse.
			if (flag.equals("1") || flag.equals("2")) {
				ArrayList<TaskDetailAdData> adDataArray = new ArrayList<TaskDetailAdData>();
				JSONArray arrayJsonAd = json.getJSONArray("work_desc2");

				if (arrayJsonAd != null && arrayJsonAd.length() > 0) {
					int size = arrayJsonAd.length();
					for (int i = 0; i < size; i++) {
						JSONObject objsd = arrayJsonAd.getJSONObject(i);
						TaskDetailAdData ad = new TaskDetailAdData();
						ad.setAd(objsd.getString("original_text"));
						ad.setDesc(objsd.getString("annotate_text"));
						adDataArray.add(ad);
					}
				}
				manuscriptData.setAdDataArray(adDataArray);
			}

			ArrayList<PhotoWallModel> imgArray;
			ArrayList<PhotoWallModel> speakArray;
			ArrayList<TaskDetailFile> fileArray;
			// work_file is required; an empty array just leaves all three lists empty.
			JSONArray arrayJson = json.getJSONArray("work_file");
			int size = arrayJson.length();
			imgArray = new ArrayList<PhotoWallModel>();
			speakArray = new ArrayList<PhotoWallModel>();
			fileArray = new ArrayList<TaskDetailFile>();
			for (int i = 0; i < size; i++) {
				JSONObject objsd = arrayJson.getJSONObject(i);
				int type = objsd.getInt("file_ext");
				String file_id = objsd.getString("file_id");
				String file_name = objsd.getString("file_name");
				String save_name = objsd.getString("save_name");
				// file_ext 1 is an image, 2 a voice clip (only the first is kept) and 3 an
				// attachment; other values are skipped. For example, ext values 2,1,2,3 give one
				// image, one voice clip and one attachment.
				switch (type) {
				case 1:
					PhotoWallModel pwm = new PhotoWallModel();
					pwm.setType(type);
					pwm.setPhotoId(file_id);
					pwm.setPhotoName(file_name);
					pwm.setPhotoUrl(save_name);
					imgArray.add(pwm);
					break;
				case 2:
					if (speakArray.size() <= 0) {
						PhotoWallModel pwm1 = new PhotoWallModel();
						pwm1.setType(type);
						pwm1.setPhotoId(file_id);
						pwm1.setPhotoName(file_name);
						pwm1.setPhotoUrl(save_name);
						speakArray.add(pwm1);
					}
					break;
				case 3:
					TaskDetailFile tdf = new TaskDetailFile();
					tdf.setType(type);
					tdf.setName(file_name);
					tdf.setFileUrl(save_name);
					fileArray.add(tdf);
					break;
				}
			}

			// The share picture is chosen before the voice clip is inserted, so index 0 is still
			// the first real image. With no images it falls back to picurl, which is then
			// required.
			if (imgArray.size() <= 0) {
				manuscriptData.setSharePic(json.getString("picurl"));
			} else {
				manuscriptData.setSharePic(imgArray.get(0).getPhotoUrl());
			}
			// The voice clip goes to the front, so the list reads [voice, image1, image2, ...].
			// addAll copies the references into imgArray, so clearing speakArray afterwards leaves
			// them there.
			imgArray.addAll(0, speakArray);
			speakArray.clear();
			manuscriptData.setImgArray(imgArray);
			manuscriptData.setFileArray(fileArray);
			manuscriptData.setPriceDatas(priceJson(json));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return manuscriptData;

	}

	/**
	 * Reads work_type entries as {type, value} pairs. It never throws: on an error it returns the
	 * entries read so far, possibly none.
	 */
	private static ArrayList<PriceData> priceJson(JSONObject jsonObject) {
		ArrayList<PriceData> priceDatas = new ArrayList<PriceData>();
		try {
			JSONArray priceJsonArray = jsonObject.getJSONArray("work_type");
			int size = priceJsonArray.length();
			for (int i = 0; i < size; i++) {
				PriceData data = new PriceData();
				JSONObject json = priceJsonArray.getJSONObject(i);
				data.setPrice_id(json.getString("type"));
				data.setPrice_name(json.getString("value"));
				priceDatas.add(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return priceDatas;
	}

}
