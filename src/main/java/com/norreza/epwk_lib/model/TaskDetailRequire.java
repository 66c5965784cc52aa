package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One requirement of a task (type and state from the server, its name and, for area requirements, the province).
 */
public class TaskDetailRequire implements Parcelable {
    private int type;
    private int state;
    private String name;
    private String province_nick;

    public TaskDetailRequire() {
    }

    protected TaskDetailRequire(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        name = in.readString();
        province_nick = in.readString();
    }

    public static final Creator<TaskDetailRequire> CREATOR = new Creator<TaskDetailRequire>() {
        @Override
        public TaskDetailRequire createFromParcel(Parcel in) {
            return new TaskDetailRequire(in);
        }

        @Override
        public TaskDetailRequire[] newArray(int size) {
            return new TaskDetailRequire[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince_nick() {
        return province_nick;
    }

    public void setProvince_nick(String province_nick) {
        this.province_nick = province_nick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(name);
        dest.writeString(province_nick);
    }
}
