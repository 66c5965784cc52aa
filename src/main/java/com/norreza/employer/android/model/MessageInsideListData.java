/*
 * A message in a conversation list, holding its title, time, content, logo, view status, two user
 * names and ids, plus a further id and name pair, that travels between Android components as a
 * Parcelable. writeToParcel and the public Parcel constructor handle the same eleven fields in the
 * same order. The two public selection flags are left out of the parcel. MessageInsideListDataPush
 * extends this class to share one instance.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInsideListData implements Parcelable {
    private String message_title;
    private String message_time;
    private String message_content;
    private String message_logo;
    private String view_status;
    private String to_username;
    private String username;
    private int uid;
    private int to_uid;
    /**
     * These flags are public and not parcelled, so a copy rebuilt from a Parcel starts with both
     * false, whatever the original held.
     */
    public boolean isCheckShow;//check 是否显示
    public boolean isCheck;//check 是否选中
    /**
     * he_id follows to_uid in the parcel, and he_username is the last field written.
     */
    private int he_id;
    private String he_username;

    /**
     * Public, unlike the protected Parcel constructors of the other models here. It reads seven
     * Strings, three ints and one String, matching writeToParcel.
     */
    public MessageInsideListData(Parcel in) {
        message_title = in.readString();
        message_time = in.readString();
        message_content = in.readString();
        message_logo = in.readString();
        view_status = in.readString();
        to_username = in.readString();
        username = in.readString();
        uid = in.readInt();
        to_uid = in.readInt();
        he_id = in.readInt();
        he_username = in.readString();
    }

    public static final Creator<MessageInsideListData> CREATOR = new Creator<MessageInsideListData>() {
        @Override
        public MessageInsideListData createFromParcel(Parcel in) {
            return new MessageInsideListData(in);
        }

        @Override
        public MessageInsideListData[] newArray(int size) {
            return new MessageInsideListData[size];
        }
    };

    /**
     * The subclass's private constructor calls this one implicitly; it also serves callers that
     * fill the object with setters.
     */
    public MessageInsideListData() {
    }

    public int getHe_id() {
        return he_id;
    }

    public void setHe_id(int he_id) {
        this.he_id = he_id;
    }

    public String getHe_username() {
        return he_username;
    }

    public void setHe_username(String he_username) {
        this.he_username = he_username;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_logo() {
        return message_logo;
    }

    public void setMessage_logo(String message_logo) {
        this.message_logo = message_logo;
    }

    public String getView_status() {
        return view_status;
    }

    public void setView_status(String view_status) {
        this.view_status = view_status;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public boolean isCheckShow() {
        return isCheckShow;
    }

    /**
     * The field is public too, so this setter and direct assignment change the same value.
     */
    public void setIsCheckShow(boolean checkShow) {
        isCheckShow = checkShow;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_title);
        dest.writeString(message_time);
        dest.writeString(message_content);
        dest.writeString(message_logo);
        dest.writeString(view_status);
        dest.writeString(to_username);
        dest.writeString(username);
        dest.writeInt(uid);
        dest.writeInt(to_uid);
        dest.writeInt(he_id);
        dest.writeString(he_username);
    }
}
