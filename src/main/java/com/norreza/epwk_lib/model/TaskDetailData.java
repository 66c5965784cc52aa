/*
 * Holds the data of one task detail as a mutable bag of fields, mostly strings, ints and doubles
 * plus several lists of other model types, filled through setters and read back through getters.
 * It implements Parcelable so an instance can be passed between Android components: writeToParcel
 * emits every field in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in exactly that sequence, so the two must always change together. One
 * setter builds the bid list from a JSONArray, and another parses a string id with a -1 fallback.
 * The task_desc_new list nests instances of this same class, which are parcelled recursively.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field starts at zero or null and keeps that value until a setter or the Parcel constructor
 * assigns it, so readers of this object must expect null strings and null lists.
 */
public class TaskDetailData implements Parcelable {
    private int model_id;  //任务模型的id
    private int task_type;   //任务类型
    private int task_status;   //任务状态
    private String uid;   //庄家id
    private String userName;
    private String shop_name;        //名称
    /**
     * money, money_pay, part_cash, total_cash and final_cash are kept as text exactly as assigned,
     * whereas cost_fee, single_cash and task_cash further down are doubles, so the two groups are
     * stored and parcelled differently.
     */
    private String money;
    private String money_pay;
    private String title;          //标题
    private String head1;
    /**
     * In the parcel sequence rewardContent sits between head1 and head2 rather than after head4,
     * and both writeToParcel and the Parcel constructor follow that same placement.
     */
    private String rewardContent;
    private String head2;
    private String head3;
    private String head4;
    private String taskID;        //任务编号
    private String content;   //任务描述
    private String pay_item;
    private String taskUser;
    private String taskTime;
    private String task_condition_msg;   //抢标条件不符原因
    private String tender_num_remain_desc;
    /**
     * Parcelled as a nested Parcelable, so ContactData must itself implement Parcelable and keep
     * its own write and read order in step.
     */
    private ContactData contact;     //联系人数据
    private String reg_time_tip;   //注册时间提示
    private int buttonvalue;   //按钮ID
    private String buttonname;  //按钮名字
    private int buttonvalue_two;   //第二个按钮ID
    private String buttonname_two;  //第二个按钮名字
    private String indus_id;    //交易类型
    private String indus_id_name;
    private String my_task_status_name;
    private String indus_pid;
    private String indus_pid_name;
    private String g_id;
    private String indus_gid_name;    //交易子类
    /**
     * This list, the three after it, statusDatas, button_arr, bidList and task_desc_new are all
     * written with writeTypedList, which stores a null list as a count of -1, so each comes back
     * after a parcel round trip either as null or as an ArrayList.
     */
    private ArrayList<TaskDetailRequire> requires;  //要求
    private ArrayList<TaskDetailFile> fileDatas; //文件列表
    private ArrayList<PhotoWallModel> imgDatas; //附件
    private ArrayList<EvalusateData> evalusateDataArrayList;
    private int is_show_contact;    //是否显示联系方式
    private int task_view;    //访问量
    private String skill_status;
    private String my_skill_indus_id;
    private int now_status;
    private ArrayList<TaskStatusData> statusDatas;
    private int task_progress_button;
    private String satisfaction;
    private String is_realname;   //是否实名认证
    private int is_show_invite;   //是否显示邀请
    private String part_cash;   //部分验收金额
    private String total_cash;   //任务阶段总金额
    private String final_cash;   //部分验收时 可用的任务金额
    private int is_delay;   //控制是否有延长周期
    private int delay_max_day;   //最多可延长的天数
    private int delay_min_cash;
    private int delay_count;
    private ArrayList<KeyValueData> button_arr;
    private int invoice_no_process;
    /**
     * Has no access modifier, so classes in this package can read or replace it directly. It is
     * declared as a List, and the List setter stores whatever implementation it is given, but
     * after unparcelling it is always an ArrayList.
     */
    List<EvalusateData> bidList;

    /**
     * Parcelled with writeStringList and read with createStringArrayList, so a null list stays
     * null and string entries keep their order.
     */
    private ArrayList<String> delay_rule_tip;
    private int delay_min_count;
    private int is_hege;
    private int delay_day_count_fee;   //延长任务时间金额

    private double cost_fee;
    private double single_cash;
    private double task_cash;
    private int work_count;
    /**
     * Unlike the other lists this one goes through the untyped writeList and readList, so each
     * Integer is written with its own type tag.
     */
    private ArrayList<Integer> servicetag;
    private int task_work_count;

    /**
     * Holds instances of this same class; each element carries its own nested lists, and the
     * parcelling recursion stops at elements whose task_desc_new is null or empty.
     */
    private List<TaskDetailData> task_desc_new;
    private String ext_checktime;
    private String ext_desc;
    private int ext_status;
    private int is_participation;
    private String opp_feedback_msg;
    private int task_detail_status;
    private String task_type_name;
    private String cash_explain;
    private String is_read_sj;

    /**
     * Returns the same static CREATOR object as the public field, so both routes end in the
     * protected Parcel constructor.
     */
    public static Creator<TaskDetailData> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves every list null; the only path that guarantees a non-null list without a setter
     * argument is setBidList(JSONArray).
     */
    public TaskDetailData() {
    }

    /**
     * Returning 0 declares that nothing special, such as a file descriptor, is among the written
     * contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This getter and the ones that follow return the stored references themselves, not copies, so
     * changing a returned list changes this object's data.
     */
    public List<EvalusateData> getBidList() {
        return bidList;
    }

    public ArrayList<KeyValueData> getButton_arr() {
        return button_arr;
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getButtonname_two() {
        return buttonname_two;
    }

    public int getButtonvalue() {
        return buttonvalue;
    }

    public int getButtonvalue_two() {
        return buttonvalue_two;
    }

    public ContactData getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public double getCost_fee() {
        return cost_fee;
    }

    public int getDelay_count() {
        return delay_count;
    }

    public int getDelay_day_count_fee() {
        return delay_day_count_fee;
    }

    public int getDelay_max_day() {
        return delay_max_day;
    }

    public int getDelay_min_cash() {
        return delay_min_cash;
    }

    public int getDelay_min_count() {
        return delay_min_count;
    }

    public ArrayList<String> getDelay_rule_tip() {
        return delay_rule_tip;
    }

    public ArrayList<EvalusateData> getEvalusateDataArrayList() {
        return evalusateDataArrayList;
    }

    public String getExt_checktime() {
        return ext_checktime;
    }

    public String getExt_desc() {
        return ext_desc;
    }

    public int getExt_status() {
        return ext_status;
    }

    public int getIs_participation() {
        return is_participation;
    }

    public String getOpp_feedback_msg() {
        return opp_feedback_msg;
    }

    public int getTask_detail_status() {
        return task_detail_status;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public String getCash_explain() {
        return cash_explain;
    }

    public String getIs_read_sj() {
        return is_read_sj;
    }

    public ArrayList<TaskDetailFile> getFileDatas() {
        return fileDatas;
    }

    public String getFinal_cash() {
        return final_cash;
    }

    public String getG_id() {
        return g_id;
    }

    public String getHead1() {
        return head1;
    }

    public String getHead2() {
        return head2;
    }

    public String getHead3() {
        return head3;
    }

    public String getHead4() {
        return head4;
    }

    public ArrayList<PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public String getIndus_gid_name() {
        return indus_gid_name;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_id_name() {
        return indus_id_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public String getIndus_pid_name() {
        return indus_pid_name;
    }

    public int getInvoice_no_process() {
        return invoice_no_process;
    }

    public int getIs_delay() {
        return is_delay;
    }

    public int getIs_hege() {
        return is_hege;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public int getIs_show_contact() {
        return is_show_contact;
    }

    public int getIs_show_invite() {
        return is_show_invite;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_pay() {
        return money_pay;
    }

    public String getMy_skill_indus_id() {
        return my_skill_indus_id;
    }

    public String getMy_task_status_name() {
        return my_task_status_name;
    }

    public int getNow_status() {
        return now_status;
    }

    public String getPart_cash() {
        return part_cash;
    }

    public String getPay_item() {
        return pay_item;
    }

    public String getReg_time_tip() {
        return reg_time_tip;
    }

    public ArrayList<TaskDetailRequire> getRequires() {
        return requires;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public String getShop_name() {
        return shop_name;
    }

    public double getSingle_cash() {
        return single_cash;
    }

    public String getSkill_status() {
        return skill_status;
    }

    public ArrayList<TaskStatusData> getStatusDatas() {
        return statusDatas;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getTaskUser() {
        return taskUser;
    }

    public double getTask_cash() {
        return task_cash;
    }

    public String getTask_condition_msg() {
        return task_condition_msg;
    }

    public List<TaskDetailData> getTask_desc_new() {
        return task_desc_new;
    }

    public int getTask_progress_button() {
        return task_progress_button;
    }

    public int getTask_status() {
        return task_status;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getTask_view() {
        return task_view;
    }

    public int getTask_work_count() {
        return task_work_count;
    }

    public String getTender_num_remain_desc() {
        return tender_num_remain_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public int getWork_count() {
        return work_count;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show up here; null is accepted and parcels as a null list.
     */
    public void setBidList(List<EvalusateData> bidList) {
        this.bidList = bidList;
    }

    /**
     * Always replaces bidList with a fresh ArrayList, so a null or empty array leaves an empty
     * list rather than null and discards any earlier entries. Each element keeps only its work id
     * and status: for [{"work_id":"7","work_status":2},{"work_status":5}] the result has two
     * entries in array order, with statuses 2 and 5.
     */
    public void setBidList(JSONArray contentJsArray) {
        bidList = new ArrayList<>();
        if (null != contentJsArray && contentJsArray.length() > 0) {
            for (int i = 0; i < contentJsArray.length(); i++) {
                JSONObject contentJS = contentJsArray.optJSONObject(i);
                EvalusateData evalusateData = new EvalusateData();
                evalusateData.setWork_id(contentJS.optString("work_id"));
                // The JSON key work_status is passed to setWord_status, and optInt yields 0 when
                // the key is absent, so an object without that key gives an entry with status 0.
                evalusateData.setWord_status(contentJS.optInt("work_status"));
                bidList.add(evalusateData);
            }
        }
    }

    public void setButton_arr(ArrayList<KeyValueData> button_arr) {
        this.button_arr = button_arr;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public void setButtonvalue(int buttonvalue) {
        this.buttonvalue = buttonvalue;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost_fee(double cost_fee) {
        this.cost_fee = cost_fee;
    }

    public void setDelay_count(int delay_count) {
        this.delay_count = delay_count;
    }

    public void setDelay_day_count_fee(int delay_day_count_fee) {
        this.delay_day_count_fee = delay_day_count_fee;
    }

    public void setDelay_max_day(int delay_max_day) {
        this.delay_max_day = delay_max_day;
    }

    public void setDelay_min_cash(int delay_min_cash) {
        this.delay_min_cash = delay_min_cash;
    }

    public void setDelay_min_count(int delay_min_count) {
        this.delay_min_count = delay_min_count;
    }

    public void setDelay_rule_tip(ArrayList<String> delay_rule_tip) {
        this.delay_rule_tip = delay_rule_tip;
    }

    public void setEvalusateDataArrayList(ArrayList<EvalusateData> evalusateDataArrayList) {
        this.evalusateDataArrayList = evalusateDataArrayList;
    }

    public void setExt_checktime(String ext_checktime) {
        this.ext_checktime = ext_checktime;
    }

    public void setExt_desc(String ext_desc) {
        this.ext_desc = ext_desc;
    }

    public void setExt_status(int ext_status) {
        this.ext_status = ext_status;
    }

    public void setIs_participation(int is_participation) {
        this.is_participation = is_participation;
    }

    public void setOpp_feedback_msg(String opp_feedback_msg) {
        this.opp_feedback_msg = opp_feedback_msg;
    }

    public void setTask_detail_status(int task_detail_status) {
        this.task_detail_status = task_detail_status;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public void setCash_explain(String cash_explain) {
        this.cash_explain = cash_explain;
    }

    public void setIs_read_sj(String is_read_sj) {
        this.is_read_sj = is_read_sj;
    }

    public void setFileDatas(ArrayList<TaskDetailFile> fileDatas) {
        this.fileDatas = fileDatas;
    }

    public void setFinal_cash(String final_cash) {
        this.final_cash = final_cash;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setHead1(String head1) {
        this.head1 = head1;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public void setHead3(String head3) {
        this.head3 = head3;
    }

    public void setHead4(String head4) {
        this.head4 = head4;
    }

    public void setImgDatas(ArrayList<PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setIndus_gid_name(String indus_gid_name) {
        this.indus_gid_name = indus_gid_name;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_id_name(String indus_id_name) {
        this.indus_id_name = indus_id_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setIndus_pid_name(String indus_pid_name) {
        this.indus_pid_name = indus_pid_name;
    }

    public void setInvoice_no_process(int invoice_no_process) {
        this.invoice_no_process = invoice_no_process;
    }

    public void setIs_delay(int is_delay) {
        this.is_delay = is_delay;
    }

    public void setIs_hege(int is_hege) {
        this.is_hege = is_hege;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public void setIs_show_contact(int is_show_contact) {
        this.is_show_contact = is_show_contact;
    }

    public void setIs_show_invite(int is_show_invite) {
        this.is_show_invite = is_show_invite;
    }

    /**
     * Stores the number as given; the String overload below is the one that parses.
     */
    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    /**
     * Converts through TypeConversionUtil; if that call throws NumberFormatException the stack
     * trace is printed and model_id becomes -1, while any other exception type propagates to the
     * caller.
     */
    public void setModel_id(String model_id) {
        try {
            this.model_id = TypeConversionUtil.stringToInteger(model_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // -1 lets callers tell an id that failed to parse apart from the default 0 of an id
            // that was never set.
            this.model_id = -1;
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_pay(String money_pay) {
        this.money_pay = money_pay;
    }

    public void setMy_skill_indus_id(String my_skill_indus_id) {
        this.my_skill_indus_id = my_skill_indus_id;
    }

    public void setMy_task_status_name(String my_task_status_name) {
        this.my_task_status_name = my_task_status_name;
    }

    public void setNow_status(int now_status) {
        this.now_status = now_status;
    }

    public void setPart_cash(String part_cash) {
        this.part_cash = part_cash;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    public void setReg_time_tip(String reg_time_tip) {
        this.reg_time_tip = reg_time_tip;
    }

    public void setRequires(ArrayList<TaskDetailRequire> requires) {
        this.requires = requires;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSingle_cash(double single_cash) {
        this.single_cash = single_cash;
    }

    public void setSkill_status(String skill_status) {
        this.skill_status = skill_status;
    }

    public void setStatusDatas(ArrayList<TaskStatusData> statusDatas) {
        this.statusDatas = statusDatas;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskUser(String taskUser) {
        this.taskUser = taskUser;
    }

    public void setTask_cash(double task_cash) {
        this.task_cash = task_cash;
    }

    public void setTask_condition_msg(String task_condition_msg) {
        this.task_condition_msg = task_condition_msg;
    }

    public void setTask_desc_new(List<TaskDetailData> task_desc_new) {
        this.task_desc_new = task_desc_new;
    }

    public void setTask_progress_button(int task_progress_button) {
        this.task_progress_button = task_progress_button;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setTask_view(int task_view) {
        this.task_view = task_view;
    }

    public void setTask_work_count(int task_work_count) {
        this.task_work_count = task_work_count;
    }

    public void setTender_num_remain_desc(String tender_num_remain_desc) {
        this.tender_num_remain_desc = tender_num_remain_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWork_count(int work_count) {
        this.work_count = work_count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and type of these writes form the layout of the parcel: the Parcel constructor
        // reads the same fields in the same order with matching read methods, and inserting,
        // removing or reordering a line on only one side shifts every later read onto the wrong
        // bytes.
        dest.writeInt(this.model_id);
        dest.writeInt(this.task_type);
        dest.writeInt(this.task_status);
        dest.writeString(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.shop_name);
        dest.writeString(this.money);
        dest.writeString(this.money_pay);
        dest.writeString(this.title);
        dest.writeString(this.head1);
        dest.writeString(this.rewardContent);
        dest.writeString(this.head2);
        dest.writeString(this.head3);
        dest.writeString(this.head4);
        dest.writeString(this.taskID);
        dest.writeString(this.content);
        dest.writeString(this.pay_item);
        dest.writeString(this.taskUser);
        dest.writeString(this.taskTime);
        dest.writeString(this.task_condition_msg);
        dest.writeString(this.tender_num_remain_desc);
        // writeParcelable records the object's class name before its contents, which is why the
        // reading side passes ContactData's class loader; a null contact is written as null and
        // read back as null.
        dest.writeParcelable(this.contact, flags);
        dest.writeString(this.reg_time_tip);
        dest.writeInt(this.buttonvalue);
        dest.writeString(this.buttonname);
        dest.writeInt(this.buttonvalue_two);
        dest.writeString(this.buttonname_two);
        dest.writeString(this.indus_id);
        dest.writeString(this.indus_id_name);
        dest.writeString(this.my_task_status_name);
        dest.writeString(this.indus_pid);
        dest.writeString(this.indus_pid_name);
        dest.writeString(this.g_id);
        dest.writeString(this.indus_gid_name);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; the Parcel constructor rebuilds the list with that element type's
        // CREATOR.
        dest.writeTypedList(this.requires);
        dest.writeTypedList(this.fileDatas);
        dest.writeTypedList(this.imgDatas);
        dest.writeTypedList(this.evalusateDataArrayList);
        dest.writeInt(this.is_show_contact);
        dest.writeInt(this.task_view);
        dest.writeString(this.skill_status);
        dest.writeString(this.my_skill_indus_id);
        dest.writeInt(this.now_status);
        // statusDatas sits between now_status and task_progress_button, matching its place on the
        // reading side.
        dest.writeTypedList(this.statusDatas);
        dest.writeInt(this.task_progress_button);
        dest.writeString(this.satisfaction);
        dest.writeString(this.is_realname);
        dest.writeInt(this.is_show_invite);
        dest.writeString(this.part_cash);
        dest.writeString(this.total_cash);
        dest.writeString(this.final_cash);
        dest.writeInt(this.is_delay);
        dest.writeInt(this.delay_max_day);
        dest.writeInt(this.delay_min_cash);
        dest.writeInt(this.delay_count);
        dest.writeTypedList(this.button_arr);
        dest.writeInt(this.invoice_no_process);
        // Accepted by writeTypedList because its element type EvalusateData is Parcelable; it is
        // read back through EvalusateData.CREATOR into an ArrayList.
        dest.writeTypedList(this.bidList);
        dest.writeStringList(this.delay_rule_tip);
        dest.writeInt(this.delay_min_count);
        dest.writeInt(this.is_hege);
        dest.writeInt(this.delay_day_count_fee);
        // Doubles are written at full precision, so cost_fee, single_cash and task_cash come back
        // with identical values.
        dest.writeDouble(this.cost_fee);
        dest.writeDouble(this.single_cash);
        dest.writeDouble(this.task_cash);
        dest.writeInt(this.work_count);
        dest.writeList(this.servicetag);
        dest.writeInt(this.task_work_count);
        // Each nested TaskDetailData is written by this same method, so the parcel grows with
        // every level and every element of the nested lists.
        dest.writeTypedList(this.task_desc_new);
        dest.writeString(this.ext_checktime);
        dest.writeString(this.ext_desc);
        dest.writeInt(this.ext_status);
        dest.writeInt(this.is_participation);
        dest.writeString(this.opp_feedback_msg);
        dest.writeInt(this.task_detail_status);
        dest.writeString(this.task_type_name);
        dest.writeString(this.cash_explain);
        // The last field written; a new field is safest appended after it in both methods so that
        // earlier positions stay unchanged.
        dest.writeString(this.is_read_sj);
    }

    /**
     * Used only through CREATOR; it consumes values in exactly the order writeToParcel produced
     * them, and a mismatch in order or type yields wrong field values or a read failure further
     * on.
     */
    protected TaskDetailData(Parcel in) {
        this.model_id = in.readInt();
        this.task_type = in.readInt();
        this.task_status = in.readInt();
        this.uid = in.readString();
        this.userName = in.readString();
        this.shop_name = in.readString();
        this.money = in.readString();
        this.money_pay = in.readString();
        this.title = in.readString();
        this.head1 = in.readString();
        this.rewardContent = in.readString();
        this.head2 = in.readString();
        this.head3 = in.readString();
        this.head4 = in.readString();
        this.taskID = in.readString();
        this.content = in.readString();
        this.pay_item = in.readString();
        this.taskUser = in.readString();
        this.taskTime = in.readString();
        this.task_condition_msg = in.readString();
        this.tender_num_remain_desc = in.readString();
        // Uses ContactData's class loader so the class name stored by writeParcelable can be
        // resolved.
        this.contact = in.readParcelable(ContactData.class.getClassLoader());
        this.reg_time_tip = in.readString();
        this.buttonvalue = in.readInt();
        this.buttonname = in.readString();
        this.buttonvalue_two = in.readInt();
        this.buttonname_two = in.readString();
        this.indus_id = in.readString();
        this.indus_id_name = in.readString();
        this.my_task_status_name = in.readString();
        this.indus_pid = in.readString();
        this.indus_pid_name = in.readString();
        this.g_id = in.readString();
        this.indus_gid_name = in.readString();
        // createTypedArrayList returns null when it reads the -1 count written for a null list, so
        // a list that was null before parcelling is null again afterwards.
        this.requires = in.createTypedArrayList(TaskDetailRequire.CREATOR);
        this.fileDatas = in.createTypedArrayList(TaskDetailFile.CREATOR);
        this.imgDatas = in.createTypedArrayList(PhotoWallModel.CREATOR);
        this.evalusateDataArrayList = in.createTypedArrayList(EvalusateData.CREATOR);
        this.is_show_contact = in.readInt();
        this.task_view = in.readInt();
        this.skill_status = in.readString();
        this.my_skill_indus_id = in.readString();
        this.now_status = in.readInt();
        this.statusDatas = in.createTypedArrayList(TaskStatusData.CREATOR);
        this.task_progress_button = in.readInt();
        this.satisfaction = in.readString();
        this.is_realname = in.readString();
        this.is_show_invite = in.readInt();
        this.part_cash = in.readString();
        this.total_cash = in.readString();
        this.final_cash = in.readString();
        this.is_delay = in.readInt();
        this.delay_max_day = in.readInt();
        this.delay_min_cash = in.readInt();
        this.delay_count = in.readInt();
        this.button_arr = in.createTypedArrayList(KeyValueData.CREATOR);
        this.invoice_no_process = in.readInt();
        // Read through EvalusateData.CREATOR, the same creator used for evalusateDataArrayList, so
        // both lists hold the same element type.
        this.bidList = in.createTypedArrayList(EvalusateData.CREATOR);
        this.delay_rule_tip = in.createStringArrayList();
        this.delay_min_count = in.readInt();
        this.is_hege = in.readInt();
        this.delay_day_count_fee = in.readInt();
        this.cost_fee = in.readDouble();
        this.single_cash = in.readDouble();
        this.task_cash = in.readDouble();
        this.work_count = in.readInt();
        // readList appends into an existing list, so a fresh list is created first; because
        // nothing is appended when a null list was written, a null servicetag comes back as an
        // empty list, not as null.
        this.servicetag = new ArrayList<Integer>();
        in.readList(this.servicetag, Integer.class.getClassLoader());
        this.task_work_count = in.readInt();
        // Refers to this class's own CREATOR; as a static final field it is assigned when the
        // class is initialised, before any instance can be read from a parcel.
        this.task_desc_new = in.createTypedArrayList(TaskDetailData.CREATOR);
        this.ext_checktime = in.readString();
        this.ext_desc = in.readString();
        this.ext_status = in.readInt();
        this.is_participation = in.readInt();
        this.opp_feedback_msg = in.readString();
        this.task_detail_status = in.readInt();
        this.task_type_name = in.readString();
        this.cash_explain = in.readString();
        this.is_read_sj = in.readString();
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild instances, so it
     * must keep the name CREATOR.
     */
    public static final Creator<TaskDetailData> CREATOR = new Creator<TaskDetailData>() {
        @Override
        public TaskDetailData createFromParcel(Parcel source) {
            return new TaskDetailData(source);
        }

        @Override
        public TaskDetailData[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new TaskDetailData[size];
        }
    };
}
