/*
 * Holds one talent listing, with shop and user figures, flags, a skill list, a Pin_Rank and two
 * skill-tag strings. getSkill_tag joins the two tags into one display string. Instances are built
 * with setters or rebuilt from a Parcel through CREATOR and the protected constructor, which reads
 * the values in the exact order writeToParcel writes them.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

public class Talent implements Parcelable {

    /**
     * These fields have package access, so other classes in this package can read and write them
     * directly, without the accessors.
     */
    int uid;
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
     * is_favorite (a String) and is_fav (a boolean) are separate fields, parceled separately; no
     * code here keeps them in agreement.
     */
    String is_favorite;
    int is_vip;
    int is_company;
    String integrity;
    String chief;
    String shijia;
    private String take_num;
    private boolean is_fav;
    private String username;
    private ArrayList<TagData> skill;

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    private Pin_Rank pin_ico;

    public String getOne_skill_tag() {
        return one_skill_tag;
    }

    public void setOne_skill_tag(String one_skill_tag) {
        this.one_skill_tag = one_skill_tag;
    }

    public String getTwo_skill_tag() {
        return two_skill_tag;
    }

    public void setTwo_skill_tag(String two_skill_tag) {
        this.two_skill_tag = two_skill_tag;
    }


    /**
     * Both tags default to "" so getSkill_tag works on a freshly constructed Talent; a null here
     * would make getSkill_tag throw.
     */
    private String one_skill_tag = "";
    private String two_skill_tag = "";

    /**
     * Returns "" when the first tag is empty, whatever the second holds; otherwise it joins the
     * two with four spaces, for example "Logo" and "VI" give "Logo    VI", and "Logo" with an
     * empty second tag gives "Logo    ". one_skill_tag must not be null, because equals is called
     * on it, so a null from the setter or from a Parcel throws NullPointerException.
     */
    public String getSkill_tag() {

        if (one_skill_tag.equals("")) {
            return "";
        } else {

            return one_skill_tag + "    " + two_skill_tag;
        }
    }

    /**
     * Reads values in the same order and with the same types that writeToParcel writes them; the
     * ints uid, is_vip and is_company must stay readInt, and is_fav must stay a byte.
     */
    protected Talent(Parcel in) {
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
        // The boolean arrives as one byte; any nonzero value means true, matching the 1 or 0 that
        // writeToParcel writes.
        is_fav = in.readByte() != 0;
        username = in.readString();
        // Rebuilds the list with TagData's CREATOR, matching writeTypedList, and returns null when
        // a null list was written.
        skill = in.createTypedArrayList(TagData.CREATOR);
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        // These reads replace the "" defaults; a Talent parceled with a null tag comes back with a
        // null tag.
        one_skill_tag = in.readString();
        two_skill_tag = in.readString();
    }

    public static final Creator<Talent> CREATOR = new Creator<Talent>() {
        @Override
        public Talent createFromParcel(Parcel in) {
            return new Talent(in);
        }

        @Override
        public Talent[] newArray(int size) {
            return new Talent[size];
        }
    };

    public String getTake_num() {
        return take_num;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }


    /**
     * The getter is named is_fav() rather than getIs_fav(), so code that looks up getters by the
     * get prefix will not find this field.
     */
    public boolean is_fav() {
        return is_fav;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<TagData> getSkill() {
        return skill;
    }

    public void setSkill(ArrayList<TagData> skill) {
        this.skill = skill;
    }

    public Talent() {

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public String getHaoping() {
        return haoping;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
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

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getChief() {
        return chief;
    }

    public void setChief(String chief) {
        this.chief = chief;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<Talent> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeString(totalsale);
        parcel.writeString(haoping);
        parcel.writeString(credit_score);
        parcel.writeString(shop_id);
        parcel.writeString(shop_level_txt);
        parcel.writeString(shop_name);
        parcel.writeString(moneytotal);
        parcel.writeString(user_pic);
        parcel.writeString(w_level_txt);
        parcel.writeString(distance);
        parcel.writeString(is_favorite);
        parcel.writeInt(is_vip);
        parcel.writeInt(is_company);
        parcel.writeString(integrity);
        parcel.writeString(chief);
        parcel.writeString(shijia);
        parcel.writeString(take_num);
        // Parcel has no boolean write here, so the flag is stored as a byte, 1 for true and 0 for
        // false.
        parcel.writeByte((byte) (is_fav ? 1 : 0));
        parcel.writeString(username);
        // writeTypedList writes each TagData without its class name, which is why the constructor
        // must rebuild the list with TagData.CREATOR.
        parcel.writeTypedList(skill);
        parcel.writeParcelable(pin_ico, flags);
        parcel.writeString(one_skill_tag);
        parcel.writeString(two_skill_tag);
    }
}
