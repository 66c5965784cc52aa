/*
 * Converts list responses into service and listing models. Each of the four methods parses a JSON
 * string, reads its top-level "data" array and maps every element to a new model, returning an
 * empty list when that array is empty. Exceptions are caught per call: one stops the loop and the
 * items built so far are returned, so a list may be partial but is not null. The methods differ in
 * how fields are read, since some use strict JSONObject getters that throw on a missing key while
 * others go through the JsonFormat and TypeConversionUtil helpers.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.G_Serivce;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.SearchServiceItem;
import com.norreza.employer.android.model.ServiceAndTalentItem;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceParser {
    public static ArrayList<G_Serivce> parseServices(String jsonStr) {
        ArrayList<G_Serivce> lists = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = json.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                return lists;
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject oj = array.getJSONObject(i);
                G_Serivce service = new G_Serivce();
                String item_id = oj.getString("item_id");
                String item_name = oj.getString("item_name");
                int item_cash = oj.getInt("item_cash");
                int item_mobile_cash = oj.getInt("item_mobile_cash");
                String item_desc = oj.getString("item_desc");
                // is_need is fetched as a string and converted to an int through the helpers,
                // unlike the neighbouring numeric fields read directly with getInt.
                int is_need = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString( oj,"is_need"));

                service.setItem_id(item_id);
                service.setItem_desc(item_desc);
                service.setItem_name(item_name);
                service.isCheck = false;
                // A positive mobile price takes precedence: it becomes the shown cash and
                // item_cash is kept as the old price. For example, item_cash 100 and
                // item_mobile_cash 80 give cash 80 and old cash 100, while a mobile price of 0
                // gives cash 100 and leaves the old cash unset.
                if (item_mobile_cash > 0) {
                    service.setItem_cash(item_mobile_cash);
                    service.setItem_old_cash(item_cash);
                } else {
                    service.setItem_cash(item_cash);
                }
                service.setIs_need(is_need);
                lists.add(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }
    /**
     * All fields are read with strict getters, so an element missing any key, such as original,
     * ends parsing at that element and the list holds only the items before it.
     */
    public static ArrayList<ServiceAndTalentItem> parseServiceAndTalents(String jsonStr){
        ArrayList<ServiceAndTalentItem> lists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                return lists;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                ServiceAndTalentItem item = new ServiceAndTalentItem();
                item.setPicUrl(json.getString("pic"));
                item.setTitle(json.getString("title"));
                item.setIndus(json.getString("indus_txt"));
                item.setNumber(json.getString("sale_num"));
                // When is_phone_price is 1 the shown price comes from mobile_price, otherwise from
                // price. For example, is_phone_price 1, price "200" and mobile_price "150" give
                // "150". The flag itself is stored separately below.
                item.setPrice(json.getInt("is_phone_price") == 1 ? json.getString("mobile_price") : json.getString("price"));
                item.setUnite_price(json.getString("unite_price"));
                item.setIs_phone_price(json.getInt("is_phone_price"));
                item.setMobile_price_unit(json.getString("mobile_price_unit"));
                item.setService_id(json.getString("service_id"));
                item.setService_city(json.getString("service_city"));
                item.setCarry_out(json.getString("carry_out"));
                item.setAftermarket(json.getString("aftermarket"));
                item.setOriginal(json.getString("original"));

                lists.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Only pic, title and indus_txt use strict getters, so a missing one of these ends the parse
     * at that element. Every other field goes through JsonFormat, and uid and favorite are further
     * converted to int by TypeConversionUtil.
     */
    public static ArrayList<HomePageItem> parseHomePageItems(String jsonStr){
        ArrayList<HomePageItem> lists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                return lists;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                HomePageItem item = new HomePageItem();
                item.setPicUrl(json.getString("pic"));
                item.setTitle(json.getString("title"));
                item.setIndus(json.getString("indus_txt"));
                item.setIndus_id(JsonFormat.getJSONString(json,"indus_id"));
                item.setUid(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString( json,"uid")));
                item.setShop_id(JsonFormat.getJSONString(json,"shop_id"));
                item.setShop_name(JsonFormat.getJSONString(json,"shop_name"));
                item.setUsername(JsonFormat.getJSONString(json,"username"));
                item.setG_id(JsonFormat.getJSONString(json,"g_id"));
                item.setNumber(JsonFormat.getJSONString(json,"sale_num"));
                item.setVisit_time_mark(JsonFormat.getJSONInt(json,"visit_time_mark"));
                // Unlike the other two listing parsers, the price here is stored from the price
                // field as given, with no switch on is_phone_price.
                item.setPrice(JsonFormat.getJSONString(json,"price"));
                item.setUnite_price(JsonFormat.getJSONString(json,"unite_price"));
                item.setIs_phone_price(JsonFormat.getJSONInt(json,"is_phone_price"));
                item.setMobile_price_unit(JsonFormat.getJSONString(json,"mobile_price_unit"));
                item.setService_id(JsonFormat.getJSONString(json,"service_id"));
                item.setService_city(JsonFormat.getJSONString(json,"service_city"));
                item.setCarry_out(JsonFormat.getJSONString(json,"carry_out"));
                item.setAftermarket(JsonFormat.getJSONString(json,"aftermarket"));
                item.setOriginal(JsonFormat.getJSONString(json,"original"));
                item.setChief_designer(JsonFormat.getJSONString(json,"chief_designer"));
                item.setShijia(JsonFormat.getJSONString(json,"shijia"));
                item.setFavorite(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString( json,"favorite")));

                lists.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Reads the same strict fields as parseServiceAndTalents plus the seller's username, uid,
     * favourite flag and shop name. Both uid and is_favorite are kept as strings here, whereas
     * parseHomePageItems turns its uid into an int.
     */
    public static ArrayList<SearchServiceItem> parseSearchItems(String jsonStr){
        ArrayList<SearchServiceItem> lists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                return lists;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                SearchServiceItem item = new SearchServiceItem();
                item.setPicUrl(json.getString("pic"));
                item.setTitle(json.getString("title"));
                item.setIndus(json.getString("indus_txt"));
                item.setNumber(json.getString("sale_num"));
                // Uses the same price choice as parseServiceAndTalents: mobile_price when
                // is_phone_price equals 1, otherwise price.
                item.setPrice(json.getInt("is_phone_price") == 1 ? json.getString("mobile_price") :json.getString("price"));
                item.setUnite_price(json.getString("unite_price"));
                item.setIs_phone_price(json.getInt("is_phone_price"));
                item.setMobile_price_unit(json.getString("mobile_price_unit"));
                item.setService_id(json.getString("service_id"));
                item.setService_city(json.getString("service_city"));
                item.setCarry_out(json.getString("carry_out"));
                item.setAftermarket(json.getString("aftermarket"));
                item.setUser_name(json.getString("username"));
                item.setUid(json.getString("uid"));
                item.setIsFavor(json.getString("is_favorite"));
                item.setShop_name(json.getString("shop_name"));
                item.setOriginal(json.getString("original"));

                lists.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

}
