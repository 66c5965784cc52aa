/*
 * Holds the fields of a task being released or edited, almost all as plain strings, plus a list of
 * attached EditTaskFile entries and a list of strings, and lets the whole bundle move between
 * Android components as a Parcelable. An instance is either built empty and filled through
 * setters, or rebuilt by CREATOR from a Parcel that writeToParcel produced. The two sides share
 * one unwritten layout: writeToParcel emits the fields in a fixed order and the Parcel constructor
 * reads them back in exactly that order, so position is the only thing tying a value to its field.
 * Getters and setters add no checks or conversions, so numeric-looking values such as task_cash or
 * task_day stay the strings they were given.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable, so an instance can be placed in an Intent or Bundle and rebuilt on the other side
 * through CREATOR.
 */
public class ReleaseTask implements Parcelable{
    private String model_id;
    private String task_title;
    private String task_desc;
    private String g_id;
    private String indus_pid;
    private String indus_id;
    private String indus_name;
    private String phone;
    private String qq;
    private String weixin;
    private String email;

    /**
     * Money, count and day values below are kept as strings; nothing in this class parses them, so
     * a null or non-numeric value passes through unchanged.
     */
    private String task_cash;
    private String task_cash_coverage;
    private String task_day;
    private String rw_num;
    private String location;
    private String item_code;
    private String pay_item_cash;
    private String work_count;
    private String w_level;
    private String nowtask;
    private String txt_prize_count;
    private String task_value1;
    private String task_value2;
    private String task_value3;
    private String task_value4;
    private String task_value5;
    private String carry_out;

    private String aftermarket;
    private String original;
    private String w_province_id;
    private String w_city_id;
    private String w_province;
    private String w_city;

    private String ishide;
    private String task_id;
    private String type_name;
    private String serivce_name;
    private String indus_price;
    private String cash_status;
    /**
     * Written as a typed list, so each element is flattened by EditTaskFile's own Parcelable code;
     * a null list survives the round trip as null.
     */
    private ArrayList<EditTaskFile> files;
    private String task_status;
    /**
     * May be null: writeStringList and createStringArrayList carry a null list back as null and an
     * empty list back as empty.
     */
    private ArrayList<String> un_item_code_name;


    /**
     * Leaves every field null, so each getter returns null until its setter runs; writeToParcel
     * writes those nulls and the Parcel constructor reads them back as null.
     */
    public ReleaseTask(){

    }
    /**
     * Rebuilds an instance from a Parcel positioned at data written by writeToParcel. Each read
     * consumes the next value in sequence, so adding, removing or reordering a line here without
     * the same change in writeToParcel shifts every later value into the wrong field or breaks the
     * typed-list reads.
     */
    protected ReleaseTask(Parcel in) {
        model_id = in.readString();
        task_title = in.readString();
        task_desc = in.readString();
        g_id = in.readString();
        indus_pid = in.readString();
        indus_id = in.readString();
        indus_name = in.readString();
        phone = in.readString();
        qq = in.readString();
        weixin = in.readString();
        email = in.readString();
        task_cash = in.readString();
        task_cash_coverage = in.readString();
        task_day = in.readString();
        rw_num = in.readString();
        location = in.readString();
        item_code = in.readString();
        pay_item_cash = in.readString();
        work_count = in.readString();
        w_level = in.readString();
        nowtask = in.readString();
        txt_prize_count = in.readString();
        task_value1 = in.readString();
        task_value2 = in.readString();
        task_value3 = in.readString();
        task_value4 = in.readString();
        task_value5 = in.readString();
        carry_out = in.readString();
        aftermarket = in.readString();
        original = in.readString();
        w_province_id = in.readString();
        w_city_id = in.readString();
        w_province = in.readString();
        w_city = in.readString();
        ishide = in.readString();
        task_id = in.readString();
        type_name = in.readString();
        serivce_name = in.readString();
        indus_price = in.readString();
        cash_status = in.readString();
        // Read between cash_status and task_status to mirror writeTypedList in writeToParcel; a
        // stored count of -1 comes back as null rather than an empty list.
        files = in.createTypedArrayList(EditTaskFile.CREATOR);
        task_status = in.readString();
        // Last value in the layout; a new field belongs after this read and after writeStringList
        // in writeToParcel, in the same relative position on both sides.
        un_item_code_name = in.createStringArrayList();

    }

    /**
     * The Android Parcel machinery looks this field up by the name CREATOR when it unmarshals a
     * ReleaseTask, so its name and its public static modifiers must stay as they are.
     */
    public static final Creator<ReleaseTask> CREATOR = new Creator<ReleaseTask>() {
        @Override
        public ReleaseTask createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads every field in layout order.
            return new ReleaseTask(in);
        }

        @Override
        public ReleaseTask[] newArray(int size) {
            // Returns an array of nulls; the caller fills the slots.
            return new ReleaseTask[size];
        }
    };

    public String getAftermarket() {
        return aftermarket;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public String getCash_status() {
        return cash_status;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object and in any later writeToParcel.
     */
    public ArrayList<EditTaskFile> getFiles() {
        return files;
    }

    public String getG_id() {
        return g_id;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public String getIndus_price() {
        return indus_price;
    }

    public String getIshide() {
        return ishide;
    }

    public String getItem_code() {
        return item_code;
    }

    public String getLocation() {
        return location;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getNowtask() {
        return nowtask;
    }

    public String getOriginal() {
        return original;
    }

    public String getPay_item_cash() {
        return pay_item_cash;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getRw_num() {
        return rw_num;
    }

    public String getSerivce_name() {
        return serivce_name;
    }

    public String getTask_cash() {
        return task_cash;
    }

    public String getTask_cash_coverage() {
        return task_cash_coverage;
    }

    public String getTask_day() {
        return task_day;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_status() {
        return task_status;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTask_value1() {
        return task_value1;
    }

    public String getTask_value2() {
        return task_value2;
    }

    public String getTask_value3() {
        return task_value3;
    }

    public String getTask_value4() {
        return task_value4;
    }

    public String getTask_value5() {
        return task_value5;
    }

    public String getTxt_prize_count() {
        return txt_prize_count;
    }

    public String getType_name() {
        return type_name;
    }

    /**
     * Same as getFiles: the stored list is returned as is, and may be null.
     */
    public ArrayList<String> getUn_item_code_name() {
        return un_item_code_name;
    }

    public String getW_city() {
        return w_city;
    }

    public String getW_city_id() {
        return w_city_id;
    }

    public String getW_level() {
        return w_level;
    }

    public String getW_province() {
        return w_province;
    }

    public String getW_province_id() {
        return w_province_id;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWork_count() {
        return work_count;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public void setCash_status(String cash_status) {
        this.cash_status = cash_status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list are seen here.
     */
    public void setFiles(ArrayList<EditTaskFile> files) {
        this.files = files;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setIndus_price(String indus_price) {
        this.indus_price = indus_price;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setNowtask(String nowtask) {
        this.nowtask = nowtask;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPay_item_cash(String pay_item_cash) {
        this.pay_item_cash = pay_item_cash;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRw_num(String rw_num) {
        this.rw_num = rw_num;
    }

    public void setSerivce_name(String serivce_name) {
        this.serivce_name = serivce_name;
    }

    public void setTask_cash(String task_cash) {
        this.task_cash = task_cash;
    }

    public void setTask_cash_coverage(String task_cash_coverage) {
        this.task_cash_coverage = task_cash_coverage;
    }

    public void setTask_day(String task_day) {
        this.task_day = task_day;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTask_value1(String task_value1) {
        this.task_value1 = task_value1;
    }

    public void setTask_value2(String task_value2) {
        this.task_value2 = task_value2;
    }

    public void setTask_value3(String task_value3) {
        this.task_value3 = task_value3;
    }

    public void setTask_value4(String task_value4) {
        this.task_value4 = task_value4;
    }

    public void setTask_value5(String task_value5) {
        this.task_value5 = task_value5;
    }

    public void setTxt_prize_count(String txt_prize_count) {
        this.txt_prize_count = txt_prize_count;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Keeps the caller's list reference; null is accepted and is written to the Parcel as a null
     * list.
     */
    public void setUn_item_code_name(ArrayList<String> un_item_code_name) {
        this.un_item_code_name = un_item_code_name;
    }

    public void setW_city(String w_city) {
        this.w_city = w_city;
    }

    public void setW_city_id(String w_city_id) {
        this.w_city_id = w_city_id;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public void setW_province(String w_province) {
        this.w_province = w_province;
    }

    public void setW_province_id(String w_province_id) {
        this.w_province_id = w_province_id;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWork_count(String work_count) {
        this.work_count = work_count;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0, so the object reports no file descriptors among its contents.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads; flags is only handed on to
        // nothing here, as every value is a string or a list.
        dest.writeString(model_id);
        dest.writeString(task_title);
        dest.writeString(task_desc);
        dest.writeString(g_id);
        dest.writeString(indus_pid);
        dest.writeString(indus_id);
        dest.writeString(indus_name);
        dest.writeString(phone);
        dest.writeString(qq);
        dest.writeString(weixin);
        dest.writeString(email);
        dest.writeString(task_cash);
        dest.writeString(task_cash_coverage);
        dest.writeString(task_day);
        dest.writeString(rw_num);
        dest.writeString(location);
        dest.writeString(item_code);
        dest.writeString(pay_item_cash);
        dest.writeString(work_count);
        dest.writeString(w_level);
        dest.writeString(nowtask);
        dest.writeString(txt_prize_count);
        dest.writeString(task_value1);
        dest.writeString(task_value2);
        dest.writeString(task_value3);
        dest.writeString(task_value4);
        dest.writeString(task_value5);
        dest.writeString(carry_out);
        dest.writeString(aftermarket);
        dest.writeString(original);
        dest.writeString(w_province_id);
        dest.writeString(w_city_id);
        dest.writeString(w_province);
        dest.writeString(w_city);
        dest.writeString(ishide);
        dest.writeString(task_id);
        dest.writeString(type_name);
        dest.writeString(serivce_name);
        dest.writeString(indus_price);
        dest.writeString(cash_status);
        // Writes the list length followed by each EditTaskFile's flattened form, or -1 for a null
        // list, which createTypedArrayList in the constructor turns back into null.
        dest.writeTypedList(files);
        dest.writeString(task_status);
        // Final value, matched by the last read, createStringArrayList, in the constructor.
        dest.writeStringList(un_item_code_name);
    }
}
