/*
 * Converts server JSON responses into the app's task and shop model objects using org.json. Each
 * public method parses one response whose payload sits under the "data" key. That payload is
 * either an array of entries (task lists, quick-release task lists, nearby shops) or a single
 * object (one task, one quick-release task, one task to edit). Both task-list and single-task
 * parsing use the private taskJoinData helper for the action-button fields. Scalar fields go
 * through JsonFormat.getJSONString, while nested arrays and their entries use strict org.json
 * getters, so a missing nested key often makes the whole result null.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.EditTaskFile;
import com.norreza.employer.android.model.NearShop;
import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.model.TaskSendData;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.EvalusateData;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so no method depends on another having been called first.
 */
public class TaskListJson {
	/**
	 * Returns one TaskListData per element of the top-level "data" array, in array order; an empty
	 * array gives an empty list. A JSONException from the outer object, the "data" array, any
	 * element or its "ico" array drops all entries parsed so far and returns null.
	 */
	public static ArrayList<TaskListData> taskListJson(String json){
		try {
			ArrayList<TaskListData> list = new ArrayList<TaskListData>();
			JSONObject obj = new JSONObject(json);
			
			JSONArray array = obj.getJSONArray("data");
			for(int i=0,size = array.length();i<size;i++){
				TaskListData data = new TaskListData();
				JSONObject tasklist = array.getJSONObject(i);
				data.setTaskID(JsonFormat.getJSONString(tasklist, "task_id"));
				data.setTitle(JsonFormat.getJSONString(tasklist, "task_title"));
				data.setMoney(JsonFormat.getJSONString(tasklist, "money_cover"));
				data.setMoney_pay(JsonFormat.getJSONString(tasklist, "show_pay_price"));
				data.setJoin(JsonFormat.getJSONString(tasklist, "work_num"));
				data.setTime(JsonFormat.getJSONString(tasklist, "time_desc"));
				data.setWork_id(JsonFormat.getJSONString(tasklist, "work_id"));
				data.setTask_type(JsonFormat.getJSONString(tasklist, "task_type"));
				data.setModel_id(JsonFormat.getJSONString(tasklist, "model_id"));
				data.setModel_name(JsonFormat.getJSONString(tasklist, "model_name"));
				data.setTask_status(JsonFormat.getJSONString(tasklist, "task_status"));
				data.setLeft_work_id(JsonFormat.getJSONString(tasklist, "left_work_id"));
				data.setUid(JsonFormat.getJSONString(tasklist, "uid"));
				data.setSatisfaction(JsonFormat.getJSONString(tasklist, "satisfaction"));
				// taskJoinData returns null instead of throwing when any button field is missing,
				// so such a task is still added, just without join data.
				data.setJoinData(taskJoinData(tasklist));
				// This separate try lets a task without a "works_list" array, or with a bad entry
				// in it, still be added. The evaluation list is then left unset, because
				// setEvalusateDataList runs only after the whole array has parsed.
				try {
					JSONArray workjsonArray = tasklist.getJSONArray("works_list");
					if (workjsonArray != null) {
						int k= workjsonArray.length();
						ArrayList<EvalusateData> evalusateDatas = new ArrayList<>();
						for(int j=0;j<k;j++){
							EvalusateData evalusateData = new EvalusateData();
							JSONObject jsonObject1 = workjsonArray.getJSONObject(j);
							// work_status is read as a string and converted with Integer.valueOf.
							// A non-numeric value throws NumberFormatException, which neither
							// catch in this method handles, so it reaches the caller.
							evalusateData.setWord_status(Integer.valueOf(jsonObject1.getString("work_status")));
							evalusateData.setShopname(jsonObject1.getString("shop_name"));
							evalusateData.setWork_id(jsonObject1.getString("work_id"));
							evalusateData.setLevel_txt(jsonObject1.getString("w_level_txt"));
							// Every entry starts with mark status "1" and isDo false, whatever the
							// response holds.
							evalusateData.setMark_status("1");
							evalusateData.isDo = false;
							evalusateDatas.add(evalusateData);
						}
						data.setEvalusateDataList(evalusateDatas);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				ArrayList<Integer> tag = new ArrayList<Integer>();
				// Unlike works_list, "ico" is outside the inner try, so a task without it makes
				// the whole method return null. Each element's integer item_id is kept in order,
				// so [{"item_id":3},{"item_id":7}] gives [3, 7].
				JSONArray icoJsonArray = tasklist.getJSONArray("ico");
				int j = icoJsonArray.length();

				for(int k=0;k<j;k++){
					JSONObject jsonObject = icoJsonArray.getJSONObject(k);
					tag.add(jsonObject.getInt("item_id"));
				}
				data.setServicetag(tag);

				list.add(data);
			}
			
			
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
	}
	/**
	 * Parses quick-release tasks from the "data" array in the same element-by-element way as
	 * taskListJson. It reads the quick-release description and price fields and an attached-file
	 * list instead of works and icons.
	 */
	public static ArrayList<QuickReleaseTask> quicktaskListJson(String json){
		try {
			ArrayList<QuickReleaseTask> list = new ArrayList<>();
			JSONObject obj = new JSONObject(json);

			JSONArray array = obj.getJSONArray("data");
			for(int i=0,size = array.length();i<size;i++){
				QuickReleaseTask data = new QuickReleaseTask();
				JSONObject tasklist = array.getJSONObject(i);
				data.setTask_id(JsonFormat.getJSONString(tasklist, "task_id"));
				data.setTask_content(JsonFormat.getJSONString(tasklist, "task_akey_desc"));
				data.setTask_type(JsonFormat.getJSONString(tasklist,"task_type"));
				data.setTask_status(JsonFormat.getJSONString(tasklist, "task_status"));
				data.setTask_price(JsonFormat.getJSONString(tasklist, "task_akey_price"));
				data.setUid(JsonFormat.getJSONString(tasklist, "uid"));

				// A missing "task_file" key throws and turns the whole list into null. An empty
				// array leaves that task's file list unset rather than empty.
				JSONArray file = tasklist.getJSONArray("task_file");
				if(file != null && file.length()>0){
					ArrayList<EditTaskFile> fl = new ArrayList<EditTaskFile>();
					for(int s=0;s<file.length();s++){
						EditTaskFile taskFile;
						taskFile=new EditTaskFile();
						JSONObject fileJson=file.getJSONObject(s);
						taskFile.setId(fileJson.getString("file_id"));
						taskFile.setName(fileJson.getString("save_name"));
						taskFile.setShow_name(fileJson.getString("file_name"));
						// file_ext is stored as the file's type. getInt accepts a number or a
						// numeric string and throws a JSONException otherwise.
						taskFile.setType(fileJson.getInt("file_ext"));
						fl.add(taskFile);
					}
					data.setFiles(fl);
				}

				list.add(data);
			}


			return list;
		} catch (JSONException e) {
			e.printStackTrace();

			return null;
		}
	}
	/**
	 * Single-object counterpart of taskListJson: it reads the same task fields from the "data"
	 * object, except satisfaction, and returns null on a JSONException.
	 */
	public static TaskListData taskListData(String json){
		TaskListData data = new TaskListData();
		try {
			JSONObject obj = new JSONObject(json);
			
			JSONObject jsondata = obj.getJSONObject("data");
			data.setTaskID(JsonFormat.getJSONString(jsondata, "task_id"));
			data.setTitle(JsonFormat.getJSONString(jsondata, "task_title"));
			data.setMoney(JsonFormat.getJSONString(jsondata, "money_cover"));
			data.setJoin(JsonFormat.getJSONString(jsondata, "work_num"));
			data.setTime(JsonFormat.getJSONString(jsondata, "time_desc"));
			data.setWork_id(JsonFormat.getJSONString(jsondata, "work_id"));
			data.setTask_type(JsonFormat.getJSONString(jsondata, "task_type"));	
			data.setMoney_pay(JsonFormat.getJSONString(jsondata, "show_pay_price"));
			data.setModel_id(JsonFormat.getJSONString(jsondata, "model_id"));
			data.setModel_name(JsonFormat.getJSONString(jsondata, "model_name"));		
			data.setTask_status(JsonFormat.getJSONString(jsondata, "task_status"));		
			data.setLeft_work_id(JsonFormat.getJSONString(jsondata, "left_work_id"));		
			data.setUid(JsonFormat.getJSONString(jsondata, "uid"));
			data.setJoinData(taskJoinData(jsondata));
			try {
				JSONArray workjsonArray = jsondata.getJSONArray("works_list");
				if (workjsonArray != null) {
					int k= workjsonArray.length();
					ArrayList<EvalusateData> evalusateDatas = new ArrayList<>();
					for(int j=0;j<k;j++){
						EvalusateData evalusateData = new EvalusateData();
						JSONObject jsonObject1 = workjsonArray.getJSONObject(j);
						evalusateData.setWord_status(Integer.valueOf(jsonObject1.getString("work_status")));
						evalusateData.setShopname(jsonObject1.getString("shop_name"));
						evalusateData.setWork_id(jsonObject1.getString("work_id"));
						evalusateData.setLevel_txt(jsonObject1.getString("w_level_txt"));
						evalusateData.setMark_status("1");
						evalusateData.isDo = false;
						evalusateDatas.add(evalusateData);
					}
					data.setEvalusateDataList(evalusateDatas);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<Integer> tag = new ArrayList<>();
			// As in the list version, a missing "ico" array fails the whole parse and returns
			// null, even though the earlier fields were already filled in.
			JSONArray icoJsonArray = jsondata.getJSONArray("ico");
			int j = icoJsonArray.length();

			for(int k=0;k<j;k++){
				JSONObject jsonObject = icoJsonArray.getJSONObject(k);
				tag.add(jsonObject.getInt("item_id"));
			}
			data.setServicetag(tag);
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
		
		
		return data;
	}
	/**
	 * Takes an already parsed response object rather than a string. It catches every Exception, so
	 * a missing key, a wrong type or a null argument returns null instead of a partial result.
	 */
	public static QuickReleaseTask quickReleaseTaskdata(JSONObject obj){
		try {
			QuickReleaseTask data = new QuickReleaseTask();

			JSONObject jsondata = obj.getJSONObject("data");
			data.setTask_id(JsonFormat.getJSONString(jsondata, "task_id"));
			data.setTask_content(JsonFormat.getJSONString(jsondata, "task_akey_desc"));
			data.setTask_type(JsonFormat.getJSONString(jsondata, "task_type"));
			data.setTask_status(JsonFormat.getJSONString(jsondata, "task_status"));
			data.setTask_price(JsonFormat.getJSONString(jsondata, "task_akey_price"));
			data.setUid(JsonFormat.getJSONString(jsondata, "uid"));
			JSONArray file = jsondata.getJSONArray("task_file");
			if(file != null && file.length()>0){
				ArrayList<EditTaskFile> fl = new ArrayList<EditTaskFile>();
				for(int s=0;s<file.length();s++){
					EditTaskFile taskFile;
					taskFile=new EditTaskFile();
					JSONObject fileJson=file.getJSONObject(s);
					taskFile.setId(fileJson.getString("file_id"));
					taskFile.setName(fileJson.getString("save_name"));
					taskFile.setShow_name(fileJson.getString("file_name"));
					taskFile.setType(fileJson.getInt("file_ext"));
					fl.add(taskFile);
				}
				data.setFiles(fl);
			}

			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the value and text of the two action buttons plus the is_edit flag. All five keys are
	 * required; if any is missing or cannot be converted, the method returns null rather than a
	 * partly filled object.
	 */
	private static TaskSendData taskJoinData(JSONObject jsonObject){
		 TaskSendData data;
		try{
			 data=new TaskSendData();
			 data.setBtnOneValue(jsonObject.getInt("task_action_value"));
			 data.setBtnOneText(jsonObject.getString("task_action_name"));
			 data.setBtnTwoValue(jsonObject.getInt("task_action_value_two"));
			 data.setBtnTwoText(jsonObject.getString("task_action_name_two"));
			 data.setIs_edit(jsonObject.getInt("is_edit"));
		}catch(Exception e){
			data=null;
		}
		return data;
	}

	/**
	 * Builds one NearShop per element of "data", in order, including coordinates, rating texts and
	 * the skill tag list. A JSONException anywhere returns null for the whole list.
	 */
	public static ArrayList<NearShop> nearShopJson(String json){
		try {
			ArrayList<NearShop> list = new ArrayList<NearShop>();
			JSONObject obj = new JSONObject(json);
			
			JSONArray array = obj.getJSONArray("data");
			for(int i=0,size = array.length();i<size;i++){
				NearShop data = new NearShop();
				JSONObject tasklist = array.getJSONObject(i);
				data.setHaoping(JsonFormat.getJSONString(tasklist, "haoping"));
				data.setShop_id(JsonFormat.getJSONString(tasklist, "shop_id"));
				data.setShop_name(JsonFormat.getJSONString(tasklist, "shop_name"));
				data.setDistance(JsonFormat.getJSONString(tasklist, "distance"));
				data.setShop_level_txt(JsonFormat.getJSONString(tasklist, "shop_level_txt"));
				data.setW_level_txt(JsonFormat.getJSONString(tasklist, "w_level_txt"));
				data.setTotalsale(JsonFormat.getJSONString(tasklist, "totalsale"));
				data.setSkill_name(JsonFormat.getJSONString(tasklist, "skill_name"));
				// lat and lng arrive as strings and are turned into doubles with Double.valueOf,
				// so "22.54" becomes 22.54. A non-numeric string throws NumberFormatException,
				// which the JSONException catch does not handle.
				data.setTaskLat(Double.valueOf(JsonFormat.getJSONString(tasklist, "lat")));
				data.setTaskLng(Double.valueOf(JsonFormat.getJSONString(tasklist, "lng")));
				data.setCredit_score(JsonFormat.getJSONString(tasklist, "credit_score"));
				data.setUser_pic(JsonFormat.getJSONString(tasklist, "user_pic"));
				data.setIs_favorite(JsonFormat.getJSONString(tasklist, "is_favorite"));
				// uid is the only field in this loop read through getJSONInt rather than
				// getJSONString.
				data.setUid(JsonFormat.getJSONInt(tasklist, "uid"));
				data.setMoneytotal(JsonFormat.getJSONString(tasklist, "moneytotal"));
                // The "skill" array is fetched before the remaining fields are copied; if it is
                // absent, getJSONArray throws and the whole list becomes null. Each entry becomes
                // a TagData holding indus_id and indus_name, in array order.
                JSONArray arr=tasklist.getJSONArray("skill");
                data.setIntegrity(JsonFormat.getJSONString(tasklist, "integrity"));
                data.setChief(JsonFormat.getJSONString(tasklist, "chief_designer"));
				data.setTake_num(JsonFormat.getJSONString(tasklist, "task_bid_num"));
				if(arr!=null){
					ArrayList<TagData> list1=new ArrayList<TagData>();
					for(int j=0;j<arr.length();j++){
						TagData temp=new TagData();
						JSONObject b = arr.getJSONObject(j);
						temp.setIndus_id(b.getString("indus_id"));
						temp.setIndus_name(b.getString("indus_name"));
						list1.add(temp);
					}
					data.setSkill(list1);
				}

				list.add(data);
			}
			
			
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	
	/**
	 * Fills a ReleaseTask with the fields used to edit an existing task, all read from the "data"
	 * object. On a JSONException the partly filled object is dropped and null is returned.
	 */
	public static ReleaseTask taskEditData(String json){
		ReleaseTask data = new ReleaseTask();
		try {
			JSONObject obj = new JSONObject(json);
			
			JSONObject objdata = obj.getJSONObject("data");
			data.setTask_id(JsonFormat.getJSONString(objdata, "task_id"));
			data.setTask_title(JsonFormat.getJSONString(objdata, "task_title"));
			data.setTask_desc(JsonFormat.getJSONString(objdata, "task_desc"));

			String c_task_cash = JsonFormat.getJSONString(objdata, "task_cash");//威客投稿赏金
			String c_task_day = JsonFormat.getJSONString(objdata, "task_day");//投稿时间
			String c_task_cash_coverage = JsonFormat.getJSONString(objdata, "task_cash_coverage");//投稿人数
			String c_w_level = JsonFormat.getJSONString(objdata, "w_level");//投稿 威客等级

			String c_model_id = JsonFormat.getJSONString(objdata, "model_id");//悬赏 任务模式
			String c_txt_prize_count = JsonFormat.getJSONString(objdata, "txt_prize_count");//悬赏 获奖人数
			String c_rw_num = JsonFormat.getJSONString(objdata, "rw_num");//悬赏 投稿人数

			data.setTask_cash(c_task_cash);
			data.setTask_day(c_task_day);
			data.setTask_cash_coverage(c_task_cash_coverage);
			data.setW_level(c_w_level);

			data.setModel_id(c_model_id);
			data.setRw_num(c_rw_num);
			data.setTxt_prize_count(c_txt_prize_count);

			data.setG_id(JsonFormat.getJSONString(objdata, "g_id"));
			data.setIndus_pid(JsonFormat.getJSONString(objdata, "indus_pid"));
			data.setIndus_id(JsonFormat.getJSONString(objdata, "indus_id"));
			data.setType_name(JsonFormat.getJSONString(objdata, "indus_name"));
			data.setSerivce_name(JsonFormat.getJSONString(objdata, "item_code_name"));
			data.setW_city(JsonFormat.getJSONString(objdata, "w_city"));
			data.setW_province(JsonFormat.getJSONString(objdata, "w_province"));
			data.setW_city_id(JsonFormat.getJSONString(objdata, "w_city_id"));
			data.setW_province_id(JsonFormat.getJSONString(objdata, "w_province_id"));
			data.setAftermarket(JsonFormat.getJSONString(objdata, "aftermarket"));
			data.setCarry_out(JsonFormat.getJSONString(objdata, "carry_out"));	
			data.setOriginal(JsonFormat.getJSONString(objdata, "original"));	
			data.setIshide(JsonFormat.getJSONString(objdata, "ishide"));
			data.setPhone(JsonFormat.getJSONString(objdata, "phone"));

			data.setTask_status(JsonFormat.getJSONString(objdata, "task_status"));

			data.setWork_count(JsonFormat.getJSONString(objdata, "work_count"));

			data.setQq(JsonFormat.getJSONString(objdata, "qq"));
			data.setWeixin(JsonFormat.getJSONString(objdata, "weixin"));

			data.setTask_value1(JsonFormat.getJSONString(objdata, "task_value1"));
			data.setTask_value2(JsonFormat.getJSONString(objdata, "task_value2"));
			data.setTask_value3(JsonFormat.getJSONString(objdata, "task_value3"));
			data.setTask_value4(JsonFormat.getJSONString(objdata, "task_value4"));
			data.setTask_value5(JsonFormat.getJSONString(objdata, "task_value5"));

			data.setIndus_price(JsonFormat.getJSONString(objdata, "indus_price"));

			data.setCash_status(JsonFormat.getJSONString(objdata, "cash_status"));


			// comma-separated list of item code names
			String un = JsonFormat.getJSONString(objdata, "un_item_code_name");
			// A null or empty value leaves the list unset. Otherwise split cuts at every comma, so
			// "a,b,c" gives [a, b, c]; trailing empty pieces are dropped, so "a,b," gives [a, b].
			if(un != null && !un.equals("")){
				String[] sting = un.split(",");
				ArrayList<String> strings = new ArrayList<>();
				Collections.addAll(strings, sting);
				data.setUn_item_code_name(strings);
			}

			// A missing "task_file" key throws and makes the method return null. An empty array
			// leaves the file list unset.
			JSONArray file = objdata.getJSONArray("task_file");
			if(file != null && file.length()>0){
				ArrayList<EditTaskFile> fl = new ArrayList<>();
				for(int i=0;i<file.length();i++){
					EditTaskFile taskFile;
					taskFile=new EditTaskFile();
					JSONObject fileJson=file.getJSONObject(i);
					taskFile.setId(fileJson.getString("file_id"));
					taskFile.setName(fileJson.getString("save_name"));
					taskFile.setShow_name(fileJson.getString("file_name"));
					taskFile.setType(fileJson.getInt("file_ext"));
					fl.add(taskFile);
				}
				data.setFiles(fl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		
		return data;
	}
}
