/*
 * Carries one talent entry from a search result, with shop, rating and skill details, and moves it
 * between Android components as a Parcelable. The Parcel constructor reads values in the exact
 * order writeToParcel writes them, an order that differs from the field declarations, so the two
 * methods must change together. Besides plain accessors, getSkill_tag joins the two skill tag
 * strings into one display string. The boolean is_fav and the string is_favorite are separate
 * fields, and neither is derived from the other.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

public class SearchTalentData implements Parcelable {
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
    String is_favorite;
    int is_vip;//是否开通VIP vip=0没有开通vip  vip=1 开通vip
    int is_company;//是否为公司认证 is_company=0表示没有进行公司认证 is_company=1表示开通公司认证
    String integrity;//信誉度
    String chief;//主品
    String shijia;
    private ArrayList<TagData> skill;//技能
    private String take_num;
    private boolean is_fav;
    private Pin_Rank pin_ico;
    /**
     * getSkill_tag calls equals on one_skill_tag, so it must be non-null; the empty default meets
     * that for an object built with the no-arg constructor.
     */
    private String one_skill_tag = "";
    private String two_skill_tag = "";

    /**
     * Leaves every reference field null except the two skill tags, which start as empty strings;
     * the int fields start at 0 and is_fav at false.
     */
    public SearchTalentData() {

    }

    /**
     * Reads fields in writeToParcel's order, in which take_num and is_fav come before skill,
     * unlike the declaration order; a mismatch shifts every later value into the wrong field.
     */
    protected SearchTalentData(Parcel in) {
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
        // is_fav is sent as one byte: any nonzero byte reads back as true, matching the 1 or 0
        // written in writeToParcel.
        is_fav = in.readByte() != 0;
        // Read right after the is_fav byte to match writeTypedList; a null list written there
        // comes back as null.
        skill = in.createTypedArrayList(TagData.CREATOR);
        // Passing Pin_Rank's class loader lets the framework find that class when unmarshalling; a
        // null written by writeParcelable reads back as null.
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        one_skill_tag = in.readString();
        // Last value in the layout; a new field goes after this read and after the matching write
        // in writeToParcel.
        two_skill_tag = in.readString();
    }

    public static final Creator<SearchTalentData> CREATOR = new Creator<SearchTalentData>() {
        @Override
        public SearchTalentData createFromParcel(Parcel in) {
            return new SearchTalentData(in);
        }

        @Override
        public SearchTalentData[] newArray(int size) {
            return new SearchTalentData[size];
        }
    };

    /**
     * Returns the same CREATOR instance that the Parcel machinery uses.
     */
    public static Creator<SearchTalentData> getCREATOR() {
        return CREATOR;
    }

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

    /**
     * Returns "" whenever one_skill_tag is empty, even if two_skill_tag is set; otherwise joins
     * the two with four spaces, so "Logo" and "UI" give "Logo    UI", and "Logo" with an empty
     * second tag gives "Logo" followed by four trailing spaces.
     */
    public String getSkill_tag() {
        if (one_skill_tag.equals("")) {
            return "";
        } else {
            return one_skill_tag + "    " + two_skill_tag;
        }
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

    public String getW_level_txt() {
        return w_level_txt;
    }

    /**
     * Reads the boolean flag, which is stored and parcelled apart from the is_favorite string.
     */
    public boolean is_fav() {
        return is_fav;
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

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0, so the object reports no file descriptors among its contents.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads, starting with uid as an int.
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
        // A boolean is sent as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (is_fav ? 1 : 0));
        // Writes the skill list length and each TagData's flattened form, or -1 for a null list.
        dest.writeTypedList(skill);
        // writeParcelable records the object's class along with its data, so the constructor can
        // rebuild it through Pin_Rank's CREATOR; flags are passed through unchanged.
        dest.writeParcelable(pin_ico, flags);
        dest.writeString(one_skill_tag);
        dest.writeString(two_skill_tag);
    }
}
