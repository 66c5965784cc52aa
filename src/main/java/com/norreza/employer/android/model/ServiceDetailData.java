/*
 * Carries the fields of one service listing and its seller as getter and setter pairs with no
 * logic. Nearly every value is a String, including price, sale_num, unite_price and w_good_rate,
 * so numbers arrive and leave as text and any arithmetic or formatting is up to the caller. The
 * one non-string field holds a Pin_Rank object by reference. Fields that were never set stay null.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.model.Pin_Rank;

public class ServiceDetailData {
    /**
     * Because price is a String, a value such as "12.50" stays text; comparing two prices as
     * strings orders them by character, not by amount, so "9" sorts after "12.50".
     */
    private String price;
    private String content;
    private String favorite;
    private String worksd;
    /**
     * Shop_name is the only field with a capital first letter; its accessors are getShop_name and
     * setShop_name, and the setter can assign without this because the parameter name differs in
     * case.
     */
    private String Shop_name;
    private String s_pic;
    private String show_name;
    private String username;
    /**
     * Held by reference: the getter returns the same Pin_Rank the setter received, so a change
     * made through either reference is seen by both.
     */
    private Pin_Rank pin_ico;
    private String uid;
    private String title;
    private String shop_level_txt;
    private String integrity;
    private String w_level_txt;
    private String workzl;//服务质量
    private String worktd;//服务态度
    private String w_good_rate;

    private String unite_price;

    /**
     * Like price, sale_num is text; a caller that needs a count must parse it and handle null or
     * non-numeric input.
     */
    private String sale_num;
    private String shop_id;

    /**
     * chief_designer and the other string fields have no validation, so an empty string and null
     * are stored exactly as given.
     */
    private String chief_designer;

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

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getW_good_rate() {
        return w_good_rate;
    }

    public void setW_good_rate(String w_good_rate) {
        this.w_good_rate = w_good_rate;
    }

    public String getWorkzl() {
        return workzl;
    }

    public void setWorkzl(String workzl) {
        this.workzl = workzl;
    }

    public String getWorktd() {
        return worktd;
    }

    public void setWorktd(String worktd) {
        this.worktd = worktd;
    }

    public String getShop_name() {
        return Shop_name;
    }

    public void setShop_name(String shop_name) {
        Shop_name = shop_name;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getUid() {

        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }


    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getS_pic() {
        return s_pic;
    }

    public void setS_pic(String s_pic) {
        this.s_pic = s_pic;
    }

    public String getWorksd() {
        return worksd;
    }

    public void setWorksd(String worksd) {
        this.worksd = worksd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
