/*
 * Bundles one listing of fourteen strings (uid, service_id, title, price, unite_price, pic, shop
 * name, rating and level values, integrity, chief_designer, shop_id) and one Pin_Rank into a
 * Parcelable. The getters and setters only expose the fields. The one real rule is the shared
 * field order between the Parcel constructor and writeToParcel: twelve strings, the Pin_Rank, then
 * two more strings. Adding a field means inserting its read and its write at the same position on
 * both sides, or every later value is misread.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.Pin_Rank;

public class SerivceList implements Parcelable {

    private String uid;
    private String service_id;
    private String title;
    /**
     * Prices, levels, rates and scores are all kept as raw strings, so no number parsing or
     * formatting happens in this class.
     */
    private String price;
    private String unite_price;
    private String pic;
    private String shop_name;
    private String w_level;
    private String w_good_rate;
    private String credit_score;
    private String shop_level;
    private String integrity;
    /**
     * This is the only nested object. It sits between integrity and chief_designer in the Parcel,
     * so its slot in the order matters as much as the strings' slots do.
     */
    private Pin_Rank pin_rank;
    private String chief_designer;
    private String shop_id;

    /**
     * Leaves every field null until the setters fill it. writeString and writeParcelable carry
     * those nulls through a round trip.
     */
    public SerivceList() {
    }


    /**
     * Rebuilds an entry from a Parcel in the exact order writeToParcel uses. For example, if
     * pin_rank were read before integrity, integrity would receive bytes meant for the nested
     * object, and every later field would shift.
     */
    protected SerivceList(Parcel in) {
        uid = in.readString();
        service_id = in.readString();
        title = in.readString();
        price = in.readString();
        unite_price = in.readString();
        pic = in.readString();
        shop_name = in.readString();
        w_level = in.readString();
        w_good_rate = in.readString();
        credit_score = in.readString();
        shop_level = in.readString();
        integrity = in.readString();
        // Uses Pin_Rank's own class loader so the framework can locate that type's CREATOR. A null
        // written by writeParcelable comes back as null.
        pin_rank = in.readParcelable(Pin_Rank.class.getClassLoader());
        chief_designer = in.readString();
        shop_id = in.readString();
    }

    /**
     * Entry point the Parcel framework uses to recreate entries and arrays of entries.
     */
    public static final Creator<SerivceList> CREATOR = new Creator<SerivceList>() {
        @Override
        public SerivceList createFromParcel(Parcel in) {
            return new SerivceList(in);
        }

        @Override
        public SerivceList[] newArray(int size) {
            return new SerivceList[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getW_level() {
        return w_level;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public String getW_good_rate() {
        return w_good_rate;
    }

    public void setW_good_rate(String w_good_rate) {
        this.w_good_rate = w_good_rate;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public String getShop_level() {
        return shop_level;
    }

    public void setShop_level(String shop_level) {
        this.shop_level = shop_level;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public Pin_Rank getPin_rank() {
        return pin_rank;
    }

    public void setPin_rank(Pin_Rank pin_rank) {
        this.pin_rank = pin_rank;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(service_id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(unite_price);
        dest.writeString(pic);
        dest.writeString(shop_name);
        dest.writeString(w_level);
        dest.writeString(w_good_rate);
        dest.writeString(credit_score);
        dest.writeString(shop_level);
        dest.writeString(integrity);
        // Passes 0 rather than the incoming flags, so no caller flag reaches the nested Pin_Rank.
        dest.writeParcelable(pin_rank, 0);
        dest.writeString(chief_designer);
        dest.writeString(shop_id);
    }
}
