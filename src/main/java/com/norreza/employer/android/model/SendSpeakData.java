/*
 * Carries one record of an int mp3Time, four strings (mp3Name, mp3Data, file_id, task_id) and two
 * flags, isSendSuss and isPlay, and converts it to and from an Android Parcel. The Parcel
 * constructor, reached through CREATOR, reads the fields in exactly the order writeToParcel writes
 * them, so the two must always change together.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendSpeakData implements Parcelable {

    private int mp3Time;
    private String mp3Name;
    private String mp3Data;
    private String file_id;
    private String task_id;
    public boolean isSendSuss;
    public boolean isPlay;


    public SendSpeakData() {
    }

    /**
     * Reads one int, then four strings, then two bytes, matching writeToParcel. Reordering only
     * one side shifts every later field onto the wrong slot. Each flag comes back true for any
     * nonzero byte.
     */
    protected SendSpeakData(Parcel in) {
        mp3Time = in.readInt();
        mp3Name = in.readString();
        mp3Data = in.readString();
        file_id = in.readString();
        task_id = in.readString();
        isSendSuss = in.readByte() != 0;
        isPlay = in.readByte() != 0;
    }

    /**
     * The Parcel framework calls this to rebuild instances; newArray only allocates an array whose
     * slots are null.
     */
    public static final Creator<SendSpeakData> CREATOR = new Creator<SendSpeakData>() {
        @Override
        public SendSpeakData createFromParcel(Parcel in) {
            return new SendSpeakData(in);
        }

        @Override
        public SendSpeakData[] newArray(int size) {
            return new SendSpeakData[size];
        }
    };

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setIsSendSuss(boolean isSendSuss) {
        this.isSendSuss = isSendSuss;
    }

    public boolean isSendSuss() {
        return isSendSuss;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setMp3Time(int mp3Time) {
        this.mp3Time = mp3Time;
    }

    public int getMp3Time() {
        return mp3Time;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public String getMp3Name() {
        return mp3Name;
    }

    public void setMp3Data(String mp3Data) {
        this.mp3Data = mp3Data;
    }

    public String getMp3Data() {
        return mp3Data;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mp3Time);
        dest.writeString(this.mp3Name);
        dest.writeString(this.mp3Data);
        dest.writeString(this.file_id);
        dest.writeString(this.task_id);
        // Each flag is stored as the byte 1 or 0, which the constructor's != 0 test turns back
        // into a boolean.
        dest.writeByte(this.isSendSuss ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
    }
}
