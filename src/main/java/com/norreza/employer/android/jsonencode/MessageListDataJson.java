/*
 * Parses message responses into lists: conversations, a summary of four message categories,
 * messages in a site-mail thread, and inner message lists. messageListData and
 * messageInsideListData return an empty list when the data array is missing or empty, and null on
 * a JSON error. parseMessageData and parseMessageSite keep what they built. parseMessageSite also
 * reads the current user's icon from SharedManager to mark the user's own messages.
 */
package com.norreza.employer.android.jsonencode;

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

public class MessageListDataJson {
	/**
	 * Every key except msg_id and is_push is required; one entry lacking a key makes the result
	 * null.
	 */
	public static List<MessageListData> messageListData(String jsonString) {
		List<MessageListData> datasList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray optJSONArray = jsonObject.optJSONArray("data");
			if (optJSONArray == null || optJSONArray.length() < 1) {
				return datasList;
			}
			int length = optJSONArray.length();
			for (int i = 0; i < length; i++) {
				MessageListData messageListData = new MessageListData();
				JSONObject json = optJSONArray.optJSONObject(i);
				messageListData.setMsg_id(JsonFormat.getJSONString(json,"msg_id"));
				messageListData.setMessage_title(json.getString("title"));
				messageListData.setMessage_content(json.getString("content"));
				messageListData.setMessage_time(json.getString("on_time"));
				messageListData.setMessage_logo(json.getString("icon"));
				messageListData.setView_status(json.getString("view_status"));
				messageListData.setIs_top(json.getString("is_top"));
				messageListData.setTo_uid(json.getInt("to_uid"));
				messageListData.setUid(json.getInt("uid"));
				messageListData.setTo_username(json.getString("to_username"));
				messageListData.setUsername(json.getString("username"));
				// When is_push is absent the setter is skipped and the entry is still added.
				try {//系统消息没有返回可能会异常
					messageListData.setIs_push(json.getString("is_push"));
				}catch (Exception e){
				}
				datasList.add(messageListData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return datasList;
	}

	/**
	 * Builds four entries in fixed order: task, site mail, system, activity. A missing category
	 * becomes an empty object, so its entry gets empty strings and zero counts rather than being
	 * dropped.
	 */
	public static List<MessageData> parseMessageData(String message) {
		List<MessageData> dataList = new ArrayList<MessageData>();
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		try {
			JSONObject jsons = new JSONObject(message);
			JSONObject data = jsons.optJSONObject("data");
			JSONObject task = data.optJSONObject("msg_task_data");// 任务
			JSONObject site = data.optJSONObject("msg_person_data");// 站内信
			JSONObject system = data.optJSONObject("msg_system_data");// 系统消息
			JSONObject activity = data.optJSONObject("msg_activity_data");// 活动消息

			jsonList.add(task != null ? task : new JSONObject());
			jsonList.add(site != null ? site : new JSONObject());
			jsonList.add(system != null ? system : new JSONObject());
			jsonList.add(activity != null ? activity : new JSONObject());

			for (int i = 0; i < jsonList.size(); i++) {
				MessageData messageData = new MessageData();
				messageData.setTitle(jsonList.get(i).optString("title"));
				messageData.setContent(jsonList.get(i).optString("content"));
				messageData.setTime(jsonList.get(i).optString("time"));
				messageData.setCount(jsonList.get(i).optInt("count"));
				// Index 0 is the task category; only it carries the overall count_all.
				if (i == 0) {
					messageData.setTaskCount(jsonList.get(i).optInt("count_all"));
				}
				dataList.add(messageData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * he_id is matched against each message's to_uid. If he_id is 42 and to_uid is 42, the entry
	 * gets type 1, success 1 and the stored user icon. Otherwise it gets the passed icon and type
	 * 0. optInt yields 0 for a missing to_uid, so he_id 0 matches such messages.
	 */
	public static List<MessageSiteData> parseMessageSite(String data, int he_id, String icon, Context mContext) {
		List<MessageSiteData> msgList = new ArrayList<MessageSiteData>();
		
		try {
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("data");
			if (array == null || array.length()<=0) {
				return msgList;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject json2 = array.optJSONObject(i);
				MessageSiteData siteData = new MessageSiteData();
				siteData.setMsg_id(JsonFormat.getJSONString(json2,"msg_id"));
				siteData.setUid(json2.optInt("uid"));
				siteData.setTo_uid(json2.optInt("to_uid"));
				siteData.setTitle(json2.optString("title"));
				siteData.setContent(json2.optString("content"));
				siteData.setOn_time(json2.optString("on_time"));
				if (he_id == json2.optInt("to_uid")) {
					siteData.setType(1);
					siteData.setSuccess(1);
					siteData.setIcon(SharedManager.getInstance(mContext).getUser_Icon());
				} else {
					siteData.setIcon(icon);
					siteData.setType(0);
				}
				// isChoose is set to 2 for every entry, whichever side sent it.
				siteData.setIsChoose(2);
				msgList.add(siteData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return msgList;
	}
	

	/**
	 * Like messageListData, but also needs he_uid and he_username, and has no is_top or msg_id.
	 */
	public static List<MessageInsideListData> messageInsideListData(String jsonString) {
		List<MessageInsideListData> datasList = new ArrayList<MessageInsideListData>();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray dataArray = jsonObject.optJSONArray("data");
			if (dataArray == null || dataArray.length() < 1) {
				return datasList;
			}
			int size = dataArray.length();
			for (int i = 0; i < size; i++) {
				MessageInsideListData data = new MessageInsideListData();
				JSONObject json = dataArray.optJSONObject(i);
				data.setMessage_title(json.getString("title"));
				data.setMessage_content(json.getString("content"));
				data.setMessage_time(json.getString("on_time"));
				data.setMessage_logo(json.getString("icon"));
				data.setView_status(json.getString("view_status"));
				data.setTo_uid(json.getInt("to_uid"));
				data.setUid(json.getInt("uid"));
				data.setTo_username(json.getString("to_username"));
				data.setUsername(json.getString("username"));
				data.setHe_id(json.getInt("he_uid"));
				data.setHe_username(json.getString("he_username"));
				datasList.add(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return datasList;
	}
}
