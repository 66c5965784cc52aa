/*
 * Describes one talent or shop entry, with rating texts, distance, sales figures and skill tags,
 * that can be passed between Android components as a Parcelable. writeToParcel writes every field
 * in one fixed order, and the protected Parcel constructor, called through CREATOR, reads them
 * back in that same order, so the two must always change together. The public no-argument
 * constructor leaves every String and list null and every int 0 for callers that fill the object
 * with setters.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapTalent implements Parcelable {

    private String haoping;
    private String shop_id;
    private String shop_name;
    private String distance;
    private String skill_name;
    private String shop_level_txt;
    private String w_level_txt;
    private String credit_score;
    private String totalsale;
    private String moneytotal;
    private String take_num;
    private String username;
    /**
     * These four fields have no access modifier, so code in the same package can read or change
     * them without going through the accessors.
     */
    int is_vip;//判断是否是个人标示
    int is_company;//判断是不是企业标志
    /**
     * integrity and chief hold numbers as Strings, so a reader must parse them before comparing.
     */
    String integrity;//数字表示诚信标示
    String chief;//数字表示店铺级别标示
    private String user_pic;
    /**
     * Each TagData is written and read through its own Parcelable CREATOR, so that type must stay
     * Parcelable for this class to parcel.
     */
    private ArrayList<TagData> skill;
    private String is_favorite;//是否收藏
    /**
     * The user id is an int while shop_id is a String, so they go through different Parcel calls.
     */
    private int uid;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: twelve Strings, two ints,
     * integrity, chief, the picture String, the typed list, is_favorite and finally uid. Any
     * mismatch shifts every later value.
     */
    protected MapTalent(Parcel in) {
        haoping = in.readString();
        shop_id = in.readString();
        shop_name = in.readString();
        distance = in.readString();
        skill_name = in.readString();
        shop_level_txt = in.readString();
        w_level_txt = in.readString();
        credit_score = in.readString();
        totalsale = in.readString();
        moneytotal = in.readString();
        take_num = in.readString();
        username = in.readString();
        is_vip = in.readInt();
        is_company = in.readInt();
        integrity = in.readString();
        chief = in.readString();
        user_pic = in.readString();
        // A null list written by writeTypedList comes back as null here, and an empty list comes
        // back as an empty ArrayList.
        skill = in.createTypedArrayList(TagData.CREATOR);
        is_favorite = in.readString();
        uid = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of them.
     */
    public static final Creator<MapTalent> CREATOR = new Creator<MapTalent>() {
        @Override
        public MapTalent createFromParcel(Parcel in) {
            return new MapTalent(in);
        }

        @Override
        public MapTalent[] newArray(int size) {
            // Returns an array whose slots are all null.
            return new MapTalent[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public MapTalent() {

    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_company() {
        return is_company;
    }

    public void setIs_company(int is_company) {
        this.is_company = is_company;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getTake_num() {
        return take_num;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }

    public void setSkill(ArrayList<TagData> skill) {
        this.skill = skill;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public ArrayList<TagData> getSkill() {
        return skill;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The parameter is called name but sets username.
     */
    public void setUsername(String name) {
        this.username = name;
    }

    public String getHaoping() {
        return haoping;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the format the Parcel constructor depends on, so new fields must be added
        // at the same position in both.
        dest.writeString(haoping);
        dest.writeString(shop_id);
        dest.writeString(shop_name);
        dest.writeString(distance);
        dest.writeString(skill_name);
        dest.writeString(shop_level_txt);
        dest.writeString(w_level_txt);
        dest.writeString(credit_score);
        dest.writeString(totalsale);
        dest.writeString(moneytotal);
        dest.writeString(take_num);
        dest.writeString(username);
        dest.writeInt(is_vip);
        dest.writeInt(is_company);
        dest.writeString(integrity);
        dest.writeString(chief);
        dest.writeString(user_pic);
        // Writes a length and then each TagData, or a null marker, which createTypedArrayList
        // undoes.
        dest.writeTypedList(skill);
        dest.writeString(is_favorite);
        dest.writeInt(uid);
    }
}
