/*
 * Extends MapTalent with a distance string and a pair of coordinates, and parcels them after the
 * superclass state. The reading constructor first lets MapTalent consume its part of the Parcel.
 * It then reads distance, taskLat and taskLng in the order writeToParcel appends them, so both
 * methods must change together.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;

public class NearShop extends MapTalent{

    private double taskLat;
    private double taskLng;

    private String distance;

    /**
     * Overrides MapTalent's distance accessor, so calls made through a MapTalent reference read
     * and write this class's own field.
     */
    @Override
    public String getDistance() {
        return distance;
    }

    @Override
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

    public NearShop() {
    }

    protected NearShop(Parcel in) {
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

    public static final Creator<NearShop> CREATOR = new Creator<NearShop>() {
        @Override
        public NearShop createFromParcel(Parcel in) {
            return new NearShop(in);
        }

        @Override
        public NearShop[] newArray(int size) {
            return new NearShop[size];
        }
    };
}
