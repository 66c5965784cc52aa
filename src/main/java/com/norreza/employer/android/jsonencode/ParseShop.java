/*
 * Turns shop-related JSON objects from the server into model objects: a shop profile, its credit
 * and guarantee list, evaluation lists, per-item score rows, tag rows and work samples. Every
 * method is static and takes an already parsed JSONObject; no state is shared between them. Fields
 * read with JSONObject.getString, getInt or getLong must be present, while fields read through
 * JsonFormat follow that helper's handling of missing keys. On a JSONException the list parsers
 * keep the items built so far, parseShop_Cred gives null, and parseShop_info gives a Shop_info
 * with no fields set.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.EvaluatioTab;
import com.norreza.employer.android.model.Guarantee;
import com.norreza.employer.android.model.Shop_Cred;
import com.norreza.employer.android.model.Shop_Evaluation;
import com.norreza.employer.android.model.Shop_Every_sorce;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.model.ShopsOpusData;
import com.norreza.employer.android.model.TagData;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.qrcode.TextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:店铺jsonparse
 */
public class ParseShop {

    /**
     * Reads every field into locals first and calls the setters only after all reads succeed. A
     * missing key, or a non-integer zuanshi, huangguan, wanguan or is_favorite, therefore leaves
     * the returned Shop_info with no fields set rather than half filled. The result is never null,
     * because it is created before the first read.
     */
    public static Shop_info parseShop_info(JSONObject jb) {
        Shop_info shop_info = null;
        try {
            shop_info = new Shop_info();
            String shop_id = jb.getString("shop_id");
            String shop_name = jb.getString("shop_name");
            String pic = jb.getString("pic");
            String credit_score = jb.getString("credit_score");
            String haoping = jb.getString("haoping");
            String moneytotal = jb.getString("moneytotal");
            String shop_leve_txt = jb.getString("shop_level_txt");
            String w_leve_txt = jb.getString("w_level_txt");
            String auth_bank = jb.getString("auth_bank");
            String auth_email = jb.getString("auth_email");
            String auth_mobile = jb.getString("auth_mobile");
            String auth_realname = jb.getString("auth_realname");
            String integrity = jb.getString("integrity");
            String chief_designer = jb.getString("chief_designer");
            String user_type = jb.getString("user_type");
            String perfect_degree = jb.getString("perfect_degree");
            String mobile_hidden = jb.getString("mobile_hidden");
            String shop_desc = jb.getString("shop_desc");
            String refund_rate = jb.getString("refund_rate");
            String dispute_rate = jb.getString("dispute_rate");
            String take_num = jb.getString("take_num");
            String uid = jb.getString("uid");
            String username = jb.getString("username");
            String id_pic = jb.getString("id_pic");
            String id_pic_big = jb.getString("id_pic_big");
            int zuanshi = jb.getInt("zuanshi");
            int huangguan = jb.getInt("huangguan");
            int wanguan = jb.getInt("wanguan");
            // is_close arrives as text and is turned into an int, so "1" gives 1. It must be
            // integer text: a NumberFormatException is not handled by the catch below and reaches
            // the caller.
            int isclose = Integer.valueOf(jb.getString("is_close"));
            int isFavorite = jb.getInt("is_favorite");
            String shijia = jb.getString("shijia");
            String province = jb.getString("province");
            String city = jb.getString("city");

            // The three integer rank counts are grouped in one Pin_Rank, which is stored as the
            // shop's pin icon.
            Pin_Rank pRank = new Pin_Rank();
            pRank.setDiamond(zuanshi);
            pRank.setTiara(huangguan);
            pRank.setTiara_star(wanguan);

            shop_info.setPin_ico(pRank);
            shop_info.setUser_type(user_type);
            shop_info.setIsclose(isclose);
            shop_info.setRefund_rate(refund_rate);
            shop_info.setDispute_rate(dispute_rate);
            shop_info.setTake_num(take_num);
            shop_info.setChief_designer(chief_designer);
            shop_info.setShop_id(shop_id);
            shop_info.setMobile_hidden(mobile_hidden);
            shop_info.setShop_name(shop_name);
            shop_info.setPic(pic);
            shop_info.setCredit_score(credit_score);
            shop_info.setHaoping(haoping);
            shop_info.setMoneytotal(moneytotal);
            shop_info.setShop_leve_txt(shop_leve_txt);
            shop_info.setUid(uid);
            shop_info.setUsername(username);
            shop_info.setW_leve_txt(w_leve_txt);
            shop_info.setShop_desc(shop_desc);
            shop_info.setAuth_bank(auth_bank);
            shop_info.setAuth_email(auth_email);
            shop_info.setAuth_mobile(auth_mobile);
            shop_info.setAuth_realname(auth_realname);
            shop_info.setIntegrity(integrity);
            shop_info.setPerfect_degree(perfect_degree);
            shop_info.setIsFavorite(isFavorite);
            shop_info.setId_pic(id_pic);
            shop_info.setId_pic_big(id_pic_big);
            // The real-name type is derived rather than read: 0 when TextUtil.isEmpty reports
            // id_pic empty, 1 otherwise.
            shop_info.setRealeNameType(TextUtil.isEmpty(id_pic) ? 0 : 1);
            shop_info.setShijia(shijia);
            shop_info.setProvince(province);
            shop_info.setCity(city);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shop_info;
    }

    /**
     * Builds the credit block from the tip text, the year and a Guarantee array sized to the JSON
     * array and filled in the same order. Any JSONException, including one from a single bad
     * guarantee entry, makes the method return null. Callers never see a partly filled Shop_Cred,
     * but they must check for null.
     */
    public static Shop_Cred parseShop_Cred(JSONObject jb) {
        Shop_Cred shop_cred = null;
        try {
            shop_cred = new Shop_Cred();
            String tishi = jb.getString("tishi");
            String year = jb.getString("year");
            JSONArray guarant = jb.getJSONArray("guarantee");
            // The array is allocated at full length before filling, so when an entry fails, the
            // half-filled array is dropped along with the object.
            Guarantee[] guarantees = new Guarantee[guarant.length()];
            for (int j = 0; j < guarant.length(); j++) {
                Guarantee guarantees1 = new Guarantee();
                JSONObject job = guarant.getJSONObject(j);
                String name = job.getString("name");
                String content = job.getString("content");
                String level = job.getString("level");
                guarantees1.setName(name);
                guarantees1.setContent(content);
                guarantees1.setLevel(level);
                guarantees[j] = guarantees1;
            }

            shop_cred.setYear(year);

            shop_cred.setTishi(tishi);

            shop_cred.setGuarantee(guarantees);

        } catch (JSONException e) {
            e.printStackTrace();
            shop_cred = null;
        }
        return shop_cred;
    }

    /**
     * Turns each object of the "data" array into a Shop_Evaluation. An entry is appended only
     * after all its fields are read, so a bad entry stops the loop and the list keeps the entries
     * before it. A missing "data" array gives an empty list. Every key, including user_pic,
     * w_level_txt and by_uid, must be present, and mark_time, mark_status, task_id and task_type
     * must be numeric.
     */
    public static ArrayList<Shop_Evaluation> parseShop_Evaluation(JSONObject data) {
        ArrayList<Shop_Evaluation> Evaluation = new ArrayList<Shop_Evaluation>();
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                Shop_Evaluation shop_evaluation = new Shop_Evaluation();
                String mark_content = jb.getString("mark_content");
                String task_title = jb.getString("task_title");
                String money = jb.getString("money");
                // mark_time is read as a long and boxed into Long; a non-numeric value throws
                // JSONException and ends the loop.
                Long mark_time = jb.getLong("mark_time");
                int mark_status = jb.getInt("mark_status");
                int task_id = jb.getInt("task_id");
                int task_type = jb.getInt("task_type");
                String shop_name = jb.getString("shop_name");
                shop_evaluation.setMark_content(mark_content);
                shop_evaluation.setMark_status(mark_status);
                shop_evaluation.setMark_time(mark_time);
                shop_evaluation.setMoney(money);
                shop_evaluation.setTask_type(task_type);
                shop_evaluation.setShopname(shop_name);
                shop_evaluation.setTask_title(task_title);
                shop_evaluation.setTask_id(task_id);
                shop_evaluation.setPic(jb.getString("user_pic"));
                shop_evaluation.setW_level_txt(jb.getString("w_level_txt"));
                shop_evaluation.setBy_uid(jb.getString("by_uid"));
                Evaluation.add(shop_evaluation);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return Evaluation;
    }

    /**
     * Reads name and total only through JsonFormat, whose helpers throw no checked JSONException.
     * No try block is needed, and a fresh EvaluatioTab is always returned.
     */
    public static EvaluatioTab parsetoTab(JSONObject data) {
        EvaluatioTab ev = new EvaluatioTab();
        ev.setName(JsonFormat.getJSONString(data, "name"));
        ev.setTotal(JsonFormat.getJSONString(data, "total"));
        return ev;

    }


    /**
     * Builds one Shop_Every_sorce per entry of the "every_sorce" array. Of the caught exceptions,
     * JSONException can come only from getJSONArray or getJSONObject, and NumberFormatException
     * only from the avg parse. On either, the entries already added are returned and the rest are
     * dropped.
     */
    public static ArrayList<Shop_Every_sorce> parseToEvery_sorce(JSONObject data) {
        ArrayList<Shop_Every_sorce> every_sorce = new ArrayList<Shop_Every_sorce>();
        try {
            JSONArray jsonArray = data.getJSONArray("every_sorce");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                Shop_Every_sorce shop_every_sorce = new Shop_Every_sorce();
                String aid_name = JsonFormat.getJSONString(jb, "aid_name");
                // star is read as a number through JsonFormat, while avg below is read as text and
                // parsed, so the two fields take different paths.
                Double star = JsonFormat.getJSONDouble(jb, "star");
                int count = JsonFormat.getJSONInt(jb, "count");
                // avg arrives as a string and is parsed, so "4.5" gives 4.5. A non-numeric value
                // throws NumberFormatException, which ends the parse like a JSONException.
                Double avg = Double.valueOf(JsonFormat.getJSONString(jb, "avg"));
                shop_every_sorce.setAid_name(aid_name);
                shop_every_sorce.setAvg(avg);
                shop_every_sorce.setStar(star);
                shop_every_sorce.setCount(count);
                every_sorce.add(shop_every_sorce);
            }
        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();
        }


        return every_sorce;
    }

    /**
     * Maps each "data" entry to a TagData holding indus_id, indus_name and flag. Because field
     * reads go through JsonFormat, a JSONException can come only from a missing "data" array or an
     * entry that is not an object. Either one stops the loop and returns what was built.
     */
    public static ArrayList<TagData> parseToTagData(JSONObject data) {
        ArrayList<TagData> Tags = new ArrayList<TagData>();
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                TagData tagdata = new TagData();
                String indus_id = JsonFormat.getJSONString(jb, "indus_id");
                String indus_name = JsonFormat.getJSONString(jb, "indus_name");
                String flag = JsonFormat.getJSONString(jb, "flag");
                tagdata.setFlag(flag);
                tagdata.setIndus_id(indus_id);
                tagdata.setIndus_name(indus_name);
                Tags.add(tagdata);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }


        return Tags;
    }

    /**
     * Has the same shape as parseToTagData but reads work samples: each "data" entry yields
     * case_id, case_name and both picture sizes.
     */
    public static ArrayList<ShopsOpusData> parseToShopsOpusData(JSONObject data) {
        ArrayList<ShopsOpusData> Tags = new ArrayList<ShopsOpusData>();
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                ShopsOpusData opusdata = new ShopsOpusData();
                String case_id = JsonFormat.getJSONString(jb, "case_id");
                String case_name = JsonFormat.getJSONString(jb, "case_name");
                String case_pic = JsonFormat.getJSONString(jb, "case_pic");
                String case_pic_small = JsonFormat.getJSONString(jb, "case_pic_small");
                opusdata.setCase_id(case_id);
                opusdata.setCase_name(case_name);
                opusdata.setCase_pic(case_pic);
                opusdata.setCase_pic_small(case_pic_small);
                Tags.add(opusdata);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }


        return Tags;
    }
    /**
     * Works like parseShop_Evaluation, with the same required keys, and also sets by_username.
     * That field is read through JsonFormat rather than getString, so it follows that helper's
     * handling of a missing key.
     */
    public static ArrayList<Shop_Evaluation> parseShopEvaluationInfoJson(JSONObject data){
        ArrayList<Shop_Evaluation> Evaluation = new ArrayList<Shop_Evaluation>();
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                Shop_Evaluation shop_evaluation = new Shop_Evaluation();
                String mark_content = jb.getString("mark_content");
                String task_title = jb.getString("task_title");
                String money = jb.getString("money");
                Long mark_time = jb.getLong("mark_time");
                int mark_status = jb.getInt("mark_status");
                int task_id = jb.getInt("task_id");
                int task_type = jb.getInt("task_type");
                String shop_name = jb.getString("shop_name");
                shop_evaluation.setMark_content(mark_content);
                shop_evaluation.setMark_status(mark_status);
                shop_evaluation.setMark_time(mark_time);
                shop_evaluation.setMoney(money);
                shop_evaluation.setTask_type(task_type);
                shop_evaluation.setShopname(shop_name);
                shop_evaluation.setTask_title(task_title);
                shop_evaluation.setTask_id(task_id);
                shop_evaluation.setPic(jb.getString("user_pic"));
                shop_evaluation.setW_level_txt(jb.getString("w_level_txt"));
                shop_evaluation.setBy_uid(jb.getString("by_uid"));
                shop_evaluation.setBy_username(JsonFormat.getJSONString(jb,"by_username"));
                Evaluation.add(shop_evaluation);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return Evaluation;
    }
}
