/*
 * Holds one task's id, content, price, type, status, owner uid and publish time as strings, plus
 * its attached files, and lets the whole object cross Android component boundaries as a Parcel.
 * The CREATOR hands each Parcel to the protected constructor, and writeToParcel produces the
 * matching stream. The file list is flattened element by element through EditTaskFile's own
 * CREATOR and writeToParcel. Outside parceling, every field is a plain mutable value.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * interface：快速发布任务
 */
public class QuickReleaseTask implements Parcelable{
    /**
     * Parceled in the order task_id, task_content, task_price, files, task_type, task_status, uid,
     * pub_time.
     * A Parcel stores no names, so both the reading constructor and writeToParcel must keep this
     * sequence.
     */
    private String task_id;
    private String task_content;
    private String task_price;
    private String task_type;
    private String task_status;
    private String uid;
    private String pub_time;

    /**
     * Declared as ArrayList rather than List to match what createTypedArrayList returns in the
     * reading constructor. It stays null until set or unparceled.
     */
    private ArrayList<EditTaskFile> files;

    /**
     * Leaves every field null, so getters return null until the matching setter runs.
     */
    public QuickReleaseTask() {
    }

    protected QuickReleaseTask(Parcel in) {
        task_id = in.readString();
        task_content = in.readString();
        task_price = in.readString();
        // createTypedArrayList reads a count and rebuilds each EditTaskFile. It returns null if a
        // null list was written.
        files = in.createTypedArrayList(EditTaskFile.CREATOR);
        task_type = in.readString();
        task_status = in.readString();
        uid = in.readString();
        pub_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_id);
        dest.writeString(task_content);
        dest.writeString(task_price);
        // writeTypedList emits the count and then each element's own parcel form, or a null marker
        // when files is null.
        dest.writeTypedList(files);
        dest.writeString(task_type);
        dest.writeString(task_status);
        dest.writeString(uid);
        dest.writeString(pub_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when unparceling. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<QuickReleaseTask> CREATOR = new Creator<QuickReleaseTask>() {
        @Override
        public QuickReleaseTask createFromParcel(Parcel in) {
            return new QuickReleaseTask(in);
        }

        @Override
        public QuickReleaseTask[] newArray(int size) {
            return new QuickReleaseTask[size];
        }
    };

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    public String getTask_price() {
        return task_price;
    }

    public void setTask_price(String task_price) {
        this.task_price = task_price;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public ArrayList<EditTaskFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<EditTaskFile> files) {
        this.files = files;
    }
}
