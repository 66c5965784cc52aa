/*
 * Model for one service listing shown on the home page and in search, filled through setters with
 * shop, seller rating and price fields. setSkills turns a JSON array into TagData entries. The two
 * price-text methods build a display string from price, a unit and the is_phone_price flag, and
 * write the result back into priceText. Those methods need price, unite_price and
 * mobile_price_unit set to non-null values first, since equals is called on each of them.
 */
package com.norreza.employer.android.model;

import android.content.Context;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页订单数据
 */

public class HomePageItem
{
    public int uid;
    private String original; //原价
    private String indus; //行业id对应的名称
    private String chief_designer; //首席设计师
    public String user_pic; //头像地制
    private String g_id; //类别
    private String indus_id;//行业id
    public String shop_id;
    public String shop_name;
    private String unite_price;
    private String city; //城市id对应名称
    private Pin_Rank pin_ico;
    private String mobile_price_unit;
    /**
     * item_view_type and visit_time_mark are package-private, so classes in this package may read
     * or write them without the accessors.
     */
    int item_view_type;
    int visit_time_mark;
    /**
     * Only setSkills fills this list; it stays null until that is called, and no setter takes a
     * List directly.
     */
    private List<TagData> skills;
    private String aftermarket;
    private String service_id; //项目id
    private String title;
    /**
     * favorite and is_favorite are separate ints with separate setters; neither updates the other.
     */
    private int favorite;
    private String price;
    private String carry_out;
    public String moneytotal; //总交易金额
    private String service_city;
    /**
     * Cached display text. getPriceText(Context) and getPriceTextSearch(Context) overwrite it, and
     * the plain getPriceText() returns the last value written by either of them or by
     * setPriceText.
     */
    private String priceText;
    private String picUrl;
    private String number;
    private int item_type;
    private int is_favorite;
    public String totalsale;
    /**
     * Starts at -1, which neither price method treats as 0 or 1; until a value is set, those
     * methods fall through and return whatever priceText already holds.
     */
    private int is_phone_price = -1;

    /**
     * These public fields can also be assigned directly, so their getters and setters are not the
     * only way in.
     */
    public String username;
    public String haoping;
    public String credit_score;
    public String integrity;
    public String shop_level_txt;
    public String w_level_txt;
    private String shijia;
    public String huangguan;
    public String wanguan;
    public String zuanshi;

    public String getAftermarket() {
        return aftermarket;
    }

    public void setAftermarket(String aftermarket) {
        this.aftermarket = aftermarket;
    }

    public String getCarry_out() {
        return carry_out;
    }

    public void setCarry_out(String carry_out) {
        this.carry_out = carry_out;
    }

    public String getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(String chief_designer) {
        this.chief_designer = chief_designer;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(String credit_score) {
        this.credit_score = credit_score;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getHaoping() {
        return haoping;
    }

    public void setHaoping(String haoping) {
        this.haoping = haoping;
    }

    public String getHuangguan() {
        return huangguan;
    }

    public void setHuangguan(String huangguan) {
        this.huangguan = huangguan;
    }

    public String getIndus() {
        return indus;
    }

    public void setIndus(String indus) {
        this.indus = indus;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getItem_view_type() {
        return item_view_type;
    }

    public void setItem_view_type(int item_view_type) {
        this.item_view_type = item_view_type;
    }

    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }

    public String getMoneytotal() {
        return moneytotal;
    }

    public void setMoneytotal(String moneytotal) {
        this.moneytotal = moneytotal;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getService_city() {
        return service_city;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getShijia() {
        return shijia;
    }

    public void setShijia(String shijia) {
        this.shijia = shijia;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<TagData> getSkills() {
        return skills;
    }

    /**
     * Always replaces skills with a new list, so a null or empty array leaves an empty list rather
     * than null. Otherwise one TagData is added per element, in array order.
     */
    public void setSkills(JSONArray jsonArray) {
        skills = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                TagData tagData = new TagData();
                // Precondition: every element must be a JSON object, since optJSONObject yields
                // null otherwise and its fields are read straight away.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optString gives an empty string when a key is missing, so a tag can end up with
                // an empty id or name.
                tagData.setIndus_id(jsonObject.optString("indus_id"));
                tagData.setIndus_name(jsonObject.optString("indus_name"));
                skills.add(tagData);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalsale() {
        return totalsale;
    }

    public void setTotalsale(String totalsale) {
        this.totalsale = totalsale;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVisit_time_mark() {
        return visit_time_mark;
    }

    public void setVisit_time_mark(int visit_time_mark) {
        this.visit_time_mark = visit_time_mark;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getWanguan() {
        return wanguan;
    }

    public void setWanguan(String wanguan) {
        this.wanguan = wanguan;
    }

    public String getZuanshi() {
        return zuanshi;
    }

    public void setZuanshi(String zuanshi) {
        this.zuanshi = zuanshi;
    }

    /**
     * Checks the no-price marker first. If any of unite_price, mobile_price_unit or price already
     * equals the item_price_is_null resource text, that text is returned at once and priceText is
     * left untouched.
     */
    public String getPriceText(Context context) {
        if (unite_price.equals(context.getString(R.string.item_price_is_null)) || mobile_price_unit.equals(context.getString(R.string.item_price_is_null))
                || price.equals(context.getString(R.string.item_price_is_null))) {
            return context.getString(R.string.item_price_is_null);
        } else if (is_phone_price == 1) {
            // Compared as a string, so only the exact text "0" counts; "0.00" would be formatted
            // as a price.
            if(price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = "¥" + price + " / " + mobile_price_unit;
            }
        } else if (is_phone_price == 0) {
            if(price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = "¥" + price + " / " + unite_price;
            }
        }
        // For any other flag value, including the initial -1, no branch assigns priceText, so the
        // previous value (possibly null) is returned.
        return priceText;
    }

    /**
     * Same branching as getPriceText(Context), but the result has no ¥ prefix: price "120" with
     * unite_price "hour" and flag 0 gives "120 / hour". It writes the same priceText field, so
     * calling either method overwrites what the other stored.
     */
    public String getPriceTextSearch(Context context) {
        if (unite_price.equals(context.getString(R.string.item_price_is_null)) || mobile_price_unit.equals(context.getString(R.string.item_price_is_null))
                || price.equals(context.getString(R.string.item_price_is_null))) {
            return context.getString(R.string.item_price_is_null);
        } else if (is_phone_price == 1) {
            if(price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = price + " / " + mobile_price_unit;
            }
        } else if (is_phone_price == 0) {
            if(price.equals("0")) {
                priceText = context.getString(R.string.item_price_is_null);
            } else {
                priceText = price + " / " + unite_price;
            }
        }
        // As above, a flag other than 0 or 1 returns the earlier priceText unchanged.
        return priceText;
    }
}
