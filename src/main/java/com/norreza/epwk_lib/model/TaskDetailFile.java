package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attached file of a task or work: its name, url and the server's file type.
 */
public class TaskDetailFile implements Parcelable {
    private String name;
    private String fileUrl;
    private int type;

    public TaskDetailFile() {
    }

    protected TaskDetailFile(Parcel in) {
        name = in.readString();
        fileUrl = in.readString();
        type = in.readInt();
    }

    public static final Creator<TaskDetailFile> CREATOR = new Creator<TaskDetailFile>() {
        @Override
        public TaskDetailFile createFromParcel(Parcel in) {
            return new TaskDetailFile(in);
        }

        @Override
        public TaskDetailFile[] newArray(int size) {
            return new TaskDetailFile[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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
        dest.writeString(name);
        dest.writeString(fileUrl);
        dest.writeInt(type);
    }
}
