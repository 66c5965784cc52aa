/*
 * Bundles six string values, with no parsing or validation, and carries them as a Parcel.
 * writeToParcel writes them in declaration order, and the protected constructor, reached through
 * CREATOR, reads them back in the same order. Because all six are strings, a reordering would not
 * fail at read time. It would silently put each value into another field.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommended implements Parcelable{

    private String sreward;
    private String mreward;
    private String preward;
    private String tender;
    private String hire;
    private String direct_hire;

    /**
     * The no-argument constructor leaves all six values null.
     */
    public Recommended() {
    }

    protected Recommended(Parcel in) {
        sreward = in.readString();
        mreward = in.readString();
        preward = in.readString();
        tender = in.readString();
        hire = in.readString();
        direct_hire = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sreward);
        dest.writeString(mreward);
        dest.writeString(preward);
        dest.writeString(tender);
        dest.writeString(hire);
        dest.writeString(direct_hire);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<Recommended> CREATOR = new Creator<Recommended>() {
        @Override
        public Recommended createFromParcel(Parcel in) {
            return new Recommended(in);
        }

        @Override
        public Recommended[] newArray(int size) {
            return new Recommended[size];
        }
    };

    public String getSreward() {
        return sreward;
    }

    public void setSreward(String sreward) {
        this.sreward = sreward;
    }

    public String getMreward() {
        return mreward;
    }

    public void setMreward(String mreward) {
        this.mreward = mreward;
    }

    public String getPreward() {
        return preward;
    }

    public void setPreward(String preward) {
        this.preward = preward;
    }

    public String getTender() {
        return tender;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }

    public String getHire() {
        return hire;
    }

    public void setHire(String hire) {
        this.hire = hire;
    }

    public String getDirect_hire() {
        return direct_hire;
    }

    public void setDirect_hire(String direct_hire) {
        this.direct_hire = direct_hire;
    }
}
