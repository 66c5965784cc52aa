/*
 * Converts a JSON task-detail response into a single TaskDetailData, reading every field from the
 * object under the "data" key. Fields read outside any inner try are required: if one is missing
 * or has the wrong type, the outer catch prints the trace and the method returns null. Optional
 * groups sit in their own try blocks, so a failure there leaves only that group's later setters
 * unset and parsing goes on. Nested arrays become lists of ContactData, KeyValueData,
 * TaskDetailRequire, PhotoWallModel, TaskDetailFile, EvalusateData and TaskStatusData, and these
 * are attached to the result or to child TaskDetailData entries.
 */
package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetailRequire;
import com.norreza.epwk_lib.model.TaskStatusData;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder for one static parser, so it can be called from any thread without shared
 * state.
 */
public class TaskDetailJson {
    /**
     * Returns a filled TaskDetailData, or null when the string is not valid JSON, lacks a "data"
     * object, or lacks any required key. The returned object can still lack optional groups whose
     * parsing failed, so callers must expect unset fields even on a non-null result.
     */
    public static TaskDetailData taskDetailJson(String json) {
        TaskDetailData taskData;
        try {
            taskData = new TaskDetailData();
            // Both lines throw on malformed input or a missing "data" object, and the outer catch
            // then turns that into a null result.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            // getString throws when "task_work_count" is absent, so the count is only set when the
            // key exists; the catch keeps its absence from failing the whole parse.
            try {
                //待审作品数
                taskData.setTask_work_count(TypeConversionUtil
                        .stringToInteger(data.getString("task_work_count")));
            } catch (Exception e){
                e.printStackTrace();
            }

            // From here to the bid list, each getString or getInt throws on a missing key, which
            // ends the whole parse with null.
            taskData.setTaskID(data.getString("task_id"));
            taskData.setModel_id(data.getString("model_id"));
            taskData.setTask_type(data.getInt("task_type"));
            taskData.setTask_status(data.getInt("task_status"));
            taskData.setMoney(data.getString("task_cash"));
            taskData.setMoney_pay(data.getString("show_pay_price"));
            taskData.setTitle(data.getString("task_title"));
            taskData.setContent(data.getString("task_desc"));
            taskData.setUid(data.getString("uid"));
            taskData.setUserName(data.getString("username"));
            taskData.setShop_name(data.getString("shop_name"));
            taskData.setPay_item(data.getString("pay_item"));
            // The task user is filled from "shop_name", the same key as the shop name just above,
            // so both setters get one value.
            taskData.setTaskUser(data.getString("shop_name"));
            taskData.setTaskTime(data.getString("start_time"));
            // Head1 and the later setMy_task_status_name both read "my_task_status_name", so they
            // hold the same text.
            taskData.setHead1(data.getString("my_task_status_name"));
            taskData.setHead2(data.getString("cash_desc"));
            taskData.setHead3(data.getString("task_type_name"));
            taskData.setHead4(data.getString("time_desc"));
            taskData.setRewardContent(data.getString("cash_explain"));
            taskData.setTask_condition_msg(data.getString("task_condition_msg"));
            taskData.setTender_num_remain_desc(data.getString("tender_num_remain_desc"));
            taskData.setReg_time_tip(data.getString("reg_time_tip"));
            taskData.setSkill_status(data.getString("skill_status"));
            taskData.setPart_cash(data.getString("part_cash"));
            // The bid list is read through JsonFormat rather than getJSONArray, and it sits
            // outside any inner try.
            taskData.setBidList(JsonFormat.getJSONArray(data,"bid_work_info"));
            // Three independent optional keys, each in its own try so that one missing key does
            // not skip the other two.
            try {
                taskData.setMy_skill_indus_id(data.getString("main_skill"));
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                taskData.setIs_realname(data.getString("is_realname"));
            } catch (Exception e){
                e.printStackTrace();
            }
            try {
                taskData.setIs_show_invite(data.getInt("is_show_invite"));
            } catch (Exception e){
                e.printStackTrace();
            } 
            
            // Everything in this block shares one catch: if an earlier read throws, the remaining
            // delay fields and the button list are not set, while values already set stay.
            try {
                taskData.setIs_delay(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_delay")));
                taskData.setDelay_max_day(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "delay_max_day")));
                taskData.setDelay_min_cash(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "delay_min_cash")));
                taskData.setDelay_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "delay_count")));
                taskData.setTotal_cash(JsonFormat.getJSONString(data, "total_cash"));
                taskData.setFinal_cash(JsonFormat.getJSONString(data, "final_cash"));
                // Each button entry becomes a KeyValueData with an integer key parsed from the
                // "button_key" string; a missing "button_arr" throws here and leaves the button
                // list unset.
                JSONArray jsonArray = data.getJSONArray("button_arr");
                int length = jsonArray.length();
                ArrayList<KeyValueData> buttonArr = new ArrayList<>();
                for(int i = 0; i < length; i++){
                    JSONObject jsObj = jsonArray.getJSONObject(i);
                    KeyValueData keyValueData = new KeyValueData();
                    keyValueData.setButton_key(TypeConversionUtil.stringToInteger(jsObj.getString("button_key")));
                    keyValueData.setButton_value(jsObj.getString("button_value"));
                    buttonArr.add(keyValueData);
                }
                taskData.setButton_arr(buttonArr);
            } catch (Exception e){
                e.printStackTrace();
            } 
            
            // Copies "delay_rule_tip" element by element as strings into a new list; if the key is
            // absent the tip list stays unset.
            try {
                JSONArray jsonArray = data.getJSONArray("delay_rule_tip");
                int length = jsonArray.length();
                ArrayList<String> delayTip = new ArrayList<>();
                for(int i = 0; i < length; i++){
                    String jsObj = jsonArray.getString(i);
                    delayTip.add(jsObj);
                }
                taskData.setDelay_rule_tip(delayTip);
            } catch (Exception e){
                e.printStackTrace();
            }
            
            // A failure on any line stops the rest of this group, so a bad "cost_fee" also leaves
            // single cash, work count and task cash unset.
            try {
                taskData.setDelay_min_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "delay_min_count")));
                taskData.setIs_hege(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_hege")));
                taskData.setDelay_day_count_fee(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "delay_day_count_fee")));
                taskData.setCost_fee(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(data, "cost_fee")));
                taskData.setSingle_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(data, "single_cash")));
                taskData.setWork_count(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "work_count")));
                // 去掉首字符（货币符号）后解析
                taskData.setTask_cash(TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(data, "task_cash").substring(1)));
            } catch (Exception e){
                e.printStackTrace();
            }
            // Kept in a separate try so that a missing "invoice_no_process" does not affect the
            // group above.
            try {
                taskData.setInvoice_no_process(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "invoice_no_process")));
            } catch (Exception e){
                e.printStackTrace();
            }

            // Contact details and the button, industry and view fields that follow are required
            // keys; any one missing makes the method return null.
            ContactData contactData = new ContactData();
            contactData.setPhone(data.getString("user_mobile"));
            contactData.setMail(data.getString("user_email"));
            contactData.setQq(data.getString("user_qq"));
            contactData.setTask_contact_way(data.getString("task_contact_way"));
            taskData.setContact(contactData);
            // getInt accepts numbers and numeric strings but throws on other text, which also ends
            // the parse with null.
            taskData.setButtonvalue(data.getInt("buttonvalue"));
            taskData.setButtonname(data.getString("buttonname"));
            taskData.setButtonvalue_two(data.getInt("buttonvalue_two"));
            taskData.setButtonname_two(data.getString("buttonname_two"));
            taskData.setMy_task_status_name(data.getString("my_task_status_name"));
            

            taskData.setIndus_id(data.getString("indus_id"));
            taskData.setIndus_id_name(data.getString("indus_id_name"));
            taskData.setIndus_pid(data.getString("indus_pid"));
            taskData.setIndus_pid_name(data.getString("indus_pid_name"));
            taskData.setG_id(data.getString("g_id"));
            taskData.setIndus_gid_name(data.getString("indus_gid_name"));
            taskData.setIs_show_contact(data.getInt("is_show_contact"));
            taskData.setTask_view(data.getInt("task_view"));

            taskData.setSatisfaction(JsonFormat.getJSONString(data, "satisfaction"));

            // The "restrict" array is required: if it is absent, or any entry lacks type, state,
            // name or province_nick, the whole parse returns null.
            JSONArray jsonArray = data.getJSONArray("restrict");
            int requiresLength = jsonArray.length();
            ArrayList<TaskDetailRequire> taskDetailRequireArrayList = new ArrayList<>();
            for(int i = 0; i < requiresLength; i++){
                TaskDetailRequire taskDetailRequire = new TaskDetailRequire();
                JSONObject object = jsonArray.getJSONObject(i);
                taskDetailRequire.setType(object.getInt("type"));
                taskDetailRequire.setState(object.getInt("state"));
                taskDetailRequire.setName(object.getString("name"));
                taskDetailRequire.setProvince_nick(object.getString("province_nick"));
                taskDetailRequireArrayList.add(taskDetailRequire);
            }
            taskData.setRequires(taskDetailRequireArrayList);

            // A failure anywhere in this block, such as an entry without "ext_file", drops the
            // whole child list because setTask_desc_new runs only after the loop; changes already
            // made to taskData by status-99 entries remain.
            try {
                JSONArray descNew = data.getJSONArray("task_desc_new");
                ArrayList<TaskDetailData> taskDetailDataArrayList = new ArrayList<>();
                // An empty array leaves task_desc_new unset rather than set to an empty list.
                if(null != descNew && descNew.length() > 0) {
                    int taskDescNewLength = descNew.length();
                    for (int i = 0; i < taskDescNewLength; i++) {
                        JSONObject taskDescNewObj = descNew.getJSONObject(i);
                        TaskDetailData taskData2 = new TaskDetailData();
                        taskData2.setExt_checktime(taskDescNewObj
                                .getString("ext_checktime"));
                        String ext_desc = taskDescNewObj.getString("ext_desc");
                        taskData2.setExt_desc(ext_desc);
                        // optInt yields 0 when "ext_status" is absent or not numeric, so such
                        // entries take the else branch and go into the child list.
                        int ext_status = taskDescNewObj.optInt("ext_status");
                        taskData2.setExt_status(ext_status);
                        // A status-99 entry replaces the content set earlier from "task_desc" and
                        // replaces the task's own image and file lists. With several status-99
                        // entries, the last one wins.
                        if (ext_status == 99) {
                            // 状态 99 的描述及附件写入任务本身，不加入列表
                            taskData.setContent(ext_desc);
                            // In this branch the lists are assigned even when "ext_file" is empty,
                            // so a status-99 entry without files clears any image or file lists
                            // set by an earlier status-99 entry.
                            JSONArray ext_file = taskDescNewObj.getJSONArray("ext_file");
                            ArrayList<PhotoWallModel> imgDatas = new ArrayList<>();
                            ArrayList<TaskDetailFile> fileDatas = new ArrayList<>();
                            // All four keys are read before the switch, so an attachment with any
                            // other file_ext value must still carry them or the block fails.
                            if (ext_file != null && ext_file.length() > 0) {
                                int extFileLength = ext_file.length();
                                ArrayList<PhotoWallModel> coverDatas = new ArrayList<>();
                                for (int j = 0; j < extFileLength; j++) {
                                    JSONObject taskDescNewExtObj = ext_file.getJSONObject(j);
                                    int fileType = taskDescNewExtObj.getInt("file_ext");
                                    String fileId = taskDescNewExtObj.getString("file_id");
                                    String fileName = taskDescNewExtObj.getString("file_name");
                                    String fileUrl = taskDescNewExtObj.getString("save_name");
                                    // Type 1 appends to the images, type 2 keeps only the first
                                    // cover, type 3 adds a file (its file_id is not kept), and any
                                    // other value is skipped.
                                    switch (fileType) {
                                        case 1://--- 1:图片
                                            PhotoWallModel model = new PhotoWallModel();
                                            model.setType(fileType);
                                            model.setPhotoId(fileId);
                                            model.setPhotoName(fileName);
                                            model.setPhotoUrl(fileUrl);
                                            imgDatas.add(model);
                                            break;
                                        // Only the first type-2 item is kept; later covers in the
                                        // same entry are dropped.
                                        case 2://---- 2:封面图
                                            if (coverDatas.size() <= 0) {
                                                PhotoWallModel photoWallModel = new PhotoWallModel();
                                                photoWallModel.setType(fileType);
                                                photoWallModel.setPhotoId(fileId);
                                                photoWallModel.setPhotoName(fileName);
                                                photoWallModel.setPhotoUrl(fileUrl);
                                                coverDatas.add(photoWallModel);
                                            }
                                            break;
                                        case 3://---- 3:文件
                                            TaskDetailFile file = new TaskDetailFile();
                                            file.setType(fileType);
                                            file.setName(fileName);
                                            file.setFileUrl(fileUrl);
                                            fileDatas.add(file);
                                            break;
                                    }
                                }
                                // The single cover goes in front of the images. For types [1 a, 2
                                // b, 2 c, 3 d] this gives images [b, a] and files [d].
                                imgDatas.addAll(0, coverDatas);
                                coverDatas.clear();
                            }
                            taskData.setFileDatas(fileDatas);
                            taskData.setImgDatas(imgDatas);
                        } else {
                            JSONArray ext_file = taskDescNewObj.getJSONArray("ext_file");
                            ArrayList<PhotoWallModel> imgDatas = new ArrayList<>();
                            ArrayList<TaskDetailFile> fileDatas = new ArrayList<>();
                            if (ext_file != null && ext_file.length() > 0) {
                                int extFileLength = ext_file.length();
                                ArrayList<PhotoWallModel> coverDatas = new ArrayList<>();
                                for (int j = 0; j < extFileLength; j++) {
                                    JSONObject taskDescNewExtObj = ext_file.getJSONObject(j);
                                    int fileType = taskDescNewExtObj.getInt("file_ext");
                                    String fileId = taskDescNewExtObj.getString("file_id");
                                    String fileName = taskDescNewExtObj.getString("file_name");
                                    String fileUrl = taskDescNewExtObj.getString("save_name");
                                    switch (fileType) {
                                        case 1://--- 1:图片
                                            PhotoWallModel model = new PhotoWallModel();
                                            model.setType(fileType);
                                            model.setPhotoId(fileId);
                                            model.setPhotoName(fileName);
                                            model.setPhotoUrl(fileUrl);
                                            imgDatas.add(model);
                                            break;
                                        case 2://---- 2:封面图
                                            if (coverDatas.size() <= 0) {
                                                PhotoWallModel photoWallModel = new PhotoWallModel();
                                                photoWallModel.setType(fileType);
                                                photoWallModel.setPhotoId(fileId);
                                                photoWallModel.setPhotoName(fileName);
                                                photoWallModel.setPhotoUrl(fileUrl);
                                                coverDatas.add(photoWallModel);
                                            }
                                            break;
                                        case 3://---- 3:文件
                                            TaskDetailFile file = new TaskDetailFile();
                                            file.setType(fileType);
                                            file.setName(fileName);
                                            file.setFileUrl(fileUrl);
                                            fileDatas.add(file);
                                            break;
                                    }
                                }
                                imgDatas.addAll(0, coverDatas);
                                coverDatas.clear();
                                // Unlike the status-99 branch, the child's lists are set only when
                                // "ext_file" is non-empty, so a child without attachments has no
                                // image or file list at all.
                                taskData2.setFileDatas(fileDatas);
                                taskData2.setImgDatas(imgDatas);
                            }
                            taskDetailDataArrayList.add(taskData2);
                        }
                    }
                    taskData.setTask_desc_new(taskDetailDataArrayList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The works list, the progress button and the progress details share this catch, so a
            // missing "works_list" also leaves task_progress_button unset.
            try {
                JSONArray worksList = data.getJSONArray("works_list");
                if (worksList != null) {

                    int worksLength = worksList.length();

                    ArrayList<EvalusateData> evalusateDataArray = new ArrayList<>();
                    for (int i = 0; i < worksLength; i++) {
                        EvalusateData evalusateData = new EvalusateData();
                        JSONObject worksObj = worksList.getJSONObject(i);
                        // "work_status" is read as a string and converted, so a numeric JSON value
                        // would make getString throw under org.json.
                        evalusateData.setWord_status(TypeConversionUtil.stringToInteger(worksObj.getString("work_status")));
                        evalusateData.setShopname(worksObj.getString("shop_name"));
                        evalusateData.setWork_id(worksObj.getString("work_id"));
                        evalusateData.setLevel_txt(worksObj.getString("w_level_txt"));
                        // Each work starts with mark status "1" and isDo false no matter what the
                        // response contains.
                        evalusateData.setMark_status("1");
                        evalusateData.isDo = false;
                        evalusateDataArray.add(evalusateData);
                    }
                    taskData.setEvalusateDataArrayList(evalusateDataArray);
                }
                // The button is read twice; if the key is missing the first read throws and the
                // progress section is skipped.
                taskData.setTask_progress_button(data.getInt("task_progress_button"));
                // Progress is parsed only when the button flag is 1; any other value leaves
                // now_status, the status list and the service tags unset.
                if (data.getInt("task_progress_button") == 1) {//获取任务操作进度
                    try {
                        ArrayList<TaskStatusData> statusDatas = new ArrayList<>();
                        JSONObject nowStatusObj = data.getJSONObject("task_progress");
                        taskData.setNow_status(nowStatusObj.getInt("now_status"));
                        JSONArray progressArray = nowStatusObj.getJSONArray("progress");
                        // An empty or absent "progress" array leaves the status list unset, while
                        // now_status has already been set.
                        if (progressArray != null && progressArray.length() > 0) {
                            int progressLength = progressArray.length();
                            for (int i = 0; i < progressLength; i++) {
                                JSONObject progressObj = progressArray.getJSONObject(i);
                                TaskStatusData taskStatusData = new TaskStatusData();
                                taskStatusData.setName(progressObj.getString("name"));
                                taskStatusData.setTime(progressObj.getString("time"));
                                statusDatas.add(taskStatusData);
                            }
                            taskData.setStatusDatas(statusDatas);
                        }

                        // The "ico" tags come from the top-level data object, not from
                        // "task_progress", yet they share this inner try, so a progress failure
                        // also skips them.
                        ArrayList<Integer> servicetagGroup = new ArrayList<>();
                        JSONArray ico = data.getJSONArray("ico");
                        int icoLength = ico.length();
                        for (int i = 0; i < icoLength; i++) {
                            JSONObject icoObj = ico.getJSONObject(i);
                            int servicetag = icoObj.getInt("item_id");
                            servicetagGroup.add(servicetag);
                        }
                        taskData.setServicetag(servicetagGroup);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Reached only when every required key was present, so a non-null result means all
            // required fields were set.
            return taskData;
        }catch (Exception e){
            e.printStackTrace();
        }
        // null signals failure; the cause is only printed, so callers must check for null and
        // cannot tell which key failed.
        return null;
    }
}
