package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One guarantee a shop gives: name, description and level.
 */
public class Guarantee implements Parcelable {
    private String name;
    private String content;
    private String level;

    public Guarantee() {
    }

    protected Guarantee(Parcel in) {
        name = in.readString();
        content = in.readString();
        level = in.readString();
    }

    public static final Creator<Guarantee> CREATOR = new Creator<Guarantee>() {
        @Override
        public Guarantee createFromParcel(Parcel in) {
            return new Guarantee(in);
        }

        @Override
        public Guarantee[] newArray(int size) {
            return new Guarantee[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(level);
    }
}
