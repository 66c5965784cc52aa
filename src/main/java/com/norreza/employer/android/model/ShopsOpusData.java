/*
 * Holds one case entry: an int type, an id, a name, a description, a date string, two picture
 * references, picture width and height, and an int check status. It can be built with the no-arg
 * constructor and setters, or rebuilt from a Parcel through CREATOR and the protected constructor.
 * The Parcel layout is positional, so writeToParcel and that constructor must keep the same order
 * and types.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopsOpusData implements Parcelable {
    private String case_name;
    private String case_id;
    private int type;

    /**
     * Reads type first, then the five Strings and the three ints, mirroring writeToParcel value
     * for value; changing the order in only one of the two methods mixes up fields.
     */
    protected ShopsOpusData(Parcel in) {
        type = in.readInt();
        case_id = in.readString();
        case_name = in.readString();
        case_pic = in.readString();
        case_pic_small = in.readString();
        case_desc = in.readString();
        cate_date = in.readString();
        // Height is read before width because it is written before width; swapping only one side
        // would swap the two dimensions without any error.
        case_pic_height = in.readInt();
        case_pic_width = in.readInt();
        check_status = in.readInt();
    }

    /**
     * Android finds this static CREATOR field to unparcel instances; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<ShopsOpusData> CREATOR = new Creator<ShopsOpusData>() {
        @Override
        public ShopsOpusData createFromParcel(Parcel in) {
            return new ShopsOpusData(in);
        }

        @Override
        public ShopsOpusData[] newArray(int size) {
            return new ShopsOpusData[size];
        }
    };

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    private int check_status;

    public String getCase_pic() {
        return case_pic;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    private String case_pic;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCase_pic_height() {
        return case_pic_height;
    }

    public void setCase_pic_height(int case_pic_height) {
        this.case_pic_height = case_pic_height;
    }

    public int getCase_pic_width() {
        return case_pic_width;
    }

    public void setCase_pic_width(int case_pic_width) {
        this.case_pic_width = case_pic_width;
    }

    private int case_pic_width;
    private int case_pic_height;

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }


    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }


    public String getCase_pic_small() {
        return case_pic_small;
    }

    public void setCase_pic_small(String case_pic_small) {
        this.case_pic_small = case_pic_small;
    }

    private String case_pic_small;

    private String case_desc;

    public String getCase_desc() {
        return case_desc;
    }

    public void setCase_desc(String case_desc) {
        this.case_desc = case_desc;
    }

    public String getCate_date() {
        return cate_date;
    }

    public void setCate_date(String cate_date) {
        this.cate_date = cate_date;
    }

    private String cate_date;

    /**
     * A no-arg constructor for building instances in code; the fields stay null or 0 until setters
     * run.
     */
    public ShopsOpusData() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes type first, then the five Strings in their fixed order, then height, width and
        // check_status as ints.
        parcel.writeInt(type);
        parcel.writeString(case_id);
        parcel.writeString(case_name);
        parcel.writeString(case_pic);
        parcel.writeString(case_pic_small);
        parcel.writeString(case_desc);
        parcel.writeString(cate_date);
        parcel.writeInt(case_pic_height);
        parcel.writeInt(case_pic_width);
        parcel.writeInt(check_status);
    }
}
