/*
 * Turns JSON response strings into lists of talent, shop and recommendation model objects. Each
 * method is static and builds a JSONObject from the whole string. It then finds the "data" entry
 * (for invite lists, the "list" array inside a "data" object) and walks its elements in order,
 * creating one new model per element and copying named keys into it through JsonFormat getters.
 * Most methods also build a Pin_Rank from three rank strings and a TagData list from a nested
 * "skill" array. A parse failure prints the stack trace and returns null rather than a partial
 * list, so callers must check for null.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.InviteWKData;
import com.norreza.employer.android.model.SearchTalentData;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.model.TalentAndServiceItem;
import com.norreza.employer.android.model.TalentListForHotClassifyData;
import com.norreza.employer.android.model.TalentRecd;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields; each parser works only on its own local variables, so the methods do not
 * depend on one another or on call order.
 */
public class TalentJsonParser {
    /**
     * 邀请人才列表解析 - data 对象里嵌套一个 list 数组
     */
    public static ArrayList<InviteWKData> parseInviteWkList(String jsonData) {
        // The list is created inside the try, so the caller can tell apart two outcomes: null when
        // parsing failed, and an empty list when "list" has no elements.
        ArrayList<InviteWKData> myValues = null;
        try {
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // Requires "data" to be an object; a body such as {"data":[]} makes getJSONObject
            // throw, and the broad catch below turns that into a null result.
            JSONObject dataj = js.getJSONObject("data");
            JSONArray datas = dataj.getJSONArray("list");

            InviteWKData value = null;
            // An empty "list" array skips the loop, so {"data":{"list":[]}} yields an empty,
            // non-null list.
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new InviteWKData();
                    // getJSONObject(i) throws if an element is not an object, for example a bare
                    // number inside "list"; that ends the whole parse with null rather than
                    // skipping the one element.
                    JSONObject obj = datas.getJSONObject(i);
                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
                    value.setDistance(JsonFormat.getJSONString(obj, "distance"));

                    value.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
                    value.setUsername(JsonFormat.getJSONString(obj, "username"));
                    // The skill block has its own try, so a missing or malformed "skill" array
                    // leaves only this item's skill unset and the item is still added; without it
                    // the outer catch would discard the whole list.
                    try{
                        JSONArray skill = obj.getJSONArray("skill");
                        if (skill != null) {
                            ArrayList<TagData> tagList = new ArrayList<>();
                            for (int j = 0; j < skill.length(); j++) {
                                TagData data = new TagData();
                                JSONObject skillObj = skill.getJSONObject(j);
                                // Skill fields here are read through JsonFormat.getJSONString,
                                // while the other parsers use JSONObject.getString, which throws
                                // JSONException when a key is absent.
                                data.setIndus_id(JsonFormat.getJSONString(skillObj, "indus_id"));
                                data.setIndus_name(JsonFormat.getJSONString(skillObj, "indus_name"));
                                tagList.add(data);
                            }
                            // setSkill runs only after the whole array is walked; if any element
                            // throws first, the partly built tagList is dropped and the item keeps
                            // no skill list.
                            value.setSkill(tagList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The response keys differ from the setter names: "shop_level" feeds is_vip
                    // and "user_type" feeds is_company, both read as int; keep this mapping when
                    // the response keys change.
                    value.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
                    value.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
                    // Skill text keys end in "_txt" while the setters end in "_tag"; likewise
                    // "chief_designer" feeds setChief and "task_bid_num" feeds setTake_num below.
                    value.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
                    value.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    value.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));
                    value.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                    value.setService_num(JsonFormat.getJSONString(obj, "service_num"));

                    // The three rank counts are read as strings first and converted to integers
                    // only when placed into the Pin_Rank.
                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    // A new Pin_Rank is built for each item, so no two models share a rank object.
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    // Clearing the local does not touch the list, which already holds the
                    // reference; the next iteration assigns a new object.
                    value = null;
                }
            }
            return myValues;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 首页推荐解析
     */
    public static ArrayList<HomePageItem> parseHomePageItems(String jsonData) {
        ArrayList<HomePageItem> myValues = null;
        try {
            // Same result rule as the other array parsers: an empty list for an empty "data"
            // array, null when parsing fails.
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // Here "data" must be an array directly under the root, unlike parseInviteWkList,
            // where it wraps a "list" array.
            JSONArray datas = js.getJSONArray("data");
            HomePageItem value = null;
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new HomePageItem();
                    // A non-object element makes getJSONObject throw, which reaches the
                    // JSONException catch and discards the whole list.
                    JSONObject obj = datas.getJSONObject(i);

                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));

                    // is_favorite and visit_time_mark are read as int for this model, whereas the
                    // other parsers read is_favorite as a string.
                    value.setIs_favorite(JsonFormat.getJSONInt(obj, "is_favorite"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setVisit_time_mark(JsonFormat.getJSONInt(obj, "visit_time_mark"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));

                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    value.setChief_designer(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));

                    // carry_out, aftermarket, original and city are read only in this parser;
                    // distance, the skill text tags and the shop_level/user_type flags are not
                    // read here.
                    value.setCarry_out(JsonFormat.getJSONString(obj, "carry_out"));
                    value.setAftermarket(JsonFormat.getJSONString(obj, "aftermarket"));
                    value.setOriginal(JsonFormat.getJSONString(obj, "original"));
                    value.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                    value.setUsername(JsonFormat.getJSONString(obj, "username"));
                    value.setCity(JsonFormat.getJSONString(obj, "city"));
                    // The "skill" value is passed on as returned by JsonFormat.getJSONArray rather
                    // than mapped into TagData objects here.
                    value.setSkills(JsonFormat.getJSONArray(obj, "skill"));

                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    value = null;
                }
            }
            return myValues;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 首页人才和服务解析
     */
    public static ArrayList<TalentAndServiceItem> parseTalentAndServiceItems(String jsonData) {
        ArrayList<TalentAndServiceItem> myValues = null;
        try {
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // Example: {"data":[{"uid":7},{"uid":8}]} produces two items in array order, while
            // {"data":{}} throws from getJSONArray and yields null.
            JSONArray datas = js.getJSONArray("data");
            TalentAndServiceItem value = null;
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new TalentAndServiceItem();
                    JSONObject obj = datas.getJSONObject(i);
                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
                    value.setDistance(JsonFormat.getJSONString(obj, "distance"));
                    value.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
                    // A missing "skill" key throws JSONException, which the empty catch swallows,
                    // so the item is still built without a skill list and nothing is logged.
                    try {
                        JSONArray skill = obj.getJSONArray("skill");
                        if (skill != null) {
                            ArrayList<TagData> tagList = new ArrayList<>();
                            for (int j = 0; j < skill.length(); j++) {
                                TagData data = new TagData();
                                JSONObject skillObj = skill.getJSONObject(j);
                                // getString throws when a key is absent. With
                                // "skill":[{"indus_id":"3","indus_name":"a"},{"indus_id":"4"}],
                                // the second entry throws and setSkill is skipped, so the item has
                                // no skill list at all rather than a list of one.
                                data.setIndus_id(skillObj.getString("indus_id"));
                                data.setIndus_name(skillObj.getString("indus_name"));
                                tagList.add(data);
                            }
                            value.setSkill(tagList);
                        }
                    } catch (JSONException e) {
                    }

                    // Same key mapping as the invite parser: "shop_level" to is_vip and
                    // "user_type" to is_company, both as int.
                    value.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
                    value.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
                    value.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
                    value.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    // TalentAndServiceItem gets no username, shijia or service_num keys, unlike
                    // the talent and search parsers.
                    value.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));

                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    value = null;
                }
            }
            return myValues;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 返回搜索的人才解析 - 返回的是JSONObjsect 里边嵌套一个Data数组
     */
    public static ArrayList<SearchTalentData> parseSearchTalentData(String jsonData) {
        ArrayList<SearchTalentData> myValues = null;
        try {
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // The root must hold "data" as an array; each element is mapped in order, so list
            // index i matches element i of that array.
            JSONArray datas = js.getJSONArray("data");
            SearchTalentData value = null;
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new SearchTalentData();
                    JSONObject obj = datas.getJSONObject(i);
                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
                    value.setDistance(JsonFormat.getJSONString(obj, "distance"));

                    value.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
                    // A missing "skill" key, or a skill entry lacking indus_id or indus_name, is
                    // swallowed silently, and the item is kept without skills.
                    try {
                        JSONArray skill = obj.getJSONArray("skill");
                        if (skill != null) {
                            ArrayList<TagData> tagList = new ArrayList<>();
                            for (int j = 0; j < skill.length(); j++) {
                                TagData data = new TagData();
                                JSONObject skillObj = skill.getJSONObject(j);
                                data.setIndus_id(skillObj.getString("indus_id"));
                                data.setIndus_name(skillObj.getString("indus_name"));
                                tagList.add(data);
                            }
                            value.setSkill(tagList);
                        }
                    } catch (JSONException e) {
                    }

                    // Flags are read as int from keys whose names differ from the setters; see the
                    // invite parser for the same mapping.
                    value.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
                    value.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
                    value.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
                    value.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    value.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));
                    // shijia is read here, in addition to the fields shared with
                    // parseTalentAndServiceItems.
                    value.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    value = null;
                }
            }
            // Empty "data" gives an empty list; null comes only from the catch below.
            return myValues;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 热门分类人才列表解析 --  - 返回的是JSONObjsect 里边嵌套一个Data数组
     */
    public static ArrayList<TalentListForHotClassifyData> parseHotClassifyTalents(String jsonData) {
        ArrayList<TalentListForHotClassifyData> myValues = null;
        try {
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // Same parsing as parseSearchTalentData, but fills TalentListForHotClassifyData; the
            // parsers share no code, so a change to the response keys must be made in each one
            // separately.
            JSONArray datas = js.getJSONArray("data");
            TalentListForHotClassifyData value = null;
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new TalentListForHotClassifyData();
                    JSONObject obj = datas.getJSONObject(i);
                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
                    value.setDistance(JsonFormat.getJSONString(obj, "distance"));

                    value.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
                    // As elsewhere, the skill list is set only after every entry parses; one bad
                    // entry leaves the item with no skill list.
                    try {
                        JSONArray skill = obj.getJSONArray("skill");
                        if (skill != null) {
                            ArrayList<TagData> tagList = new ArrayList<>();
                            for (int j = 0; j < skill.length(); j++) {
                                TagData data = new TagData();
                                JSONObject skillObj = skill.getJSONObject(j);
                                data.setIndus_id(skillObj.getString("indus_id"));
                                data.setIndus_name(skillObj.getString("indus_name"));
                                tagList.add(data);
                            }
                            value.setSkill(tagList);
                        }
                    } catch (JSONException e) {
                    }

                    value.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
                    value.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
                    value.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
                    value.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    value.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
                    // uid is read as int, while shop_id stays a string.
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));
                    value.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    value = null;
                }
            }
            // Returns an empty list when "data" is an empty array; null comes only from the catch
            // below.
            return myValues;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 人才列表的解析哦~~~~
     */
    public static ArrayList<Talent> parseTalents(String jsonData) {
        ArrayList<Talent> myValues = null;
        try {
            myValues = new ArrayList<>();
            JSONObject js = new JSONObject(jsonData);
            // getJSONArray throws when "data" is missing or not an array, which sends control to
            // the catch and a null result.
            JSONArray datas = js.getJSONArray("data");

            Talent value = null;
            if (datas != null && datas.length() > 0) {
                int len = datas.length();
                for (int i = 0; i < len; i++) {
                    value = new Talent();
                    JSONObject obj = datas.getJSONObject(i);
                    value.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
                    value.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
                    value.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
                    value.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
                    value.setDistance(JsonFormat.getJSONString(obj, "distance"));
                    value.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
                    // username is read here and in parseInviteWkList, but not in the search,
                    // hot-classify or talent-and-service parsers.
                    value.setUsername(JsonFormat.getJSONString(obj, "username"));
                    // A "skill" problem is contained to this item: the JSONException is swallowed
                    // and parsing moves on to the flags below.
                    try {
                        JSONArray skill = obj.getJSONArray("skill");
                        if (skill != null) {
                            ArrayList<TagData> tagList = new ArrayList<>();
                            for (int j = 0; j < skill.length(); j++) {
                                TagData data = new TagData();
                                JSONObject skillObj = skill.getJSONObject(j);
                                data.setIndus_id(skillObj.getString("indus_id"));
                                data.setIndus_name(skillObj.getString("indus_name"));
                                tagList.add(data);
                            }
                            value.setSkill(tagList);
                        }
                    } catch (JSONException e) {
                    }

                    value.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
                    value.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
                    value.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
                    value.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));
                    value.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
                    value.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
                    value.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
                    value.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
                    value.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
                    value.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
                    value.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
                    value.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
                    // uid comes through the int getter, so models built here and in the other
                    // parsers hold it as a number.
                    value.setUid(JsonFormat.getJSONInt(obj, "uid"));
                    value.setShijia(JsonFormat.getJSONString(obj, "shijia"));
                    String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
                    String huangguan = JsonFormat.getJSONString(obj, "huangguan");
                    String wanguan = JsonFormat.getJSONString(obj, "wanguan");

                    Pin_Rank pin_rank = new Pin_Rank();
                    pin_rank.setDiamond(TypeConversionUtil.stringToInteger(zuanshi));
                    pin_rank.setTiara(TypeConversionUtil.stringToInteger(huangguan));
                    pin_rank.setTiara_star(TypeConversionUtil.stringToInteger(wanguan));
                    // The Pin_Rank is attached last, after all plain fields are set.
                    value.setPin_ico(pin_rank);
                    // 封装到集合当中
                    myValues.add(value);
                    value = null;
                }
            }
            return myValues;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 人才推荐的图片地址、分类ID和分类名称解析，无数据时返回null
     */
    public static List<TalentRecd> parseTalentRecds(String jsonData) {
        // Unlike the other parsers, the list is created before the try and returned only when
        // "data" has at least one element; every other path reaches the final return null.
        List<TalentRecd> list = new ArrayList<>();
        try {
            JSONObject js = new JSONObject(jsonData);
            // optJSONArray returns null instead of throwing when "data" is absent or not an array,
            // so such a body skips the loop and the method returns null.
            JSONArray datas = js.optJSONArray("data");
            if (datas != null && datas.length() > 0) {
                TalentRecd mTalentRecd;
                for (int i = 0; i < datas.length(); i++) {
                    mTalentRecd = new TalentRecd();
                    // optString returns an empty string for a missing key rather than throwing, so
                    // an element lacking img_url still produces an entry; getJSONObject(i) still
                    // throws if the element is not an object.
                    mTalentRecd.setImg_url(datas.getJSONObject(i).optString("img_url"));
                    mTalentRecd.setCat_id(datas.getJSONObject(i).optString("cat_id"));
                    // The response key "title" is stored as the category name.
                    mTalentRecd.setCat_name(datas.getJSONObject(i).optString("title"));
                    list.add(mTalentRecd);
                }
                // Returned from inside the if: {"data":[{"cat_id":"1"}]} yields one entry, while
                // {"data":[]} falls through to null.
                return list;
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed string, ends at the null return below,
            // and entries parsed so far are discarded.
            e.printStackTrace();
        }
        return null;
    }
}
