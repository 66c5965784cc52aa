/*
 * Carries one evaluation record and converts it to and from an Android Parcel. The record holds
 * content, task title, shop name, money, a nullable Long mark_time, int status, task id and task
 * type values, pic, w_level_txt, a Pin_Rank, the by_uid and by_username strings, and an int type.
 * The Parcel constructor, reached through CREATOR, reads in exactly the order writeToParcel
 * writes, so the two must change together. The remaining members only get and set fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

public class Shop_Evaluation implements Parcelable {

    private String mark_content;
    private String task_title;
    private String shopname;
    private String money;
    /**
     * Boxed so it can be absent. It travels with writeValue and readValue, which record the
     * value's type and carry null through, unlike a plain long.
     */
    private Long mark_time;
    private int mark_status;
    private int task_id;
    private int task_type;
    private String pic;
    private String w_level_txt;
    private Pin_Rank pin_ico;
    private String by_uid;
    private String by_username;
    /**
     * Although its accessors appear first in the class, this field is written and read last, after
     * by_username.
     */
    private int type;

    public Shop_Evaluation() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Read order is four strings, the mark_time value, three ints, two strings, the Pin_Rank, two
     * strings, then type. Any mismatch with writeToParcel misreads every field after it.
     */
    protected Shop_Evaluation(Parcel in) {
        mark_content = in.readString();
        task_title = in.readString();
        shopname = in.readString();
        money = in.readString();
        // readValue returns Object; the cast holds because writeValue wrote either a Long or null
        // here.
        mark_time = (Long) in.readValue(Long.class.getClassLoader());
        mark_status = in.readInt();
        task_id = in.readInt();
        task_type = in.readInt();
        pic = in.readString();
        w_level_txt = in.readString();
        // Uses Pin_Rank's class loader so its CREATOR can be found. A null written earlier comes
        // back as null.
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        by_uid = in.readString();
        by_username = in.readString();
        type = in.readInt();
    }

    /**
     * The Parcel framework uses this to recreate records and to allocate arrays of them, whose
     * slots start null.
     */
    public static final Creator<Shop_Evaluation> CREATOR = new Creator<Shop_Evaluation>() {
        @Override
        public Shop_Evaluation createFromParcel(Parcel in) {
            return new Shop_Evaluation(in);
        }

        @Override
        public Shop_Evaluation[] newArray(int size) {
            return new Shop_Evaluation[size];
        }
    };

    public String getMark_content() {
        return mark_content;
    }

    public void setMark_content(String mark_content) {
        this.mark_content = mark_content;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Long getMark_time() {
        return mark_time;
    }

    public void setMark_time(Long mark_time) {
        this.mark_time = mark_time;
    }

    public int getMark_status() {
        return mark_status;
    }

    public void setMark_status(int mark_status) {
        this.mark_status = mark_status;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public String getBy_uid() {
        return by_uid;
    }

    public void setBy_uid(String by_uid) {
        this.by_uid = by_uid;
    }

    public String getBy_username() {
        return by_username;
    }

    public void setBy_username(String by_username) {
        this.by_username = by_username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mark_content);
        dest.writeString(task_title);
        dest.writeString(shopname);
        dest.writeString(money);
        dest.writeValue(mark_time);
        dest.writeInt(mark_status);
        dest.writeInt(task_id);
        dest.writeInt(task_type);
        dest.writeString(pic);
        dest.writeString(w_level_txt);
        // Forwards the incoming flags to the nested Pin_Rank, whereas SerivceList passes 0 at this
        // point.
        dest.writeParcelable(pin_ico, flags);
        dest.writeString(by_uid);
        dest.writeString(by_username);
        dest.writeInt(type);
    }
}
