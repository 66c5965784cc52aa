/*
 * Holds one task's title, category, name, description, remark, status and count, and can be sent
 * through an Android Parcel. The CREATOR rebuilds an instance with the Parcel constructor, which
 * reads fields in the order writeToParcel writes them. The text getters return an empty string in
 * place of null, but the fields themselves stay null until they are set.
 */
package com.norreza.employer.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBean implements Parcelable {

    /**
     * A bean made with the no-argument constructor starts with status 0 and count 0.
     */
    private int status = 0;
    private String title;   //标题
    private String category; //分类
    private String name;
    private String description;  //描述
    private String remark;
    private int count;

    public TaskBean(){

    }

    /**
     * Reads an int, then five strings, then an int, in the same order as writeToParcel. Reordering
     * either side shifts values into the wrong fields, for example title into status.
     */
    protected TaskBean(Parcel in) {
        status = in.readInt();
        title = in.readString();
        category = in.readString();
        name = in.readString();
        description = in.readString();
        remark = in.readString();
        count = in.readInt();
    }

    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel in) {
            return new TaskBean(in);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };

    /**
     * A name that was never set comes back as "" rather than null. The other text getters follow
     * the same rule.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(remark);
        dest.writeInt(count);
    }
}
