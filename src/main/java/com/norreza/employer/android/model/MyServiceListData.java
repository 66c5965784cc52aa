package com.norreza.employer.android.model;

import android.content.Context;

import com.norreza.employer.android.R;

/**
 * One row of a shop's service list: type 1 is the no-data row, 2 a service with its picture, industry, title, sales (number), price fields (price, unite_price, mobile_price_unit, is_phone_price), city and badges ("1" when given).
 */
public class MyServiceListData {
    private int type;
    private String service_id;
    private String picUrl;
    private String indus;
    private String title;
    private String number;
    private String price;
    private String unite_price;
    private String mobile_price_unit;
    private int is_phone_price;
    private String service_city;
    private String carry_out;
    private String aftermarket;
    private String original;
    private String shijia;
    private String chief_designer;
    private String priceText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIndus() {
        return indus;
    }

    public void setIndus(String indus) {
        this.indus = indus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public String getService_city() {
        return service_city;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public String getAftermarket() {
        return aftermarket;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    /**
     * The price label without currency sign, e.g. "200 / 次": is_phone_price 1 pairs price with
     * mobile_price_unit, 0 pairs it with unite_price. A price of "0", or a field already holding
     * the no-price text, gives the no-price text.
     */
    public String getPriceTextSearch(Context context) {
        if (unite_price.equals(context.getString(R.string.item_price_is_null)) || mobile_price_unit.equals(context.getString(R.string.item_price_is_null))
                || price.equals(context.getString(R.string.item_price_is_null))) {
            return context.getString(R.string.item_price_is_null);
        } else if (is_phone_price == 1) {
            if (price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = price + " / " + mobile_price_unit;
            }
        } else if (is_phone_price == 0) {
            if (price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = price + " / " + unite_price;
            }
        }
        return priceText;
    }
}
