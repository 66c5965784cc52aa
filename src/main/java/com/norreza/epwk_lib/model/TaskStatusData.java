package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a task's progress: its name and the time it was reached.
 */
public class TaskStatusData implements Parcelable {
    private String name;
    private String time;

    public TaskStatusData() {
    }

    protected TaskStatusData(Parcel in) {
        name = in.readString();
        time = in.readString();
    }

    public static final Creator<TaskStatusData> CREATOR = new Creator<TaskStatusData>() {
        @Override
        public TaskStatusData createFromParcel(Parcel in) {
            return new TaskStatusData(in);
        }

        @Override
        public TaskStatusData[] newArray(int size) {
            return new TaskStatusData[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
    }
}
