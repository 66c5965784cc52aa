/*
 * Carries a manuscript id and its status code between Android components as a Parcelable.
 * writeToParcel writes the id and then the status, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The public no-argument constructor leaves
 * the id null and the status 0 for callers that use the setters.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ManuscriptStatusData implements Parcelable {

    private String work_id;//稿件id
    private int work_status;//稿件状态 3雇主未验收

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the Parcel constructor reads a String and then an int.
        // A new field must go at the same position in both places.
        dest.writeString(work_id);
        dest.writeInt(work_status);
    }

    public static final Creator<ManuscriptStatusData> CREATOR = new Creator<ManuscriptStatusData>() {
        @Override
        public ManuscriptStatusData createFromParcel(Parcel in) {
            return new ManuscriptStatusData(in);
        }

        @Override
        public ManuscriptStatusData[] newArray(int size) {
            return new ManuscriptStatusData[size];
        }
    };

    /**
     * Reads in write order; a null id written by writeString comes back as null.
     */
    protected ManuscriptStatusData(Parcel in) {
        work_id = in.readString();
        work_status = in.readInt();
    }

    public ManuscriptStatusData() {

    }
}
