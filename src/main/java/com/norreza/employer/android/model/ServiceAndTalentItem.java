/*
 * Holds one service or talent entry as plain string fields plus an int is_phone_price, and builds
 * display price text from them. getPriceText(Context) and getPriceTextSearch apply the same rules.
 * If unite_price, mobile_price_unit or price equals the no_other string resource, they return that
 * string. Otherwise is_phone_price selects mobile_price_unit (1) or unite_price (0) as the unit.
 * The search variant only drops the leading ¥. Both write into the priceText field, except on the
 * early no_other return, and the plain getPriceText() then returns that field.
 */
package com.norreza.employer.android.model;

import android.content.Context;

import com.norreza.employer.android.R;

public class ServiceAndTalentItem {


    private String service_id;
    private String title;
    private String price;
    private String number;
    private String picUrl;
    private String service_city;
    private String unite_price;
    private String mobile_price_unit;
    private String shijia;
    private String shouxi;
    private String original;
    private String indus;
    private String carry_out;
    private String aftermarket;


    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }


    /**
     * Starts at -1, which neither price builder matches. Unless this is set to 1 or 0, the
     * builders return whatever priceText already held, which is null on a fresh object.
     */
    private int is_phone_price = -1;
    /**
     * This field is shared by setPriceText, getPriceText() and both Context-based builders, and
     * the builders overwrite it.
     */
    private String priceText;


    public ServiceAndTalentItem() {

    }


    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getIndus() {
        return indus;
    }

    public void setIndus(String indus) {
        this.indus = indus;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public String getAftermarket() {
        return aftermarket;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getService_city() {
        return service_city;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public String getShouxi() {
        return shouxi;
    }

    public void setShouxi(String shouxi) {
        this.shouxi = shouxi;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getPriceText() {
        return priceText;
    }

    /**
     * Calls equals on unite_price, mobile_price_unit and price, so all three must be set first.
     * Example: price "120", unite_price "hour", is_phone_price 0 gives "¥120 / hour". With
     * is_phone_price 1, the unit comes from mobile_price_unit instead.
     */
    public String getPriceText(Context context){
        // Each comparison resolves the no_other resource again. A match on any one of the three
        // fields returns that string at once and leaves priceText untouched.
        if(!unite_price.equals(context.getString(R.string.no_other))
                && !mobile_price_unit.equals(context.getString(R.string.no_other))
                && !price.equals(context.getString(R.string.no_other))){


            if(is_phone_price==1){
                // The test is an exact string match, so "0" yields the no_other text, while "0.00"
                // is formatted like any other price.
                if(price.equals("0")){
                    priceText = context.getString(R.string.no_other);
                }else{
                    priceText = "¥" + price + " / " + mobile_price_unit;
                }

            }else if(is_phone_price==0){
                if(price.equals("0")){
                    priceText = context.getString(R.string.no_other);
                }else{
                    priceText = "¥" + price + " / " + unite_price;
                }
            }
        }else{
            return context.getString(R.string.no_other);
        }


        return priceText;
    }

    /**
     * Uses the same checks and branches as getPriceText(Context), but without the currency prefix.
     * Price "120" with unit "hour" gives "120 / hour", and a price of "0" still gives the no_other
     * text.
     */
    public String getPriceTextSearch(Context context){
        if(!unite_price.equals(context.getString(R.string.no_other))
                && !mobile_price_unit.equals(context.getString(R.string.no_other))
                && !price.equals(context.getString(R.string.no_other))){


            if(is_phone_price==1){
                if(price.equals("0")){
                    priceText = context.getString(R.string.no_other);
                }else{
                    priceText = price + " / " + mobile_price_unit;
                }

            }else if(is_phone_price==0){
                if(price.equals("0")){
                    priceText = context.getString(R.string.no_other);
                }else{
                    priceText = price + " / " + unite_price;
                }
            }
        }else{
            return context.getString(R.string.no_other);
        }


        return priceText;
    }
}
