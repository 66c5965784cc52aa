/*
 * Converts server JSON response strings into the app's task and shop model objects. Each public
 * method parses one whole response and reads its "data" member, as an array for the lists of
 * nearby shops, quick-release tasks and task entries, or as an object for one released task or one
 * task detail. Fields are then copied into setters, mostly through JsonFormat.getJSONString. Both
 * task-list parsers share the private TaskSendData reader and repeat the same grouped optional
 * sections, each in its own try so that one missing block does not stop the others. The list
 * parsers and the detail parser return null on a JSONException from a required part, while
 * parseReleaseTask returns its object filled as far as parsing got.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.EditTaskFile;
import com.norreza.employer.android.model.NearShop;
import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.model.TaskSendData;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state between calls, so calls can be made in any order.
 */
public class TaskJsonParser {
    // 报名需要上传的数据
    private static TaskSendData parseTaskSendData(JSONObject json) {
        // Reads the two action buttons and the edit flag directly from the object the caller is
        // parsing, not from a nested object. getInt and getString throw on a missing key, and the
        // empty catch turns any such failure into a null result. Callers therefore store null as
        // join data whenever even one of the five keys is absent.
        try {
            TaskSendData taskSendData = new TaskSendData();
            // getInt accepts a JSON number or a numeric string, so "2" yields 2, while a
            // non-numeric string such as "abc" throws and ends in a null result.
            taskSendData.setBtnOneValue(json.getInt("task_action_value"));
            taskSendData.setBtnOneText(json.getString("task_action_name"));
            taskSendData.setBtnTwoValue(json.getInt("task_action_value_two"));
            taskSendData.setBtnTwoText(json.getString("task_action_name_two"));
            taskSendData.setIs_edit(json.getInt("is_edit"));
            return taskSendData;
        } catch (Exception e) {
        }
        // Reached only through the catch, so a partly filled TaskSendData is never returned.
        return null;
    }

    
    //获取就近店铺列表
    public static ArrayList<NearShop> parseNearShopList(String jsonstring) {
    	// Builds one NearShop per element of the "data" array, in response order. Only
    	// JSONException is caught. A missing "data", a non-object element or a missing "skill"
    	// array in any single shop discards the whole list and returns null, rather than skipping
    	// just that shop.
    	try {
    		ArrayList<NearShop> taskList = new ArrayList<NearShop>();
			JSONObject json = new JSONObject(jsonstring);
			JSONArray jsonArray = json.getJSONArray("data");
    		int length = jsonArray.length();
    		JSONObject jsonObject;
    		NearShop nearShop;
    		for(int i=0;i<length;i++){
    			nearShop = new NearShop();
    			jsonObject = jsonArray.getJSONObject(i);
		        //数据解析
    			nearShop.setHaoping(JsonFormat.getJSONString(jsonObject, "haoping"));
    			nearShop.setShop_id(JsonFormat.getJSONString(jsonObject, "shop_id"));
    			nearShop.setShop_name(JsonFormat.getJSONString(jsonObject, "shop_name"));
    			nearShop.setDistance(JsonFormat.getJSONString(jsonObject, "distance"));
    			nearShop.setShop_level_txt(JsonFormat.getJSONString(jsonObject, "shop_level_txt"));
    			nearShop.setW_level_txt(JsonFormat.getJSONString(jsonObject, "w_level_txt"));
    			nearShop.setTotalsale(JsonFormat.getJSONString(jsonObject, "totalsale"));
    			nearShop.setSkill_name(JsonFormat.getJSONString(jsonObject, "skill_name"));
    			// Coordinates arrive as JSON values read as text and are then converted to double
    			// by TypeConversionUtil.
    			nearShop.setTaskLat(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "lat")));
    			nearShop.setTaskLng(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "lng")));
    			nearShop.setCredit_score(JsonFormat.getJSONString(jsonObject, "credit_score"));
    			nearShop.setUser_pic(JsonFormat.getJSONString(jsonObject, "user_pic"));
    			nearShop.setIs_favorite(JsonFormat.getJSONString(jsonObject, "is_favorite"));
    			// uid is the one field here read as an int through getJSONInt; every other scalar
    			// is kept as a string.
    			nearShop.setUid(JsonFormat.getJSONInt(jsonObject, "uid"));
    			nearShop.setMoneytotal(JsonFormat.getJSONString(jsonObject, "moneytotal"));
    			// getJSONArray throws JSONException when "skill" is missing or is not an array, so
    			// every shop must carry this key or the whole call returns null.
    			JSONArray skill_json = jsonObject.getJSONArray("skill");

    			nearShop.setIntegrity(JsonFormat.getJSONString(jsonObject, "integrity"));
    			nearShop.setChief(JsonFormat.getJSONString(jsonObject, "chief_designer"));
    			nearShop.setTake_num(JsonFormat.getJSONString(jsonObject, "task_bid_num"));//已参与
    			nearShop.setUsername(JsonFormat.getJSONString(jsonObject, "username"));

                // Skill tags are built after the remaining scalar fields. Each tag element must be
                // an object holding both indus_id and indus_name, and an element missing either
                // one throws out of the method.
                if (skill_json != null) {
                    ArrayList<TagData> tagDataArrList = new ArrayList<TagData>();
                    TagData tagData;
                    for (int j = 0; j < skill_json.length(); j++) {
                        tagData = new TagData();

                        JSONObject indus_json = skill_json.getJSONObject(j);

                        tagData.setIndus_id(indus_json.getString("indus_id"));
                        tagData.setIndus_name(indus_json.getString("indus_name"));

                        tagDataArrList.add(tagData);
                    }
                    nearShop.setSkill(tagDataArrList);
                }
                // The shop is added only after its tags are built, so a returned list never holds
                // a half-built shop.
                taskList.add(nearShop);
    		}
            return taskList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	// null signals a JSON error to the caller, whereas an empty "data" array yields an empty
    	// list.
    	return null;
    }
    
    
    
    //获取快速发布任务列表
    public static ArrayList<QuickReleaseTask> parseQuickReleaseTaskList(String jsonstring) {
    	// Maps each element of "data" to a QuickReleaseTask. The content and price come from the
    	// task_akey_desc and task_akey_price keys rather than from keys matching the setter names.
    	// As with the shop list, any JSONException returns null for the whole response, including
    	// a missing task_file array in a single element.
    	try {
    		ArrayList<QuickReleaseTask> taskList = new ArrayList<QuickReleaseTask>();
			JSONObject json = new JSONObject(jsonstring);
			JSONArray jsonArray = json.getJSONArray("data");
    		int length = jsonArray.length();
    		JSONObject jsonObject;
    		QuickReleaseTask quickReleaseTask;
    		JSONArray attechments;
    		for(int i=0;i<length;i++){
    			quickReleaseTask = new QuickReleaseTask();
    			jsonObject = jsonArray.getJSONObject(i);
		        //数据解析
    			quickReleaseTask.setTask_id(JsonFormat.getJSONString(jsonObject, "task_id"));
    			quickReleaseTask.setTask_content(JsonFormat.getJSONString(jsonObject, "task_akey_desc"));
    			quickReleaseTask.setTask_type(JsonFormat.getJSONString(jsonObject, "task_type"));
    			quickReleaseTask.setTask_status(JsonFormat.getJSONString(jsonObject, "task_status"));
    			quickReleaseTask.setTask_price(JsonFormat.getJSONString(jsonObject, "task_akey_price"));
    			quickReleaseTask.setUid(JsonFormat.getJSONString(jsonObject, "uid"));
    			quickReleaseTask.setPub_time(JsonFormat.getJSONString(jsonObject, "pub_time"));
    			// task_file must be present as an array on every element, even when it holds no
    			// files.
    			attechments = jsonObject.getJSONArray("task_file");
                // An empty attachment array leaves setFiles uncalled, so the task keeps
                // QuickReleaseTask's own default for files rather than receiving an empty list.
                if (attechments != null && attechments.length() > 0) {
                    ArrayList<EditTaskFile> taskFiles = new ArrayList<EditTaskFile>();
                    EditTaskFile editTaskFile;
                    JSONObject attechment;
                    for (int j = 0; j < attechments.length(); j++) {
                        editTaskFile = new EditTaskFile();
                        attechment = attechments.getJSONObject(j);
                        editTaskFile.setId(attechment.getString("file_id"));
                        editTaskFile.setName(attechment.getString("save_name"));
                        editTaskFile.setShow_name(attechment.getString("file_name"));
                        // file_ext is read with getInt, so the extension code must be numeric.
                        // Each attachment also needs file_id, save_name and file_name. save_name
                        // becomes the name and file_name becomes the displayed name.
                        editTaskFile.setType(attechment.getInt("file_ext"));

                        taskFiles.add(editTaskFile);
                    }
                    quickReleaseTask.setFiles(taskFiles);
                }

                // Each task is appended only after its attachments are read, keeping list order
                // equal to the response order.
                taskList.add(quickReleaseTask);
    		}
            return taskList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return null;
    }

    //获取发布的任务
    public static ReleaseTask parseReleaseTask(String jsonstring) {
    	// The result is created before the try, so unlike the list parsers this method returns a
    	// ReleaseTask even when the string is not JSON or "data" is missing. Fields set before the
    	// failure point keep their values and later ones stay unset. Every Exception is caught
    	// here, not only JSONException.
    	ReleaseTask releaseTask = new ReleaseTask();
        try {
			JSONObject json = new JSONObject(jsonstring);
			JSONObject jsonObject = json.getJSONObject("data");
    		JSONArray attechments;
		    //数据解析
    		releaseTask.setTask_id(JsonFormat.getJSONString(jsonObject, "task_id"));
    		releaseTask.setTask_title(JsonFormat.getJSONString(jsonObject, "task_title"));
    		releaseTask.setTask_desc(JsonFormat.getJSONString(jsonObject, "task_desc"));
    		releaseTask.setTask_cash(JsonFormat.getJSONString(jsonObject, "task_cash"));
    		releaseTask.setTask_day(JsonFormat.getJSONString(jsonObject, "task_day"));
    		releaseTask.setTask_cash_coverage(JsonFormat.getJSONString(jsonObject, "task_cash_coverage"));
    		releaseTask.setW_level(JsonFormat.getJSONString(jsonObject, "w_level"));
    		
    		releaseTask.setModel_id(JsonFormat.getJSONString(jsonObject, "model_id"));
    		releaseTask.setRw_num(JsonFormat.getJSONString(jsonObject, "rw_num"));
    		releaseTask.setTxt_prize_count(JsonFormat.getJSONString(jsonObject, "txt_prize_count"));
    		releaseTask.setG_id(JsonFormat.getJSONString(jsonObject, "g_id"));
    		releaseTask.setIndus_pid(JsonFormat.getJSONString(jsonObject, "indus_pid"));

    		releaseTask.setIndus_id(JsonFormat.getJSONString(jsonObject, "indus_id"));
    		// indus_name and item_code_name go into setters with different names, as the type name
    		// and the service name.
    		releaseTask.setType_name(JsonFormat.getJSONString(jsonObject, "indus_name"));
    		releaseTask.setSerivce_name(JsonFormat.getJSONString(jsonObject, "item_code_name"));

            releaseTask.setW_city(JsonFormat.getJSONString(jsonObject, "w_city"));
            releaseTask.setW_province(JsonFormat.getJSONString(jsonObject, "w_province"));
            releaseTask.setW_city_id(JsonFormat.getJSONString(jsonObject, "w_city_id"));
            releaseTask.setW_province_id(JsonFormat.getJSONString(jsonObject, "w_province_id"));

            releaseTask.setAftermarket(JsonFormat.getJSONString(jsonObject, "aftermarket"));
            releaseTask.setCarry_out(JsonFormat.getJSONString(jsonObject, "carry_out"));
            releaseTask.setOriginal(JsonFormat.getJSONString(jsonObject, "original"));

            releaseTask.setIshide(JsonFormat.getJSONString(jsonObject, "ishide"));
            releaseTask.setPhone(JsonFormat.getJSONString(jsonObject, "phone"));

            releaseTask.setTask_status(JsonFormat.getJSONString(jsonObject, "task_status"));
            releaseTask.setWork_count(JsonFormat.getJSONString(jsonObject, "work_count"));

            releaseTask.setQq(JsonFormat.getJSONString(jsonObject, "qq"));
            releaseTask.setWeixin(JsonFormat.getJSONString(jsonObject, "weixin"));

            releaseTask.setTask_value1(JsonFormat.getJSONString(jsonObject, "task_value1"));
            releaseTask.setTask_value2(JsonFormat.getJSONString(jsonObject, "task_value2"));
            releaseTask.setTask_value3(JsonFormat.getJSONString(jsonObject, "task_value3"));
            releaseTask.setTask_value4(JsonFormat.getJSONString(jsonObject, "task_value4"));
            releaseTask.setTask_value5(JsonFormat.getJSONString(jsonObject, "task_value5"));

            releaseTask.setIndus_price(JsonFormat.getJSONString(jsonObject, "indus_price"));
            releaseTask.setCash_status(JsonFormat.getJSONString(jsonObject, "cash_status"));

            String un_item_code_name = JsonFormat.getJSONString(jsonObject, "un_item_code_name");
            // Both null and the empty string skip the split, leaving un_item_code_name unset on
            // the result.
            if (un_item_code_name != null && !un_item_code_name.equals("")) {
                // String.split on "," turns "a,b,c" into three entries and drops trailing empty
                // pieces, so "a,b," gives two. A leading comma is kept, so ",a" gives an empty
                // first entry. Spaces are not trimmed, so "a, b" yields "a" and " b".
                String[] str = (un_item_code_name.split(","));
                ArrayList<String> arrayList = new ArrayList<>();
                Collections.addAll(arrayList, str);
                releaseTask.setUn_item_code_name(arrayList);
            }
            // Read last, so a missing or non-array task_file throws only after every scalar field
            // above has been set. It then leaves just the files unset.
            attechments = jsonObject.getJSONArray("task_file");
            if (attechments != null && attechments.length() > 0) {
                ArrayList<EditTaskFile> taskFiles = new ArrayList<EditTaskFile>();
                EditTaskFile editTaskFile;
                JSONObject attechment;
                for (int j = 0; j < attechments.length(); j++) {
                    editTaskFile = new EditTaskFile();
                    attechment = attechments.getJSONObject(j);
                    editTaskFile.setId(attechment.getString("file_id"));
                    editTaskFile.setName(attechment.getString("save_name"));
                    editTaskFile.setShow_name(attechment.getString("file_name"));
                    // Same attachment mapping as the quick-release list: an int extension code,
                    // save_name as the name and file_name as the displayed name.
                    editTaskFile.setType(attechment.getInt("file_ext"));

                    taskFiles.add(editTaskFile);
                }
                releaseTask.setFiles(taskFiles);
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }
    	// Returned on success and on failure alike, so callers cannot tell from a null check
    	// whether parsing stopped early.
    	return releaseTask;
    }
    
    //我的雇佣/任务详情/数据解析
    public static TaskListData parseTaskListData(String jsonstring) {

    	// Parses the single object under "data" for one task detail. Core fields and join data are
    	// read first. Four independent try blocks then cover delay settings with buttons, delay
    	// rule tips, fee and count fields, and the works list. A failure in one of these leaves
    	// the others untouched. The "ico" array sits outside those blocks, so its absence returns
    	// null and discards everything already parsed.
    	TaskListData taskListData = new TaskListData();
        
        try {
        	JSONObject json = new JSONObject(jsonstring);
        	JSONObject jsonObject = json.getJSONObject("data");
            //数据解析
		    taskListData.setTaskID(JsonFormat.getJSONString(jsonObject, "task_id"));
		    taskListData.setTitle(JsonFormat.getJSONString(jsonObject, "task_title"));
		    taskListData.setMoney(JsonFormat.getJSONString(jsonObject, "money_cover"));
		    taskListData.setJoin(JsonFormat.getJSONString(jsonObject, "work_num"));
		    taskListData.setTime(JsonFormat.getJSONString(jsonObject, "time_desc"));
		    taskListData.setWork_id(JsonFormat.getJSONString(jsonObject, "work_id"));
		    taskListData.setTask_type(JsonFormat.getJSONString(jsonObject, "task_type"));
		    taskListData.setMoney_pay(JsonFormat.getJSONString(jsonObject, "show_pay_price"));
		    taskListData.setModel_id(JsonFormat.getJSONString(jsonObject, "model_id"));
		    taskListData.setModel_name(JsonFormat.getJSONString(jsonObject, "model_name"));
		    taskListData.setTask_status(JsonFormat.getJSONString(jsonObject, "task_status"));
		    taskListData.setLeft_work_id(JsonFormat.getJSONString(jsonObject, "left_work_id"));
		    taskListData.setUid(JsonFormat.getJSONString(jsonObject, "uid"));
            //报名需要上传的数据，是否可以报名
            taskListData.setJoinData(parseTaskSendData(jsonObject));

            // The delay and cash setters run before button_arr is read. A missing button_arr
            // therefore keeps those values and leaves only the button list unset, while a failure
            // in an earlier setter skips everything after it in this block.
            try {
                //延期雇佣相关数据
                taskListData.setIs_delay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_delay")));//用来判断是否可延期
                taskListData.setDelay_max_day(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_max_day")));//最大延期天数
                taskListData.setDelay_min_cash(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_min_cash")));//可延期的最小金额
                taskListData.setDelay_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_count")));//延期当前次数
                taskListData.setPart_cash(JsonFormat.getJSONString(jsonObject, "part_cash"));
                taskListData.setTotal_cash(JsonFormat.getJSONString(jsonObject, "total_cash"));
                taskListData.setFinal_cash(JsonFormat.getJSONString(jsonObject, "final_cash"));
                JSONArray buttons = jsonObject.getJSONArray("button_arr");
                int length = buttons.length();
                ArrayList<KeyValueData> buttonArr = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                	JSONObject button = buttons.getJSONObject(i);
                	KeyValueData keyValueData = new KeyValueData();
                	// button_key is converted from text to an integer, so "3" becomes 3, while
                	// button_value stays text. Buttons keep their response order.
                	keyValueData.setButton_key(TypeConversionUtil.stringToInteger(button.getString("button_key")));
                	keyValueData.setButton_value(button.getString("button_value"));
                	buttonArr.add(keyValueData);
                }
                taskListData.setButton_arr(buttonArr);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            try {
                // Each tip is read by index as a string. A missing delay_rule_tip array prints a
                // trace and leaves the tip list unset.
                JSONArray rules = jsonObject.getJSONArray("delay_rule_tip");
            	int rulesLength = rules.length();
            	ArrayList<String> delay_rule_tip = new ArrayList<>();
            	for (int i = 0; i < rulesLength; i++) {
            		delay_rule_tip.add(rules.getString(i));
    			}
            	taskListData.setDelay_rule_tip(delay_rule_tip);//雇佣延期规则数据
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            try {
                // If any call in this block throws, the setters after it are skipped. For example,
                // a failure on cost_fee leaves single_cash, work_count, task_cash and indus_id
                // unset. Counts become integers and cash and fee values become doubles.
                taskListData.setDelay_min_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_min_count")));//延期最小人数
                taskListData.setIs_hege(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_hege")));
                taskListData.setDelay_day_count_fee(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_day_count_fee")));
                taskListData.setCost_fee(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "cost_fee")));
                taskListData.setSingle_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "single_cash")));
                taskListData.setWork_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "work_count")));
                taskListData.setTask_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "task_cash")));
                taskListData.setIndus_id(JsonFormat.getJSONString(jsonObject, "indus_id"));
            } catch (Exception e) {
            	e.printStackTrace();
            }
    		// Only JSONException is caught for the works list. The outer catch also handles only
    		// JSONException, so any other exception type raised here propagates out of the method.
    		try {
    			JSONArray works_list = jsonObject.getJSONArray("works_list");
    			if (works_list != null) {
    				int len = works_list.length();
    				EvalusateData ed;
    				ArrayList<EvalusateData> evalusateDataList = new ArrayList<>();
    				for (int i = 0; i < len; i++) {
    					ed = new EvalusateData();
    					JSONObject obj = works_list.getJSONObject(i);
    					// The JSON key is work_status, stored through setWord_status. The status
    					// text is converted to an integer and the shop, work id and level are kept
    					// as strings.
    					ed.setWord_status(TypeConversionUtil.stringToInteger(obj.getString("work_status")));
    					ed.setShopname(obj.getString("shop_name"));
    					ed.setWork_id(obj.getString("work_id"));
    					ed.setLevel_txt(obj.getString("w_level_txt"));
    					// Every entry starts with mark status "1" and isDo false whatever the
    					// response says. These are local starting values, not fields read from the
    					// server.
    					ed.setMark_status("1");
    					ed.isDo = false;
    					evalusateDataList.add(ed);
    				}
    				taskListData.setEvalusateDataList(evalusateDataList);
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

            //服务标签
            ArrayList<Integer> servicetagList = new ArrayList<Integer>();
            // Required: a missing "ico" array throws into the outer catch and discards the whole
            // detail. Each element must be an object with an integer item_id, and the tags keep
            // response order.
            JSONArray ico = jsonObject.getJSONArray("ico");
            int ic = ico.length();
            for (int i = 0; i < ic; i++) {
                int tag = ico.getJSONObject(i).getInt("item_id");
                servicetagList.add(tag);
            }
            taskListData.setServicetag(servicetagList);
            
            // Reached only when "ico" parsed, so a non-null result always carries a service tag
            // list.
            return taskListData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null only after a JSONException from the data object, the core reads or the ico array.
        return null;
        
    }

    /**
     * Applies the detail parser's field layout to each element of the "data" array and adds
     * satisfaction, task_model_id, is_realname and invoice_no_process. task_model_id and ico are
     * read outside any inner try, so a single element lacking either one makes the whole list
     * null. A missing optional section affects only its own element.
     */
    public static ArrayList<TaskListData> parseTaskListDataList(String jsonstring) {

        try {
			ArrayList<TaskListData> list = new ArrayList<>();
        	JSONObject json = new JSONObject(jsonstring);
        	JSONArray jsonArray = json.getJSONArray("data");
            TaskListData taskListData;
    		JSONObject jsonObject;
    		JSONArray works_list;
    		int length = jsonArray.length();
    		for(int i = 0; i < length; i++){
    			taskListData = new TaskListData();
    			jsonObject = jsonArray.getJSONObject(i);
		        //数据解析
    			taskListData.setTaskID(JsonFormat.getJSONString(jsonObject, "task_id"));
    			taskListData.setTitle(JsonFormat.getJSONString(jsonObject, "task_title"));
    			taskListData.setMoney(JsonFormat.getJSONString(jsonObject, "money_cover"));
    			taskListData.setMoney_pay(JsonFormat.getJSONString(jsonObject, "show_pay_price"));
    			taskListData.setJoin(JsonFormat.getJSONString(jsonObject, "work_num"));
    			taskListData.setTime(JsonFormat.getJSONString(jsonObject, "time_desc"));
    			taskListData.setWork_id(JsonFormat.getJSONString(jsonObject, "work_id"));
    			taskListData.setTask_type(JsonFormat.getJSONString(jsonObject, "task_type"));
    			taskListData.setModel_id(JsonFormat.getJSONString(jsonObject, "model_id"));
    			// Read with getInt and no fallback, so unlike model_id this key must exist on
    			// every element and be numeric.
    			taskListData.setTask_model_id(jsonObject.getInt("task_model_id"));
    			taskListData.setModel_name(JsonFormat.getJSONString(jsonObject, "model_name"));
    			taskListData.setTask_status(JsonFormat.getJSONString(jsonObject, "task_status"));
    			taskListData.setLeft_work_id(JsonFormat.getJSONString(jsonObject, "left_work_id"));
		        taskListData.setUid(JsonFormat.getJSONString(jsonObject, "uid"));
		        taskListData.setSatisfaction(JsonFormat.getJSONString(jsonObject, "satisfaction"));

		        //报名需要上传的数据，是否可以报名
			    taskListData.setJoinData(parseTaskSendData(jsonObject));

			    // is_realname is optional, and its absence only prints a stack trace.
			    try {
			        taskListData.setIs_realname(jsonObject.getString("is_realname"));
			    } catch (Exception e) {
			        e.printStackTrace();
			    }

			    try {
	                //延期雇佣相关数据
					taskListData.setIs_delay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_delay")));//用来判断是否可延期
					taskListData.setDelay_max_day(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_max_day")));//最大延期天数
					taskListData.setDelay_min_cash(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_min_cash")));//可延期的最小金额
					taskListData.setDelay_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_count")));//延期当前次数
					taskListData.setPart_cash(JsonFormat.getJSONString(jsonObject, "part_cash"));
					taskListData.setTotal_cash(JsonFormat.getJSONString(jsonObject, "total_cash"));
					taskListData.setFinal_cash(JsonFormat.getJSONString(jsonObject, "final_cash"));
					JSONArray buttons = jsonObject.getJSONArray("button_arr");
					int length_button = buttons.length();
					ArrayList<KeyValueData> buttonArr = new ArrayList<>();
					for (int j = 0; j < length_button; j++) {
						JSONObject button = buttons.getJSONObject(j);
						KeyValueData keyValueData = new KeyValueData();
						keyValueData.setButton_key(TypeConversionUtil.stringToInteger(button.getString("button_key")));
						keyValueData.setButton_value(button.getString("button_value"));
						buttonArr.add(keyValueData);
					}
					taskListData.setButton_arr(buttonArr);
				} catch (Exception e) {
					e.printStackTrace();
	            }

				try {
					// Delay rule tips are parsed per element, so one element's missing array does
					// not affect the tips of its neighbours.
					JSONArray rules = jsonObject.getJSONArray("delay_rule_tip");
					int rulesLength = rules.length();
					ArrayList<String> delay_rule_tip = new ArrayList<>();
					for (int j = 0; j < rulesLength; j++) {
						delay_rule_tip.add(rules.getString(j));
					}
					taskListData.setDelay_rule_tip(delay_rule_tip);//雇佣延期规则数据
				} catch (Exception e) {
					e.printStackTrace();
	            }

				try {
					// Any call here that throws skips the setters after it within this element
					// only.
					taskListData.setDelay_min_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_min_count")));//延期最小人数
					taskListData.setIs_hege(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "is_hege")));
					taskListData.setDelay_day_count_fee(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "delay_day_count_fee")));
					taskListData.setCost_fee(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "cost_fee")));
					taskListData.setSingle_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "single_cash")));
					taskListData.setWork_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "work_count")));
					taskListData.setTask_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject, "task_cash")));
					taskListData.setIndus_id(JsonFormat.getJSONString(jsonObject, "indus_id"));
				} catch (Exception e) {
					e.printStackTrace();
	            }

				// Kept in its own block so that a missing or unconvertible invoice_no_process
				// affects no other section.
				try {
					taskListData.setInvoice_no_process(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject, "invoice_no_process")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// works_list is declared outside the loop and reassigned for each element. A
					// missing array leaves that element's evaluation list unset, and as in the
					// detail parser only JSONException is caught.
					works_list = jsonObject.getJSONArray("works_list");
					if (works_list != null) {
						int len = works_list.length();
						EvalusateData ed;
						ArrayList<EvalusateData> evalusateDataList = new ArrayList<>();
						for (int j = 0; j < len; j++) {
							ed = new EvalusateData();
							JSONObject obj = works_list.getJSONObject(j);
							ed.setWord_status(TypeConversionUtil.stringToInteger(obj.getString("work_status")));
							ed.setShopname(obj.getString("shop_name"));
							ed.setWork_id(obj.getString("work_id"));
							ed.setLevel_txt(obj.getString("w_level_txt"));
							// Same local starting values as in the detail parser: mark status "1"
							// and isDo false for every entry.
							ed.setMark_status("1");
							ed.isDo = false;
							evalusateDataList.add(ed);
						}
						taskListData.setEvalusateDataList(evalusateDataList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//服务标签
				ArrayList<Integer> servicetagList = new ArrayList<>();
				// Required for every element: a missing ico array on any one element aborts the
				// loop and the method returns null.
				JSONArray ico = jsonObject.getJSONArray("ico");
				int ic = ico.length();
				for (int j = 0; j < ic; j++) {
					int tag = ico.getJSONObject(j).getInt("item_id");
					servicetagList.add(tag);
				}
				taskListData.setServicetag(servicetagList);
				// Each element is appended only after its ico tags are read, so the list never
				// holds an element that lacks a service tag list.
				list.add(taskListData);
    		}
    		return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// null on any JSONException from a required part, whereas an empty "data" array returns an
		// empty list.
		return null;
    }
}
