package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a task being edited: file id, stored name, shown name and the server's file type.
 */
public class EditTaskFile implements Parcelable {
    private String id;
    private String name;
    private String show_name;
    private int type;

    public EditTaskFile() {
    }

    protected EditTaskFile(Parcel in) {
        id = in.readString();
        name = in.readString();
        show_name = in.readString();
        type = in.readInt();
    }

    public static final Creator<EditTaskFile> CREATOR = new Creator<EditTaskFile>() {
        @Override
        public EditTaskFile createFromParcel(Parcel in) {
            return new EditTaskFile(in);
        }

        @Override
        public EditTaskFile[] newArray(int size) {
            return new EditTaskFile[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(show_name);
        dest.writeInt(type);
    }
}
