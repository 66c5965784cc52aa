package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One skill tag (an industry): id, name and the server's flag ("1" marks a highlighted tag).
 */
public class TagData implements Parcelable {
    private String indus_id;
    private String indus_name;
    private String flag;

    public TagData() {
    }

    protected TagData(Parcel in) {
        indus_id = in.readString();
        indus_name = in.readString();
        flag = in.readString();
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {
        @Override
        public TagData createFromParcel(Parcel in) {
            return new TagData(in);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(indus_id);
        dest.writeString(indus_name);
        dest.writeString(flag);
    }
}
