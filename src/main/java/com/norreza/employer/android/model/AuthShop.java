package com.norreza.employer.android.model;

import android.os.Parcel;

/**
 * The shop's authentication: the real-name fields of RealName plus the shop's review status
 * (upstatus), name and description.
 */
public class AuthShop extends RealName {
    private int upstatus;
    private String shopName;
    private String shopDesc;

    public AuthShop() {
    }

    protected AuthShop(Parcel in) {
        super(in);
        upstatus = in.readInt();
        shopName = in.readString();
        shopDesc = in.readString();
    }

    public static final Creator<AuthShop> CREATOR = new Creator<AuthShop>() {
        @Override
        public AuthShop createFromParcel(Parcel in) {
            return new AuthShop(in);
        }

        @Override
        public AuthShop[] newArray(int size) {
            return new AuthShop[size];
        }
    };

    public int getUpstatus() {
        return upstatus;
    }

    public void setUpstatus(int upstatus) {
        this.upstatus = upstatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(upstatus);
        dest.writeString(shopName);
        dest.writeString(shopDesc);
    }
}
