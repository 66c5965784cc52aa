/*
 * Holds one shop's profile, mostly as Strings, with a few int values and a nested Pin_Rank. The
 * object can be filled through its setters, or rebuilt from a Parcel by CREATOR, which calls the
 * protected constructor. writeToParcel and that constructor must handle the fields in the same
 * order and with the same types, because a Parcel carries no field names and each value is read by
 * position. Where a field is declared in the class has no effect on that order.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

public class Shop_info implements Parcelable {
    private String shop_id;
    private String shop_name;
    private String pic;
    private String shop_desc;
    private String credit_score;
    private String haoping;
    private String moneytotal;
    private String shop_leve_txt;
    private String w_leve_txt;
    private String auth_bank;
    private String auth_email;
    private String auth_mobile;
    private String auth_realname;
    private String integrity;
    private String chief_designer;
    private String user_type;
    /**
     * The only field that is neither a String nor an int; it crosses the Parcel as a nested
     * Parcelable, so Pin_Rank must itself implement Parcelable.
     */
    private Pin_Rank pin_ico;
    private String perfect_degree;
    private String mobile_hidden;
    private String uid;
    private String username;
    /**
     * isclose and isFavorite are primitive ints, so an instance that never sets them parcels and
     * returns 0 for each.
     */
    private int isclose;
    private int isFavorite;
    private String refund_rate;
    private String dispute_rate;
    private String take_num;

    public String getId_pic() {
        return id_pic;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public String getId_pic_big() {
        return id_pic_big;
    }

    public void setId_pic_big(String id_pic_big) {
        this.id_pic_big = id_pic_big;
    }

    /**
     * Declared here but parceled right after take_num; moving a declaration changes nothing, only
     * the order inside writeToParcel and the Parcel constructor counts.
     */
    private String id_pic;
    private String id_pic_big;

    public int getRealeNameType() {
        return realeNameType;
    }

    public void setRealeNameType(int realeNameType) {
        this.realeNameType = realeNameType;
    }

    private int realeNameType;

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    private String shijia;

    public String getTake_num() {
        return take_num;
    }

    public void setTake_num(String take_num) {
        this.take_num = take_num;
    }

    public String getRefund_rate() {
        return refund_rate;
    }

    public void setRefund_rate(String refund_rate) {
        this.refund_rate = refund_rate;
    }

    public String getDispute_rate() {
        return dispute_rate;
    }

    public void setDispute_rate(String dispute_rate) {
        this.dispute_rate = dispute_rate;
    }

    public int getIsclose() {
        return isclose;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile_hidden() {
        return mobile_hidden;
    }

    public void setMobile_hidden(String mobile_hidden) {
        this.mobile_hidden = mobile_hidden;
    }

    public String getPerfect_degree() {
        return perfect_degree;
    }

    public void setPerfect_degree(String perfect_degree) {
        this.perfect_degree = perfect_degree;
    }

    /**
     * Leaves every String and the Pin_Rank null and every int 0; writeString and writeParcelable
     * accept null, so such an object still round-trips through a Parcel.
     */
    public Shop_info() {
    }


    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }



    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getHaoping() {
        return haoping;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field here without the same change there shifts every later value into the wrong field or
     * the wrong type.
     */
    protected Shop_info(Parcel in) {
        shop_id = in.readString();
        // shop_name is read here and read again near the end, matching its two writes; the later
        // read overwrites this one with the same field's value, but both must stay while both
        // writes exist, or every field after the first one shifts by one slot.
        shop_name = in.readString();
        pic = in.readString();
        shop_desc = in.readString();
        credit_score = in.readString();
        haoping = in.readString();
        moneytotal = in.readString();
        shop_leve_txt = in.readString();
        w_leve_txt = in.readString();
        auth_bank = in.readString();
        auth_email = in.readString();
        auth_mobile = in.readString();
        auth_realname = in.readString();
        integrity = in.readString();
        chief_designer = in.readString();
        user_type = in.readString();
        // Passing Pin_Rank's class loader lets the Parcel instantiate the nested object; a null
        // written by writeParcelable comes back as null here.
        pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        perfect_degree = in.readString();
        mobile_hidden = in.readString();
        uid = in.readString();
        username = in.readString();
        isclose = in.readInt();
        isFavorite = in.readInt();
        refund_rate = in.readString();
        dispute_rate = in.readString();
        take_num = in.readString();
        id_pic = in.readString();
        id_pic_big = in.readString();
        // realeNameType is one of the three ints, so it must be read with readInt to match its
        // writeInt.
        realeNameType = in.readInt();
        shijia = in.readString();
        province = in.readString();
        city = in.readString();
        tab_order = in.readString();
        shop_background = in.readString();
        shop_name_index = in.readString();
        // Second read of shop_name, paired with its second write; it assigns the field again and
        // keeps picurl and url in their positions.
        shop_name = in.readString();
        picurl = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this static CREATOR field to rebuild instances. createFromParcel delegates all
     * decoding to the protected constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<Shop_info> CREATOR = new Creator<Shop_info>() {
        @Override
        public Shop_info createFromParcel(Parcel in) {
            return new Shop_info(in);
        }

        @Override
        public Shop_info[] newArray(int size) {
            return new Shop_info[size];
        }
    };

    public String getShop_leve_txt() {
        return shop_leve_txt;
    }

    public void setShop_leve_txt(String shop_leve_txt) {
        this.shop_leve_txt = shop_leve_txt;
    }

    public String getW_leve_txt() {
        return w_leve_txt;
    }

    public void setW_leve_txt(String w_leve_txt) {
        this.w_leve_txt = w_leve_txt;
    }

    public String getAuth_bank() {
        return auth_bank;
    }

    public void setAuth_bank(String auth_bank) {
        this.auth_bank = auth_bank;
    }

    public String getAuth_email() {
        return auth_email;
    }

    public void setAuth_email(String auth_email) {
        this.auth_email = auth_email;
    }

    public String getAuth_mobile() {
        return auth_mobile;
    }

    public void setAuth_mobile(String auth_mobile) {
        this.auth_mobile = auth_mobile;
    }

    public String getAuth_realname() {
        return auth_realname;
    }

    public void setAuth_realname(String auth_realname) {
        this.auth_realname = auth_realname;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private String province;

    public String getTab_order() {
        return tab_order;
    }

    public void setTab_order(String tab_order) {
        this.tab_order = tab_order;
    }

    private String tab_order;

    public String getShop_background() {
        return shop_background;
    }

    public void setShop_background(String shop_background) {
        this.shop_background = shop_background;
    }

    private String shop_background;

    public String getShop_name_index() {
        return shop_name_index;
    }

    public void setShop_name_index(String shop_name_index) {
        this.shop_name_index = shop_name_index;
    }

    private String shop_name_index;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(shop_id);
        parcel.writeString(shop_name);
        parcel.writeString(pic);
        parcel.writeString(shop_desc);
        parcel.writeString(credit_score);
        parcel.writeString(haoping);
        parcel.writeString(moneytotal);
        parcel.writeString(shop_leve_txt);
        parcel.writeString(w_leve_txt);
        parcel.writeString(auth_bank);
        parcel.writeString(auth_email);
        parcel.writeString(auth_mobile);
        parcel.writeString(auth_realname);
        parcel.writeString(integrity);
        parcel.writeString(chief_designer);
        parcel.writeString(user_type);
        // writeParcelable records the nested object's class and contents, or a null marker, and
        // passes the caller's flags on to Pin_Rank.
        parcel.writeParcelable(pin_ico,flags);
        parcel.writeString(perfect_degree);
        parcel.writeString(mobile_hidden);
        parcel.writeString(uid);
        parcel.writeString(username);
        // isclose, isFavorite and later realeNameType are written as ints, so their reads must use
        // readInt in the same positions.
        parcel.writeInt(isclose);
        parcel.writeInt(isFavorite);
        parcel.writeString(refund_rate);
        parcel.writeString(dispute_rate);
        parcel.writeString(take_num);
        parcel.writeString(id_pic);
        parcel.writeString(id_pic_big);
        parcel.writeInt(realeNameType);
        parcel.writeString(shijia);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(tab_order);
        parcel.writeString(shop_background);
        parcel.writeString(shop_name_index);
        // Second write of shop_name; its value is the same as the earlier write, and it occupies
        // the slot the constructor's second shop_name read expects.
        parcel.writeString(shop_name);
        // picurl and url are the last two values in the Parcel, after the second shop_name.
        parcel.writeString(picurl);
        parcel.writeString(url);
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    private String picurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;
}
