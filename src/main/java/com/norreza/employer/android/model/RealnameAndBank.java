/*
 * Holds identity and bank card details, two picture references, an end time and two int status
 * values, and passes them as a Parcel. writeToParcel emits the six strings in declaration order,
 * followed by auth_status and realname_new_review. The protected constructor reads them back in
 * exactly that order. Because a Parcel stores values without names, reordering either side
 * silently swaps fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RealnameAndBank implements Parcelable {
    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String bank_num;
    /**
     * end_time is kept as an unparsed string, and no date checks happen here.
     */
    private String end_time;
    private int auth_status;

    /**
     * realname_new_review is parceled after auth_status. Both ints default to 0 on a new object,
     * the same as an explicit 0.
     */
    private int realname_new_review;

    public RealnameAndBank() {
    }

    protected RealnameAndBank(Parcel in) {
        realname = in.readString();
        id_card = in.readString();
        id_pic = in.readString();
        id_pic_back = in.readString();
        bank_num = in.readString();
        end_time = in.readString();
        // The two readInt calls must follow the six readString calls, matching the order of the
        // writes.
        auth_status = in.readInt();
        realname_new_review = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realname);
        dest.writeString(id_card);
        dest.writeString(id_pic);
        dest.writeString(id_pic_back);
        dest.writeString(bank_num);
        dest.writeString(end_time);
        dest.writeInt(auth_status);
        dest.writeInt(realname_new_review);
    }

    /**
     * Returning 0 means no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RealnameAndBank> CREATOR = new Creator<RealnameAndBank>() {
        @Override
        public RealnameAndBank createFromParcel(Parcel in) {
            return new RealnameAndBank(in);
        }

        @Override
        public RealnameAndBank[] newArray(int size) {
            return new RealnameAndBank[size];
        }
    };

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_pic() {
        return id_pic;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public String getId_pic_back() {
        return id_pic_back;
    }

    public void setId_pic_back(String id_pic_back) {
        this.id_pic_back = id_pic_back;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getRealname_new_review() {
        return realname_new_review;
    }

    public void setRealname_new_review(int realname_new_review) {
        this.realname_new_review = realname_new_review;
    }
}
