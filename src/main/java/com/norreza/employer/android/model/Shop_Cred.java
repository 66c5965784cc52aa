/*
 * Holds a year, a tishi string and an array of Guarantee objects, and makes them Parcelable so
 * they can pass through a Parcel between Android components. writeToParcel and the Parcel
 * constructor form a matched pair. The read order is two strings and then a typed array built with
 * Guarantee.CREATOR, and it must stay the same as the write order.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop_Cred implements Parcelable {
    private String year;

    private String tishi;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public Guarantee[] getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(Guarantee[] guarantee) {
        this.guarantee = guarantee;
    }

    private Guarantee[] guarantee;

    public Shop_Cred() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping a field, or adding
     * one on only one side, misreads every field after it.
     */
    protected Shop_Cred(Parcel in) {
        year = in.readString();
        tishi = in.readString();
        guarantee = in.createTypedArray(Guarantee.CREATOR);
    }

    public static final Creator<Shop_Cred> CREATOR = new Creator<Shop_Cred>() {
        @Override
        public Shop_Cred createFromParcel(Parcel in) {
            return new Shop_Cred(in);
        }

        @Override
        public Shop_Cred[] newArray(int size) {
            return new Shop_Cred[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(tishi);
        dest.writeTypedArray(guarantee, flags);
    }
}
