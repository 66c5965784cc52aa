package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal to confirm: amount and fee (two decimals), the account text (detail, HTML), the time (seconds) and whether it is paid in parts (qf 1) with the note on them.
 */
public class WithdrawMoneyCheckData implements Parcelable {
    private String money;
    private String fee;
    private String detail;
    private long time;
    private int qf;
    private String qf_content;

    public WithdrawMoneyCheckData() {
    }

    protected WithdrawMoneyCheckData(Parcel in) {
        money = in.readString();
        fee = in.readString();
        detail = in.readString();
        time = in.readLong();
        qf = in.readInt();
        qf_content = in.readString();
    }

    public static final Creator<WithdrawMoneyCheckData> CREATOR = new Creator<WithdrawMoneyCheckData>() {
        @Override
        public WithdrawMoneyCheckData createFromParcel(Parcel in) {
            return new WithdrawMoneyCheckData(in);
        }

        @Override
        public WithdrawMoneyCheckData[] newArray(int size) {
            return new WithdrawMoneyCheckData[size];
        }
    };

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getQf() {
        return qf;
    }

    public void setQf(int qf) {
        this.qf = qf;
    }

    public String getQf_content() {
        return qf_content;
    }

    public void setQf_content(String qf_content) {
        this.qf_content = qf_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(fee);
        dest.writeString(detail);
        dest.writeLong(time);
        dest.writeInt(qf);
        dest.writeString(qf_content);
    }
}
