/*
 * Holds one recommended shop entry and turns a JSON response text into a list of such entries.
 * parseDatas reads the "data" array and builds one object per element using optString and optInt.
 * It also packs three rank counts into a Pin_Rank. The rest of the class is getters and setters.
 * parseDatas leaves itemType, dataList and the three public rank strings unset.
 */
package com.norreza.employer.android.model;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WKRecomData {

    private String uid;
    private String shop_id;
    private String shop_name;
    private String w_level;
    private String seller_credit;
    private String shop_level;
    private String user_type;
    private int chief_designer;
    private int integrity;
    private String w_good_rate;
    private String w_level_txt;
    private String user_pic;
    private String shop_level_txt;
    private String service_num;
    private int shijia;
    /**
     * These public strings use the same names as JSON keys that parseDatas reads. parseDatas puts
     * those values into pin_ico as ints and never sets these fields, so they stay null unless
     * their setters are called.
     */
    public String zuanshi;
    public String huangguan;
    public String wanguan;
    private Pin_Rank pin_ico;
    /**
     * Not read by parseDatas; it stays 0 until setItemType is called.
     */
    private int itemType;

    /**
     * Package-private list of nested entries. parseDatas neither reads nor fills it, so it stays
     * null unless setDataList is called.
     */
    List<WKRecomData> dataList;

    public List<WKRecomData> getDataList() {
        return dataList;
    }

    public void setDataList(List<WKRecomData> dataList) {
        this.dataList = dataList;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getW_level() {
        return w_level;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public String getSeller_credit() {
        return seller_credit;
    }

    public void setSeller_credit(String seller_credit) {
        this.seller_credit = seller_credit;
    }

    public String getShop_level() {
        return shop_level;
    }

    public void setShop_level(String shop_level) {
        this.shop_level = shop_level;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getChief_designer() {
        return chief_designer;
    }

    public void setChief_designer(int chief_designer) {
        this.chief_designer = chief_designer;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public String getW_good_rate() {
        return w_good_rate;
    }

    public void setW_good_rate(String w_good_rate) {
        this.w_good_rate = w_good_rate;
    }

    public String getW_level_txt() {
        return w_level_txt;
    }

    public void setW_level_txt(String w_level_txt) {
        this.w_level_txt = w_level_txt;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getShop_level_txt() {
        return shop_level_txt;
    }

    public void setShop_level_txt(String shop_level_txt) {
        this.shop_level_txt = shop_level_txt;
    }
    public String getService_num() {
        return service_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public int getShijia() {
        return shijia;
    }

    public void setShijia(int shijia) {
        this.shijia = shijia;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getZuanshi() {
        return zuanshi;
    }

    public void setZuanshi(String zuanshi) {
        this.zuanshi = zuanshi;
    }

    public String getHuangguan() {
        return huangguan;
    }

    public void setHuangguan(String huangguan) {
        this.huangguan = huangguan;
    }

    public String getWanguan() {
        return wanguan;
    }

    public void setWanguan(String wanguan) {
        this.wanguan = wanguan;
    }

    /**
     * Returns null, never an empty list, when JsonFormat.getJSONArray gives null or an empty
     * array, or when str is not valid JSON. Otherwise the list holds one entry per array element,
     * in array order. For example, a "data" array with two objects yields two entries, while
     * "data":[] yields null.
     */
    public static List<WKRecomData> parseDatas(String str){
        List<WKRecomData> wkRecomList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = JsonFormat.getJSONArray(jsonObject,"data");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                WKRecomData wkRecomData = new WKRecomData();
                // optString gives "" and optInt gives 0 for a missing key. Absent fields therefore
                // become empty strings or zeros instead of failing the parse.
                wkRecomData.setUid(json.optString("uid"));
                wkRecomData.setShop_id(json.optString("shop_id"));
                wkRecomData.setShop_name(json.optString("shop_name"));
                wkRecomData.setW_level(json.optString("w_level"));
                wkRecomData.setSeller_credit(json.optString("seller_credit"));
                wkRecomData.setShop_level(json.optString("shop_level"));
                wkRecomData.setUser_type(json.optString("user_type"));
                wkRecomData.setChief_designer(json.optInt("chief_designer"));
                wkRecomData.setIntegrity(json.optInt("integrity"));
                wkRecomData.setW_good_rate(json.optString("w_good_rate"));
                wkRecomData.setW_level_txt(json.optString("w_level_txt"));
                wkRecomData.setUser_pic(json.optString("user_pic"));
                wkRecomData.setShop_level_txt(json.optString("shop_level_txt"));
                wkRecomData.setShijia(json.optInt("shijia"));
                wkRecomData.setService_num(json.optString("service_num"));
                // Each entry gets its own fresh Pin_Rank, filled from the three counts through
                // JsonFormat.getJSONInt, so no two entries share a rank object.
                Pin_Rank pin_ico = new Pin_Rank();
                pin_ico.setDiamond(JsonFormat.getJSONInt(json, "zuanshi"));
                pin_ico.setTiara(JsonFormat.getJSONInt(json, "huangguan"));
                pin_ico.setTiara_star(JsonFormat.getJSONInt(json, "wanguan"));
                wkRecomData.setPin_ico(pin_ico);
                wkRecomList.add(wkRecomData);
            }
                // Reached only after at least one entry has been added, because an empty array
                // already returned null above.
                return wkRecomList;
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Reached only after a JSONException. Callers get null, the same as for an empty result.
        return null;
    }
}
