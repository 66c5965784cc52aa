/*
 * A message-list entry passed between Android components as a Parcelable, holding its id, title,
 * time, content, logo, view status, two user names and ids, a top marker, two selection flags and
 * a push marker. Unlike MessageInsideListData, the selection flags are parcelled too, one byte
 * each, so a rebuilt copy keeps its checked state. writeToParcel and the protected Parcel
 * constructor must keep the same field order.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageListData implements Parcelable {
    private String msg_id;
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
     * Stored as a String, so it must be compared as text.
     */
    private String is_top;

    /**
     * Public fields that also have getters and setters; both paths touch the same value.
     */
    public boolean isCheckShow;//check 是否显示
    public boolean isCheck;//check 是否选中

    /**
     * Also public, and the last field written to the parcel.
     */
    public String is_push;//是否关联了订单/推送 1 关联了

    /**
     * Leaves Strings null, ints 0 and flags false for setter-based filling.
     */
    public MessageListData() {

    }

    /**
     * Reads in the order written: eight Strings, two ints, is_top, two flag bytes, then is_push.
     */
    protected MessageListData(Parcel in) {
        msg_id = in.readString();
        message_title = in.readString();
        message_time = in.readString();
        message_content = in.readString();
        message_logo = in.readString();
        view_status = in.readString();
        to_username = in.readString();
        username = in.readString();
        uid = in.readInt();
        to_uid = in.readInt();
        is_top = in.readString();
        // Any non-zero byte counts as true, although writeToParcel only writes 1 or 0.
        isCheckShow = in.readByte() != 0;
        isCheck = in.readByte() != 0;
        is_push = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an entry and newArray to allocate an array of null
     * slots.
     */
    public static final Creator<MessageListData> CREATOR = new Creator<MessageListData>() {
        @Override
        public MessageListData createFromParcel(Parcel in) {
            return new MessageListData(in);
        }

        @Override
        public MessageListData[] newArray(int size) {
            return new MessageListData[size];
        }
    };

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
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
        // msg_id goes first here to match the first read in the Parcel constructor, and new fields
        // must be inserted at the same spot in both.
        dest.writeString(msg_id);
        dest.writeString(message_title);
        dest.writeString(message_time);
        dest.writeString(message_content);
        dest.writeString(message_logo);
        dest.writeString(view_status);
        dest.writeString(to_username);
        dest.writeString(username);
        dest.writeInt(uid);
        dest.writeInt(to_uid);
        dest.writeString(is_top);
        // Each flag is stored as byte 1 for true and 0 for false, the form the Parcel constructor
        // decodes.
        dest.writeByte((byte) (isCheckShow ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(is_push);
    }
}
