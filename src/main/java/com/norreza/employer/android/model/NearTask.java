/*
 * Adds a distance string and two coordinates to TaskListData and carries them through a Parcel
 * after the superclass data. super(in) must run first so TaskListData reads its fields before
 * distance, taskLat and taskLng. This mirrors writeToParcel, which calls super.writeToParcel
 * before appending the three extra values.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;

public class NearTask extends TaskListData {
    private double taskLat;
    private double taskLng;

    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getTaskLat() {
        return taskLat;
    }

    public void setTaskLat(double taskLat) {
        this.taskLat = taskLat;
    }

    public double getTaskLng() {
        return taskLng;
    }

    public void setTaskLng(double taskLng) {
        this.taskLng = taskLng;
    }


    public NearTask() {
    }

    protected NearTask(Parcel in) {
        super(in);
        distance = in.readString();
        taskLat = in.readDouble();
        taskLng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(distance);
        dest.writeDouble(taskLat);
        dest.writeDouble(taskLng);
    }

    /**
     * Gives the class its own CREATOR, so unparceling yields a NearTask with the extra fields
     * rather than a plain TaskListData.
     */
    public static final Creator<NearTask> CREATOR = new Creator<NearTask>() {
        @Override
        public NearTask createFromParcel(Parcel in) {
            return new NearTask(in);
        }

        @Override
        public NearTask[] newArray(int size) {
            return new NearTask[size];
        }
    };
}
