package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Employer contact details shown for a task: phone, mail, QQ, WeChat, the task's contact way and the note shown when online chat is unavailable.
 */
public class ContactData implements Parcelable {
    private String phone;
    private String mail;
    private String qq;
    private String wechat;
    private String task_contact_way;
    private String no_online_chat_msg;

    public ContactData() {
    }

    protected ContactData(Parcel in) {
        phone = in.readString();
        mail = in.readString();
        qq = in.readString();
        wechat = in.readString();
        task_contact_way = in.readString();
        no_online_chat_msg = in.readString();
    }

    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getTask_contact_way() {
        return task_contact_way;
    }

    public void setTask_contact_way(String task_contact_way) {
        this.task_contact_way = task_contact_way;
    }

    public String getNo_online_chat_msg() {
        return no_online_chat_msg;
    }

    public void setNo_online_chat_msg(String no_online_chat_msg) {
        this.no_online_chat_msg = no_online_chat_msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(mail);
        dest.writeString(qq);
        dest.writeString(wechat);
        dest.writeString(task_contact_way);
        dest.writeString(no_online_chat_msg);
    }
}
