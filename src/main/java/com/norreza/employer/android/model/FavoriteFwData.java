package com.norreza.employer.android.model;

/**
 * One favourite service: service and shop, price fields (price, unite_price, mobile_price and unit, is_phone_price), sales, industry, picture, city, the three guarantee flags ("1" when given) and whether it is still a favourite (is_fav).
 */
public class FavoriteFwData {
    private String service_id;
    private String title;
    private String price;
    private String sale_num;
    private String sale_num_new;
    private String address;
    private String uid;
    private String username;
    private int is_phone_price;
    private String mobile_price;
    private String mobile_price_unit;
    private String unite_price;
    private String min_cash;
    private String g_id;
    private String indus_pid;
    private String indus_id;
    private String indus_name;
    private String shop_id;
    private String shop_name;
    private String picUrl;
    private String service_city;
    private String carry_out;
    private String aftermarket;
    private String original;
    private boolean is_fav;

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

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getSale_num_new() {
        return sale_num_new;
    }

    public void setSale_num_new(String sale_num_new) {
        this.sale_num_new = sale_num_new;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public String getMobile_price() {
        return mobile_price;
    }

    public void setMobile_price(String mobile_price) {
        this.mobile_price = mobile_price;
    }

    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getMin_cash() {
        return min_cash;
    }

    public void setMin_cash(String min_cash) {
        this.min_cash = min_cash;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public boolean is_fav() {
        return is_fav;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }
}
