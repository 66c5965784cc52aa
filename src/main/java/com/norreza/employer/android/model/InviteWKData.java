/*
 * Parcelable profile of one shop or worker shown in an invite list: seller stats, level texts,
 * skills, a Pin_Rank, and two booleans for favourite and invited state. The Parcel constructor and
 * writeToParcel must walk the fields in the same order and with matching types. Ints use
 * readInt/writeInt, booleans take one byte each, pin_ico goes through
 * readParcelable/writeParcelable, and skill is a typed list rebuilt with TagData.CREATOR.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

public class InviteWKData implements Parcelable {

    /**
     * Fields without a modifier are package-private, so other classes in this package can set them
     * directly without the setters.
     */
    String totalsale;
    String haoping;
    String credit_score;
    String shop_id;
    String shop_level_txt;
    String shop_name;
    String moneytotal;
    String user_pic;
    String w_level_txt;
    String distance;
    /**
     * is_favorite (a string) and is_fav (a boolean) are separate fields with separate setters;
     * neither updates the other.
     */
    String is_favorite;
    String integrity;
    String chief;
    String shijia;
    int uid;
    int is_vip;
    int is_company;
    private String take_num;
    private boolean is_fav;
    private String username;
    private Pin_Rank pin_ico;
    /**
     * These default to empty strings only for objects built with the no-arg constructor.
     * Unparcelling replaces them with whatever was written, which may be null if a setter stored
     * null.
     */
    private String one_skill_tag = "";
    private String two_skill_tag = "";
    /**
     * No default: stays null until setSkill is called, and writeTypedList/createTypedArrayList
     * carry that null through a parcel round trip.
     */
    private ArrayList<TagData> skill;
    private String service_num;
    private boolean is_invited;

    public InviteWKData() {

    }

    protected InviteWKData(Parcel in) {
        // uid is read first with readInt because writeToParcel writes it first; the order below
        // must mirror writeToParcel line for line.
        uid = in.readInt();
        totalsale = in.readString();
        haoping = in.readString();
        credit_score = in.readString();
        shop_id = in.readString();
        shop_level_txt = in.readString();
        shop_name = in.readString();
        moneytotal = in.readString();
        user_pic = in.readString();
        w_level_txt = in.readString();
        distance = in.readString();
        is_favorite = in.readString();
        is_vip = in.readInt();
        is_company = in.readInt();
        integrity = in.readString();
        chief = in.readString();
        shijia = in.readString();
        take_num = in.readString();
        // A byte stands for the boolean; any non-zero byte reads as true, and writeToParcel writes
        // only 0 or 1.
        is_fav = in.readByte() != 0;
        username = in.readString();
        // Pin_Rank's class loader is passed so the nested Parcelable class can be resolved; a null
        // pin_ico written by writeParcelable reads back as null.
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        one_skill_tag = in.readString();
        two_skill_tag = in.readString();
        // Needs TagData.CREATOR; an element count of -1, which writeTypedList writes for a null
        // list, yields null here.
        skill = in.createTypedArrayList(TagData.CREATOR);
        service_num = in.readString();
        is_invited = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<InviteWKData> CREATOR = new Creator<InviteWKData>() {
        @Override
        public InviteWKData createFromParcel(Parcel in) {
            return new InviteWKData(in);
        }

        @Override
        public InviteWKData[] newArray(int size) {
            return new InviteWKData[size];
        }
    };

    public String getChief() {
        return chief;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public String getDistance() {
        return distance;
    }

    public String getHaoping() {
        return haoping;
    }

    public String getIntegrity() {
        return integrity;
    }

    public int getIs_company() {
        return is_company;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public String getOne_skill_tag() {
        return one_skill_tag;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public String getService_num() {
        return service_num;
    }

    public String getShijia() {
        return shijia;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public String getShop_name() {
        return shop_name;
    }

    public ArrayList<TagData> getSkill() {
        return skill;
    }

    public String getTake_num() {
        return take_num;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public String getTwo_skill_tag() {
        return two_skill_tag;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUsername() {
        return username;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public boolean is_fav() {
        return is_fav;
    }

    public boolean is_invited() {
        return is_invited;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setIs_company(int is_company) {
        this.is_company = is_company;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_invited(boolean is_invited) {
        this.is_invited = is_invited;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public void setOne_skill_tag(String one_skill_tag) {
        this.one_skill_tag = one_skill_tag;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSkill(ArrayList<TagData> skill) {
        this.skill = skill;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public void setTwo_skill_tag(String two_skill_tag) {
        this.two_skill_tag = two_skill_tag;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    /**
     * 0 signals that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract read back by the Parcel constructor. A type change here,
        // such as writeInt to writeString, must be matched there or every later field is misread.
        dest.writeInt(uid);
        dest.writeString(totalsale);
        dest.writeString(haoping);
        dest.writeString(credit_score);
        dest.writeString(shop_id);
        dest.writeString(shop_level_txt);
        dest.writeString(shop_name);
        dest.writeString(moneytotal);
        dest.writeString(user_pic);
        dest.writeString(w_level_txt);
        dest.writeString(distance);
        dest.writeString(is_favorite);
        dest.writeInt(is_vip);
        dest.writeInt(is_company);
        dest.writeString(integrity);
        dest.writeString(chief);
        dest.writeString(shijia);
        dest.writeString(take_num);
        // Stored as a single byte, 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (is_fav ? 1 : 0));
        dest.writeString(username);
        // flags are passed through so the nested Pin_Rank is written with the same flags as this
        // object.
        dest.writeParcelable(pin_ico, flags);
        dest.writeString(one_skill_tag);
        dest.writeString(two_skill_tag);
        // Each TagData writes itself via its own writeToParcel; a null skill list writes -1
        // instead of a count.
        dest.writeTypedList(skill);
        dest.writeString(service_num);
        dest.writeByte((byte) (is_invited ? 1 : 0));
    }
}
