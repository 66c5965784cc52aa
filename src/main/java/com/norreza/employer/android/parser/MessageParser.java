/*
 * Maps message responses to list models. Three methods read a top-level "data" array, and one
 * reads a "data" object holding four summaries. They differ on failure: parseInsideMessages and
 * parseMessageList return null when a required field is missing, while parseSiteMessages and
 * parseMessageSummary default missing fields and return a list, which is empty on unparseable
 * text. Only parseSiteMessages reads SharedManager.
 */
package com.norreza.employer.android.parser;

import android.content.Context;

import com.norreza.employer.android.model.MessageData;
import com.norreza.employer.android.model.MessageInsideListData;
import com.norreza.employer.android.model.MessageListData;
import com.norreza.employer.android.model.MessageSiteData;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
	/**
	 * A missing or non-array "data" gives an empty list. A missing field in any entry throws, and
	 * the whole call then returns null rather than the entries read so far.
	 */
	public static List<MessageInsideListData> parseInsideMessages(String jsonString){
		List<MessageInsideListData> datas = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray array = jsonObject.optJSONArray("data");
			if(array != null && array.length() > 0){
                int len = array.length();
				for(int i = 0; i < len; i++){
					JSONObject object = array.optJSONObject(i);
					MessageInsideListData data = new MessageInsideListData();
					data.setMessage_title(object.getString("title"));
					data.setMessage_content(object.getString("content"));
					data.setMessage_time(object.getString("on_time"));
					data.setMessage_logo(object.getString("icon"));
					data.setView_status(object.getString("view_status"));
					data.setTo_uid(object.getInt("to_uid"));
					data.setUid(object.getInt("uid"));
					data.setTo_username(object.getString("to_username"));
					data.setUsername(object.getString("username"));
					data.setHe_id(object.getInt("he_uid"));
					data.setHe_username(object.getString("he_username"));
					datas.add(data);
				}
			}
			return datas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Entries whose to_uid equals shopId get type 1, success 1 and the stored user icon; all
	 * others get shopIcon and type 0. Missing fields fall back to optInt's 0 and optString's empty
	 * text, so a sparse entry still yields an item.
	 */
	public static List<MessageSiteData> parseSiteMessages(String jsonString,int shopId,String shopIcon,Context context) {
		List<MessageSiteData> datas = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray array = jsonObject.optJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int j = 0; j < array.length(); j++) {
					JSONObject object = array.optJSONObject(j);
					MessageSiteData data = new MessageSiteData();
					data.setMsg_id(JsonFormat.getJSONString(object,"msg_id"));
					data.setUid(object.optInt("uid"));
					data.setTo_uid(object.optInt("to_uid"));
					data.setTitle(object.optString("title"));
					data.setContent(object.optString("content"));
					data.setOn_time(object.optString("on_time"));

					// With shopId 0, an entry that lacks to_uid also reads as 0 and takes the
					// first branch.
					if(shopId == object.optInt("to_uid")) {
						data.setType(1);
						data.setSuccess(1);
						data.setIcon(SharedManager.getInstance(context).getUser_Icon());
					}else {
						data.setIcon(shopIcon);
						data.setType(0);
					}
					// Every site message gets isChoose 2, whichever branch it took.
					data.setIsChoose(2);
					datas.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Follows the same rules as parseInsideMessages: an empty list when there is no array, and
	 * null when a required field is missing. is_push is the one optional field, and its absence is
	 * ignored silently.
	 */
	public static List<MessageListData> parseMessageList(String jsonString){
		List<MessageListData> datas = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray array = jsonObject.optJSONArray("data");
			if(array != null && array.length() > 0){
				int len = array.length();
				for(int i = 0; i < len; i++){
					MessageListData data = new MessageListData();
					JSONObject object = array.optJSONObject(i);
					data.setMsg_id(JsonFormat.getJSONString(object,"msg_id"));
					data.setMessage_title(object.getString("title"));
					data.setMessage_content(object.getString("content"));
					data.setMessage_time(object.getString("on_time"));
					data.setMessage_logo(object.getString("icon"));
					data.setView_status(object.getString("view_status"));
					data.setIs_top(object.getString("is_top"));
					data.setTo_uid(object.getInt("to_uid"));
					data.setUid(object.getInt("uid"));
					data.setTo_username(object.getString("to_username"));
					data.setUsername(object.getString("username"));
					try {
						data.setIs_push(object.getString("is_push"));
					} catch (Exception e) {
					}
					datas.add(data);
				}
			}
			return datas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When "data" is an object, the result always has four items, in the order task, person,
	 * system, activity. A missing section is replaced by an empty object, so its item has empty
	 * text and zero counts. Without "data", or with unparseable text, the list is empty.
	 */
	public static List<MessageData> parseMessageSummary(String jsonString) {
		List<MessageData> datas = new ArrayList<>();
		List<JSONObject> object = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject job = jsonObject.optJSONObject("data");
			if (job == null) {
				return datas;
			}
			JSONObject jobject = job.optJSONObject("msg_task_data");  //任务
			JSONObject jobject2 = job.optJSONObject("msg_person_data");
			JSONObject jobject3 = job.optJSONObject("msg_system_data");//系统
			JSONObject jobject4 = job.optJSONObject("msg_activity_data");

			object.add(jobject != null ? jobject : new JSONObject());
			object.add(jobject2 != null ? jobject2 : new JSONObject());
			object.add(jobject3 != null ? jobject3 : new JSONObject());
			object.add(jobject4 != null ? jobject4 : new JSONObject());
			for(int i = 0; i < object.size(); i++){
				MessageData data = new MessageData();
				data.setTitle(object.get(i).optString("title"));
				data.setContent(object.get(i).optString("content"));
				data.setTime(object.get(i).optString("time"));
				data.setCount(object.get(i).optInt("count"));
				// Only the first section, msg_task_data, supplies count_all.
				if(i == 0){
					data.setTaskCount(object.get(i).optInt("count_all"));
				}
				datas.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
}
