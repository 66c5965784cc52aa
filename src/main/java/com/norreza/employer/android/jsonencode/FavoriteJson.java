/*
 * Parses favourites responses into Talent or FavoriteFwData objects, one per element of the "data"
 * array. Both methods mark every parsed entry as favourited and read most fields with strict
 * getters. If any entry is malformed they return null for the whole list, and an empty array
 * yields an empty list.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.employer.android.model.Talent;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteJson {
    public static ArrayList<Talent> rcJson(String json) {
        ArrayList<Talent> arrayDatas = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray arrayJson = object.getJSONArray("data");
            int size = arrayJson.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = arrayJson.getJSONObject(i);
                Talent rcData = new Talent();
                rcData.setUid(obj.getInt("uid"));
                rcData.setShop_id(obj.getString("shop_id"));
                rcData.setShop_name(obj.getString("shop_name"));
                rcData.setIntegrity(obj.getString("integrity"));
                rcData.setChief(obj.getString("chief_designer"));
                // Only "shijia" is read through JsonFormat; every other key uses strict getters,
                // so a missing key there fails the whole list.
                rcData.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                rcData.setUser_pic(obj.getString("pic"));
                rcData.setW_level_txt(obj.getString("w_level_txt"));
                // The zuanshi, huangguan and wanguan values are read as ints into the Pin_Rank's
                // diamond, tiara and tiara-star fields, which is then attached to the talent.
                Pin_Rank pin_ico = new Pin_Rank();
                pin_ico.setDiamond(obj.getInt("zuanshi"));
                pin_ico.setTiara(obj.getInt("huangguan"));
                pin_ico.setTiara_star(obj.getInt("wanguan"));
                rcData.setPin_ico(pin_ico);
                rcData.setShop_level_txt(obj.getString("shop_level_txt"));
                rcData.setTotalsale(obj.getString("totalsale"));
                rcData.setHaoping(obj.getString("haoping"));
                rcData.setMoneytotal(obj.getString("moneytotal"));
                rcData.setCredit_score(obj.getString("credit_score"));
                // Set to true on every parsed row; nothing in the response is consulted for it.
                rcData.setIs_fav(true);
                arrayDatas.add(rcData);
            }
        } catch (Exception e) {
            // The list is allocated before parsing, so this catch is the only way to get null, and
            // rows parsed before the failure are discarded.
            e.printStackTrace();
            arrayDatas = null;
        }
        return arrayDatas;
    }

    public static ArrayList<FavoriteFwData> fwJson(String json) {

        ArrayList<FavoriteFwData> arrayDatas = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray arrayJson = object.getJSONArray("data");
            int size = arrayJson.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = arrayJson.getJSONObject(i);
                FavoriteFwData data = new FavoriteFwData();
                data.setService_id(obj.getString("service_id"));
                data.setTitle(obj.getString("title"));
                data.setPrice(obj.getString("price"));
                data.setSale_num(obj.getString("sale_num"));
                data.setAddress(obj.getString("address"));
                data.setUid(obj.getString("uid"));
                // is_phone_price is the only field read as an int; all others, prices included,
                // stay strings.
                data.setIs_phone_price(obj.getInt("is_phone_price"));
                data.setMobile_price(obj.getString("mobile_price"));
                data.setG_id(obj.getString("g_id"));
                data.setIndus_pid(obj.getString("indus_pid"));
                data.setIndus_id(obj.getString("indus_id"));
                data.setIndus_name(obj.getString("indus_name"));
                data.setMin_cash(obj.getString("min_cash"));
                data.setUnite_price(obj.getString("unite_price"));
                data.setMobile_price_unit(obj.getString("mobile_price_unit"));
                data.setShop_id(obj.getString("shop_id"));
                data.setShop_name(obj.getString("shop_name"));
                data.setSale_num_new(obj.getString("sale_num_new"));
                data.setPicUrl(obj.getString("pic"));
                data.setService_city(obj.getString("service_city"));
                data.setCarry_out(obj.getString("carry_out"));
                data.setAftermarket(obj.getString("aftermarket"));
                data.setOriginal(obj.getString("original"));
                // As in rcJson, every parsed service is flagged as favourited without reading any
                // field for it.
                data.setIs_fav(true);
                arrayDatas.add(data);
            }
        } catch (Exception e) {
            // Any failing entry discards the whole list, so callers must handle null separately
            // from an empty list.
            e.printStackTrace();
            arrayDatas = null;
        }
        return arrayDatas;

    }
}
