/*
 * Parcelable record of one finance entry: description, task title, the strings in and out and
 * in_month and out_month, a pay item name, task and fina ids, a type string, and two boxed Long
 * values fina_time and fina_time_fomat. The Parcel constructor reads the twelve fields in the
 * order writeToParcel writes them, so both must change together.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Finance implements Parcelable {

    private String desc;
    private String task_title;
    /**
     * Long rather than long, so these may be null. writeValue and readValue keep the null, which
     * writeLong could not.
     */
    private Long fina_time;
    private Long fina_time_fomat;
    private String in;
    private String out;
    private String payitem_name;
    private String task_id;
    private String in_month;
    private String out_month;
    private String fina_id;
    private String type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public Long getFina_time() {
        return fina_time;
    }

    public void setFina_time(Long fina_time) {
        this.fina_time = fina_time;
    }

    public Long getFina_time_fomat() {
        return fina_time_fomat;
    }

    public void setFina_time_fomat(Long fina_time_fomat) {
        this.fina_time_fomat = fina_time_fomat;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getPayitem_name() {
        return payitem_name;
    }

    public void setPayitem_name(String payitem_name) {
        this.payitem_name = payitem_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getIn_month() {
        return in_month;
    }

    public void setIn_month(String in_month) {
        this.in_month = in_month;
    }

    public String getOut_month() {
        return out_month;
    }

    public void setOut_month(String out_month) {
        this.out_month = out_month;
    }

    public String getFina_id() {
        return fina_id;
    }

    public void setFina_id(String fina_id) {
        this.fina_id = fina_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Finance() {
    }

    protected Finance(Parcel in) {
        desc = in.readString();
        task_title = in.readString();
        // readValue returns Object, so the result is cast back to Long; a null written by
        // writeValue reads back as null.
        fina_time = (Long) in.readValue(Long.class.getClassLoader());
        fina_time_fomat = (Long) in.readValue(Long.class.getClassLoader());
        // The parameter named in shadows the field in, so this. is needed to assign the field
        // rather than the Parcel.
        this.in = in.readString();
        this.out = in.readString();
        payitem_name = in.readString();
        task_id = in.readString();
        in_month = in.readString();
        out_month = in.readString();
        fina_id = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(task_title);
        dest.writeValue(fina_time);
        dest.writeValue(fina_time_fomat);
        // Here in means the field, because the parcel parameter is named dest.
        dest.writeString(in);
        dest.writeString(out);
        dest.writeString(payitem_name);
        dest.writeString(task_id);
        dest.writeString(in_month);
        dest.writeString(out_month);
        dest.writeString(fina_id);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild Finance objects and arrays of them from a Parcel.
     */
    public static final Creator<Finance> CREATOR = new Creator<Finance>() {
        @Override
        public Finance createFromParcel(Parcel in) {
            return new Finance(in);
        }

        @Override
        public Finance[] newArray(int size) {
            return new Finance[size];
        }
    };

}
