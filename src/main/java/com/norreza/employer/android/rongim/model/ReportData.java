/*
 * Parcelable holder for one report entry: a type, its content text and an int selection flag, so
 * the entry can be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order (type, content, isSelect), because a Parcel is read back by
 * position. Reordering only one side would put values into the wrong fields.
 */
package com.norreza.employer.android.rongim.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportData implements Parcelable {
    private String type;
    private String content;
    private int isSelect;

    /**
     * The no-argument constructor leaves both strings null and isSelect at 0 until the setters
     * run.
     */
    public ReportData() {
    }

    protected ReportData(Parcel in) {
        type = in.readString();
        content = in.readString();
        isSelect = in.readInt();
    }

    public static final Creator<ReportData> CREATOR = new Creator<ReportData>() {
        @Override
        public ReportData createFromParcel(Parcel in) {
            return new ReportData(in);
        }

        @Override
        public ReportData[] newArray(int size) {
            return new ReportData[size];
        }
    };

    public String getContent() {
        return content;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeInt(isSelect);
    }
}
