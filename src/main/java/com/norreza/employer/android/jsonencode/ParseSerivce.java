/*
 * Converts service-listing JSON strings from the server into list and detail models. Each list
 * method parses the string, walks its "data" array and fills one model per element with getString
 * and getInt, so a missing key ends the walk. Because they catch Exception, the caller then gets
 * the items built so far. The search and combined methods pick the displayed price from
 * "mobile_price" or "price" according to the is_phone_price flag, while parseSerivce and
 * parseSerivceTalent store "price" as is. serviceDetailData reads one "data" object and returns
 * null on a JSON error, and parseG_Serivce derives a current and an old cash amount from two item
 * values.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.G_Serivce;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.SearchServiceItem;
import com.norreza.employer.android.model.ServiceAndTalentItem;
import com.norreza.employer.android.model.ServiceDetailData;
import com.norreza.employer.android.model.ServiceItem;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSerivce {

    /**
     * Parses a full response string whose "data" array holds service entries. The "price" key is
     * stored unchanged and the is_phone_price flag is stored beside it, so the choice between
     * prices is left to whoever uses the item.
     */
    public static ArrayList<ServiceItem> parseSerivce(String jsonObject) {

        ArrayList<ServiceItem> list = new ArrayList<>();
        JSONObject json_1;
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            // An empty array skips the loop and yields an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    json_1 = jsonArray.getJSONObject(i);
                    ServiceItem serivce = new ServiceItem();
                    serivce.setPicUrl(json_1.getString("pic"));
                    serivce.setTitle(json_1.getString("title"));
                    serivce.setIndus(json_1.getString("indus_txt"));
                    serivce.setNumber(json_1.getString("sale_num"));
                    serivce.setPrice(json_1.getString("price"));
                    serivce.setUnite_price(json_1.getString("unite_price"));
                    //增加手机价格字段
                    serivce.setIs_phone_price(json_1.getInt("is_phone_price"));
                    serivce.setMobile_price_unit(json_1.getString("mobile_price_unit"));
                    serivce.setService_id(json_1.getString("service_id"));
                    serivce.setService_city(json_1.getString("service_city"));
                    serivce.setCarry_out(json_1.getString("carry_out"));
                    serivce.setAftermarket(json_1.getString("aftermarket"));
                    serivce.setOriginal(json_1.getString("original"));
                    list.add(serivce);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Uses the same walk as parseSerivce, but fills HomePageItem. It also requires indus_id, g_id,
     * chief_designer, shijia and an integer favorite on every element, so one element missing any
     * of these ends the list at that point.
     */
    public static ArrayList<HomePageItem> parseSerivceTalent(String jsonObject) {

        ArrayList<HomePageItem> list = new ArrayList<>();
        JSONObject json_1;
        try {
            // getJSONArray throws when "data" is missing or is not an array, and the catch turns
            // that into an empty list.
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    json_1 = jsonArray.getJSONObject(i);
                    HomePageItem serivce = new HomePageItem();
                    serivce.setPicUrl(json_1.getString("pic"));
                    serivce.setTitle(json_1.getString("title"));
                    serivce.setIndus(json_1.getString("indus_txt"));
                    serivce.setIndus_id(json_1.getString("indus_id"));
                    serivce.setG_id(json_1.getString("g_id"));
                    serivce.setNumber(json_1.getString("sale_num"));
                    serivce.setPrice(json_1.getString("price"));
                    serivce.setUnite_price(json_1.getString("unite_price"));
                    //增加手机价格字段
                    serivce.setIs_phone_price(json_1.getInt("is_phone_price"));
                    serivce.setMobile_price_unit(json_1.getString("mobile_price_unit"));
                    serivce.setService_id(json_1.getString("service_id"));
                    serivce.setService_city(json_1.getString("service_city"));
                    serivce.setCarry_out(json_1.getString("carry_out"));
                    serivce.setAftermarket(json_1.getString("aftermarket"));
                    serivce.setOriginal(json_1.getString("original"));
                    serivce.setChief_designer(json_1.getString("chief_designer"));
                    serivce.setShijia(json_1.getString("shijia"));
                    // favorite is stored as an int here, whereas serviceDetailData reads it as a
                    // string.
                    serivce.setFavorite(json_1.getInt("favorite"));
                    list.add(serivce);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Builds ServiceItem entries for search results. Unlike parseSerivce, the stored price depends
     * on the phone-price flag.
     */
    public static ArrayList<ServiceItem> parseSearchSerivce(String jsonObject) {

        ArrayList<ServiceItem> list = new ArrayList<>();
        JSONObject json_1;
        try{
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    json_1 = jsonArray.getJSONObject(i);
                    ServiceItem serivce = new ServiceItem();
                    serivce.setPicUrl(json_1.getString("pic"));
                    serivce.setTitle(json_1.getString("title"));
                    serivce.setIndus(json_1.getString("indus_txt"));
                    serivce.setNumber(json_1.getString("sale_num"));
                    // When is_phone_price equals 1, the price comes from "mobile_price", otherwise
                    // from "price". For example, {is_phone_price:1, mobile_price:"80",
                    // price:"100"} stores "80", while a flag of 0 stores "100". "mobile_price" is
                    // required only when the flag is 1.
                    if(json_1.getInt("is_phone_price") == 1){
                        serivce.setPrice(json_1.getString("mobile_price"));
                    }else{
                        serivce.setPrice(json_1.getString("price"));
                    }
                    serivce.setUnite_price(json_1.getString("unite_price"));
                    //增加手机价格字段
                    serivce.setIs_phone_price(json_1.getInt("is_phone_price"));
                    serivce.setMobile_price_unit(json_1.getString("mobile_price_unit"));
                    serivce.setService_id(json_1.getString("service_id"));
                    serivce.setService_city(json_1.getString("service_city"));
                    serivce.setCarry_out(json_1.getString("carry_out"));
                    serivce.setAftermarket(json_1.getString("aftermarket"));
                    serivce.setOriginal(json_1.getString("original"));
                    list.add(serivce);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Uses the same field mapping and price selection as parseSearchSerivce, producing
     * SearchServiceItem objects instead.
     */
    public static ArrayList<SearchServiceItem> searchSerivceListJson(String jsonObject) {

        ArrayList<SearchServiceItem> list = new ArrayList<>();
        JSONObject jsonobj;
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    jsonobj = jsonArray.getJSONObject(i);
                    SearchServiceItem serivce = new SearchServiceItem();
                    serivce.setPicUrl(jsonobj.getString("pic"));
                    serivce.setTitle(jsonobj.getString("title"));
                    serivce.setIndus(jsonobj.getString("indus_txt"));
                    serivce.setNumber(jsonobj.getString("sale_num"));
                    if(jsonobj.getInt("is_phone_price") == 1){
                        serivce.setPrice(jsonobj.getString("mobile_price"));
                    }else{
                        serivce.setPrice(jsonobj.getString("price"));
                    }
                    serivce.setUnite_price(jsonobj.getString("unite_price"));
                    //增加手机价格字段
                    serivce.setIs_phone_price(jsonobj.getInt("is_phone_price"));
                    serivce.setMobile_price_unit(jsonobj.getString("mobile_price_unit"));

                    serivce.setService_id(jsonobj.getString("service_id"));
                    serivce.setService_city(jsonobj.getString("service_city"));
                    serivce.setCarry_out(jsonobj.getString("carry_out"));
                    serivce.setAftermarket(jsonobj.getString("aftermarket"));
                    serivce.setOriginal(jsonobj.getString("original"));
                    list.add(serivce);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
    /**
     * Uses the same mapping and price choice again, producing ServiceAndTalentItem objects.
     */
    public static ArrayList<ServiceAndTalentItem> parseSerivceAndTalentJson(String jsonObject) {

        ArrayList<ServiceAndTalentItem> list = new ArrayList<>();
        JSONObject jsonobj;
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    jsonobj = jsonArray.getJSONObject(i);
                    ServiceAndTalentItem serivce = new ServiceAndTalentItem();
                    serivce.setPicUrl(jsonobj.getString("pic"));
                    serivce.setTitle(jsonobj.getString("title"));
                    serivce.setIndus(jsonobj.getString("indus_txt"));
                    serivce.setNumber(jsonobj.getString("sale_num"));
                    if(jsonobj.getInt("is_phone_price") == 1){
                        serivce.setPrice(jsonobj.getString("mobile_price"));
                    }else{
                        serivce.setPrice(jsonobj.getString("price"));
                    }
                    serivce.setUnite_price(jsonobj.getString("unite_price"));
                    //增加手机价格字段
                    serivce.setIs_phone_price(jsonobj.getInt("is_phone_price"));
                    serivce.setMobile_price_unit(jsonobj.getString("mobile_price_unit"));

                    serivce.setService_id(jsonobj.getString("service_id"));
                    serivce.setService_city(jsonobj.getString("service_city"));
                    serivce.setCarry_out(jsonobj.getString("carry_out"));
                    serivce.setAftermarket(jsonobj.getString("aftermarket"));
                    serivce.setOriginal(jsonobj.getString("original"));
                    list.add(serivce);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
    /**
     * Parses one service's detail from the "data" object of the response. Fields are read
     * strictly, so any missing scalar key makes the method return null instead of a partly filled
     * object.
     */
    public static ServiceDetailData serviceDetailData(String json) {
        ServiceDetailData data = new ServiceDetailData();

            try {

                // A missing "data" key or a non-object value throws JSONException, which leads to
                // a null result.
                JSONObject dataObj = new JSONObject(json).getJSONObject("data");
                data.setUid(dataObj.getString("uid"));
                data.setUsername(dataObj.getString("username"));
                data.setPrice(dataObj.getString("price"));
                data.setUnite_price(dataObj.getString("unite_price"));
                data.setContent(dataObj.getString("content"));
                data.setShop_name(dataObj.getString("shop_name"));
                data.setW_level_txt(dataObj.getString("w_level_txt"));//任务等级
                data.setShop_level_txt(dataObj.getString("shop_level_txt"));//店铺等级
                data.setW_good_rate(dataObj.getString("w_good_rate"));//好评率
                data.setIntegrity(dataObj.getString("integrity"));//诚信分
                data.setChief_designer(dataObj.getString("chief_designer"));//主创
                data.setS_pic(dataObj.getString("s_pic"));//图片
                data.setTitle(dataObj.getString("title"));//标题
                data.setFavorite(dataObj.getString("favorite"));//收藏
                data.setShop_id(dataObj.getString("shop_id"));//店铺ID
                data.setSale_num(dataObj.getString("sale_num"));//销量
                data.setShow_name(dataObj.getString("show_name"));
                // The rank icon counts come from three integer keys, zuanshi, huangguan and
                // wanguan, which are set as diamond, tiara and tiara_star in that order.
                Pin_Rank pin_rank = new Pin_Rank();
                pin_rank.setDiamond(dataObj.getInt("zuanshi"));
                pin_rank.setTiara(dataObj.getInt("huangguan"));
                pin_rank.setTiara_star(dataObj.getInt("wanguan"));
                data.setPin_ico(pin_rank);

                // every_sorce is required: if it is missing, the method returns null even though
                // all the scalar fields were already read.
                JSONArray array = dataObj.getJSONArray("every_sorce");

                if(array != null && array.length() > 0){
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject d = array.getJSONObject(i);
                        // Scores are assigned by position: element 0 fills worksd, element 1 fills
                        // workzl and element 2 fills worktd, and any further elements are ignored.
                        // With only two elements, worktd stays unset.
                        switch(i){
                            case 0:
                                data.setWorksd(d.getString("avg"));
                                break;
                            case 1:
                                data.setWorkzl(d.getString("avg"));
                                break;
                            case 2:
                                data.setWorktd(d.getString("avg"));
                                break;
                            default:
                                break;
                        }

                    }
                }

            } catch (JSONException e) {
                // Only JSONException is caught here; other exceptions propagate to the caller.
                e.printStackTrace();
                // Discards the partly filled object, so callers get null on any JSON error and
                // must check for it before use.
                data = null;
            }

        return data;

    }



    /**
     * Parses selectable service items, each with an id, name, description and integer cash
     * amounts, into G_Serivce objects whose isCheck starts as false.
     */
    public static ArrayList<G_Serivce> parseG_Serivce(String jsonObject) {

        ArrayList<G_Serivce> list = new ArrayList<>();
        JSONObject json_1;
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                int jsonsize = jsonArray.length();
                for (int i = 0; i < jsonsize; i++) {
                    json_1 = jsonArray.getJSONObject(i);
                    G_Serivce serivce = new G_Serivce();
                    String item_id = json_1.getString("item_id");
                    String item_name = json_1.getString("item_name");
                    int item_cash = json_1.getInt("item_cash");
                    int item_mobile_cash = json_1.getInt("item_mobile_cash");
                    String item_desc = json_1.getString("item_desc");
                    serivce.setItem_id(item_id);
                    serivce.setItem_desc(item_desc);
                    serivce.setItem_name(item_name);
                    serivce.isCheck = false;
                    // A positive mobile cash becomes the current price, and the regular cash is
                    // kept as the old price. For example, item_cash 100 with item_mobile_cash 80
                    // gives cash 80 and old cash 100. With item_mobile_cash 0 or negative, cash is
                    // 100 and no old cash is set.
                    if(item_mobile_cash > 0){
                        serivce.setItem_cash(item_mobile_cash);//现价
                        serivce.setItem_old_cash(item_cash);//原价
                    }else{
                        serivce.setItem_cash(item_cash);
                    }
                    list.add(serivce);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns an empty list when the string has no usable "data" array, and the items before a
        // failing element when one element is malformed.
        return list;
    }




}
