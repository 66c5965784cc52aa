/*
 * Holds one service entry from a search result and builds the price label shown for it. Fields are
 * filled through setters; the two price-text methods then read price, unite_price,
 * mobile_price_unit and is_phone_price and cache the label they build in priceText.
 * getPriceText(Context) and getPriceTextSearch(Context) run identical steps, and getPriceText()
 * with no argument only returns whatever label was last cached or set.
 */
package com.norreza.employer.android.model;

import android.content.Context;

import com.norreza.employer.android.R;

public class SearchServiceItem {

    private String shijia;
    private String aftermarket;
    private String carry_out;
    private String original;
    private String shouxi;
    private String picUrl;
    private String price;
    private String service_id;
    private String number;
    private String service_city;
    private String title;
    private String user_name;
    private String uid;
    private String indus;
    private String isFavor;
    /**
     * Cache written as a side effect by both price-text methods and by setPriceText; it starts
     * null.
     */
    private String priceText;
    /**
     * Defaults to -1, which matches neither branch of the price-text methods, so until it is set
     * to 0 or 1 they return the cached priceText unchanged.
     */
    private int is_phone_price = -1;
    private String unite_price;
    private String mobile_price_unit;
    private String shop_name;

    public String getAftermarket() {
        return aftermarket;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public String getIndus() {
        return indus;
    }

    public String getIsFavor() {
        return isFavor;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public String getNumber() {
        return number;
    }

    public String getOriginal() {
        return original;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns only the cached label; it does not build one, so it is null until a price-text
     * method or setPriceText has stored a value.
     */
    public String getPriceText() {
        return priceText;
    }

    /**
     * Builds the label from the localized consult-price string and the price fields, stores it in
     * priceText and returns it.
     */
    public String getPriceText(Context context) {
        // equals is called on unite_price, mobile_price_unit and price, so all three must be
        // non-null before this runs; the checks short-circuit, so once unite_price matches the
        // consult string the other two are not examined.
        if (unite_price.equals(context.getString(R.string.text_consult_price)) || mobile_price_unit.equals(context.getString(R.string.text_consult_price)) || price.equals(context.getString(R.string.text_consult_price))) {
            // This early return leaves priceText untouched, so a later getPriceText() may still
            // return an older label.
            return context.getString(R.string.text_consult_price);
        } else {
            // 1 pairs the price with mobile_price_unit, 0 pairs it with unite_price; any other
            // value skips both and returns the cached priceText.
            if (is_phone_price == 1) {
                // Only the exact string "0" counts as no price; "0.00" or "" fall through to the
                // formatted branch.
                if (price.equals("0")) {
                    priceText = context.getString(R.string.text_consult_price);
                } else {
                    // For example price "120" with mobile_price_unit "hour" gives "120 / hour".
                    priceText = price + " / " + mobile_price_unit;
                }
            } else if (is_phone_price == 0) {
                if (price.equals("0")) {
                    priceText = context.getString(R.string.text_consult_price);
                } else {
                    // For example price "80" with unite_price "page" gives "80 / page".
                    priceText = price + " / " + unite_price;
                }
            }
        }
        return priceText;
    }
    /**
     * Same steps, preconditions and results as getPriceText(Context), including writing the built
     * label into priceText.
     */
    public String getPriceTextSearch(Context context) {
        if (unite_price.equals(context.getString(R.string.text_consult_price)) || mobile_price_unit.equals(context.getString(R.string.text_consult_price)) || price.equals(context.getString(R.string.text_consult_price))) {
            return context.getString(R.string.text_consult_price);
        } else {
            if (is_phone_price == 1) {
                if (price.equals("0")) {
                    priceText = context.getString(R.string.text_consult_price);
                } else {
                    priceText = price + " / " + mobile_price_unit;
                }
            } else if (is_phone_price == 0) {
                if (price.equals("0")) {
                    priceText = context.getString(R.string.text_consult_price);
                } else {
                    priceText = price + " / " + unite_price;
                }
            }
        }
        return priceText;
    }


    public String getService_city() {
        return service_city;
    }

    public String getService_id() {
        return service_id;
    }

    public String getShijia() {
        return shijia;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShouxi() {
        return shouxi;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public void setIndus(String indus) {
        this.indus = indus;
    }

    public void setIsFavor(String isFavor) {
        this.isFavor = isFavor;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShouxi(String shouxi) {
        this.shouxi = shouxi;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
