/*
 * Holds a bank-card record as eight strings and two int status codes (auth_status and pay_status),
 * and makes it Parcelable so it can pass between Android components. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. That order interleaves the two ints
 * among the strings, so it does not simply group the types together.
 */
package com.norreza.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable{

    private String bank_name;
    private String bank_a_id;
    private String card_num;
    private String bank_sub_name;
    private int auth_status;
    private String area_pname;
    private String area_cname;
    private String area_aname;
    private int pay_status;
    private String realname;

    public BankInfo() {
    }

    /**
     * Reads bank_name, bank_a_id, card_num, bank_sub_name, auth_status, the three area names,
     * pay_status, then realname. This matches writeToParcel exactly. Moving one read without the
     * matching write shifts every later field, or misreads an int as a string.
     */
    protected BankInfo(Parcel in) {
        bank_name = in.readString();
        bank_a_id = in.readString();
        card_num = in.readString();
        bank_sub_name = in.readString();
        auth_status = in.readInt();
        area_pname = in.readString();
        area_cname = in.readString();
        area_aname = in.readString();
        pay_status = in.readInt();
        realname = in.readString();
    }

    /**
     * Android calls createFromParcel when unparcelling a BankInfo, for example from an Intent
     * extra. newArray supplies typed arrays for array reads.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_a_id() {
        return bank_a_id;
    }

    public void setBank_a_id(String bank_a_id) {
        this.bank_a_id = bank_a_id;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }

    public void setBank_sub_name(String bank_sub_name) {
        this.bank_sub_name = bank_sub_name;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getArea_pname() {
        return area_pname;
    }

    public void setArea_pname(String area_pname) {
        this.area_pname = area_pname;
    }

    public String getArea_cname() {
        return area_cname;
    }

    public void setArea_cname(String area_cname) {
        this.area_cname = area_cname;
    }

    public String getArea_aname() {
        return area_aname;
    }

    public void setArea_aname(String area_aname) {
        this.area_aname = area_aname;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

        @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(bank_name);
                dest.writeString(bank_a_id);
                dest.writeString(card_num);
                dest.writeString(bank_sub_name);
                dest.writeInt(auth_status);
                dest.writeString(area_pname);
                dest.writeString(area_cname);
                dest.writeString(area_aname);
                dest.writeInt(pay_status);
                dest.writeString(realname);
            }
}
