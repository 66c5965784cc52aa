/*
 * Turns server response strings into lists of talent model objects for several screens. Each
 * parser reads the top-level "data" array, builds one model per element by copying shop, rating
 * and rank fields through the JsonFormat helpers, and collects the models in array order. Four
 * parsers also read an optional "skill" array into TagData entries, and five pack three rank
 * counts into a Pin_Rank. The parsers share no state and can be called in any order. The first
 * five return null on a JSON or number-format error, while talentRecdJson uses lenient lookups and
 * returns null for an empty array as well.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.SearchTalentData;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.model.TalentAndServiceItem;
import com.norreza.employer.android.model.TalentListForHotClassifyData;
import com.norreza.employer.android.model.TalentRecd;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:人才列表json
 */
public class TalentListJson {

	/**
	 * Parses a talent list response into Talent objects in array order. An empty "data" array
	 * gives an empty list. A missing or non-array "data" makes getJSONArray throw, so the result
	 * is null.
	 */
	public static ArrayList<Talent> talentListJson(String str) {
		ArrayList<Talent> datas = null;
		try {
			// The list is created before parsing starts and the catch below replaces it with null,
			// so callers must read null as failure and an empty list as no results.
			datas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				Talent data = null;
				JSONObject obj = null;
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					data = new Talent();
					obj = jsonArray.getJSONObject(i);
					data.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
					data.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
					data.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
					data.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
					data.setDistance(JsonFormat.getJSONString(obj, "distance"));
					data.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
					/** 服务标签 **/
					try {
						// The skill array is optional. Its own try swallows JSONException, so when
						// the "skill" key is missing, skill stays unset and the item is still
						// kept.
						JSONArray arr = obj.getJSONArray("skill");
						if (arr != null) {
							ArrayList<TagData> list = new ArrayList<>();
							TagData temp;
							for (int j = 0; j < arr.length(); j++) {
								temp = new TagData();
								JSONObject b = arr.getJSONObject(j);
								// getString is strict here. An entry lacking indus_id or
								// indus_name throws before setSkill runs, so the item gets no
								// skill list at all rather than a partial one.
								temp.setIndus_id(b.getString("indus_id"));
								temp.setIndus_name(b.getString("indus_name"));
								list.add(temp);
							}
							data.setSkill(list);
						}
					} catch (JSONException ignored) {
					}
					// The JSON key shop_level fills the VIP flag and user_type fills the company
					// flag, both read as ints.
					data.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
					data.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));

					// The JSON keys end in _txt while the setters end in _tag, so a search for one
					// name will not find the other.
					data.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
					data.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));

					data.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
					data.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
					data.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
					data.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
					data.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
					data.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
					// Two more keys are renamed on the way in: chief_designer goes to chief and
					// task_bid_num goes to take_num.
					data.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
					data.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
					data.setUid(JsonFormat.getJSONInt(obj, "uid"));
					data.setShijia(JsonFormat.getJSONString(obj, "shijia"));
					// The three rank counts arrive as strings and are converted below. For
					// example, zuanshi "2", huangguan "0" and wanguan "1" give a Pin_Rank with
					// diamond 2, tiara 0 and tiara_star 1.
					String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
					String huangguan = JsonFormat.getJSONString(obj, "huangguan");
					String wanguan = JsonFormat.getJSONString(obj, "wanguan");
					Pin_Rank pRank = new Pin_Rank();
					// zuanshi, huangguan and wanguan must each hold decimal integer text such as
					// "3". Integer.valueOf throws NumberFormatException for anything else, and the
					// handler below catches it as well.
					pRank.setDiamond(Integer.valueOf(zuanshi));
					pRank.setTiara(Integer.valueOf(huangguan));
					pRank.setTiara_star(Integer.valueOf(wanguan));
					data.setPin_ico(pRank);
					// An item is added only after every field, including the rank, has been set.
					datas.add(data);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			// The result is all or nothing. If the third of five elements has zuanshi "x",
			// Integer.valueOf throws and the two finished items are discarded along with the rest.
			e.printStackTrace();
			datas = null;
		}

		return datas;
	}




	/**
	 * @Description:服务人才
	 */
	public static ArrayList<HomePageItem> parseSerivceTalent(String str) {

		// Builds HomePageItem entries under the same all-or-nothing rule as talentListJson. Unlike
		// that parser, it reads no skill array and no distance.
		ArrayList<HomePageItem> list = null;

		try {
			list = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				HomePageItem data = null;
				JSONObject jsonObj = null;
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					data = new HomePageItem();
					jsonObj = jsonArray.getJSONObject(i);
					data.setTotalsale(JsonFormat.getJSONString(jsonObj, "totalsale"));
					data.setHaoping(JsonFormat.getJSONString(jsonObj, "haoping"));
					data.setIntegrity(JsonFormat.getJSONString(jsonObj, "integrity"));
					data.setCredit_score(JsonFormat.getJSONString(jsonObj, "credit_score"));
					// is_favorite is read as an int here but as a string in the other parsers in
					// this class.
					data.setIs_favorite(JsonFormat.getJSONInt(jsonObj, "is_favorite"));
					data.setShop_id(JsonFormat.getJSONString(jsonObj, "shop_id"));
					data.setShop_level_txt(JsonFormat.getJSONString(jsonObj, "shop_level_txt"));
					data.setShop_name(JsonFormat.getJSONString(jsonObj, "shop_name"));
					data.setMoneytotal(JsonFormat.getJSONString(jsonObj, "moneytotal"));
					data.setUser_pic(JsonFormat.getJSONString(jsonObj, "user_pic"));
					data.setW_level_txt(JsonFormat.getJSONString(jsonObj, "w_level_txt"));
					data.setChief_designer(JsonFormat.getJSONString(jsonObj, "chief_designer"));
					data.setUid(JsonFormat.getJSONInt(jsonObj, "uid"));

					// carry_out, aftermarket, original, username and city are read only by this
					// parser.
					data.setCarry_out(JsonFormat.getJSONString(jsonObj, "carry_out"));
					data.setAftermarket(JsonFormat.getJSONString(jsonObj, "aftermarket"));
					data.setOriginal(JsonFormat.getJSONString(jsonObj, "original"));
					data.setShijia(JsonFormat.getJSONString(jsonObj, "shijia"));
					data.setUsername(JsonFormat.getJSONString(jsonObj, "username"));

					data.setCity(JsonFormat.getJSONString(jsonObj, "city"));
					String zuanshi = JsonFormat.getJSONString(jsonObj, "zuanshi");
					String huangguan = JsonFormat.getJSONString(jsonObj, "huangguan");
					String wanguan = JsonFormat.getJSONString(jsonObj, "wanguan");
					Pin_Rank pRank = new Pin_Rank();
					// The three rank values must parse as integers, or NumberFormatException
					// sends this method to the handler below.
					pRank.setDiamond(Integer.valueOf(zuanshi));
					pRank.setTiara(Integer.valueOf(huangguan));
					pRank.setTiara_star(Integer.valueOf(wanguan));
					data.setPin_ico(pRank);
					list.add(data);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}




	/**
	 * Uses the same field mapping as talentListJson, but into TalentAndServiceItem, and it does
	 * not read shijia. Empty, missing and failing input are handled the same way.
	 */
	public static ArrayList<TalentAndServiceItem> parseTalentAndSerivceJson(String str) {

		ArrayList<TalentAndServiceItem> datas = null;
		try {
			datas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				TalentAndServiceItem data = null;
				int size = jsonArray.length();
				JSONObject obj = null;
				for (int i = 0; i < size; i++) {
					data = new TalentAndServiceItem();
					obj = jsonArray.getJSONObject(i);
					data.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
					data.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
					data.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
					data.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
					data.setDistance(JsonFormat.getJSONString(obj, "distance"));
					data.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
					/** 服务标签 **/
					try {
						// As in talentListJson, a missing skill array or one bad skill entry
						// leaves the item without a skill list but keeps the item.
						JSONArray arr = obj.getJSONArray("skill");
						if (arr != null) {
							ArrayList<TagData> list = new ArrayList<>();
							TagData temp;
							for (int j = 0; j < arr.length(); j++) {
								temp = new TagData();
								JSONObject b = arr.getJSONObject(j);
								temp.setIndus_id(b.getString("indus_id"));
								temp.setIndus_name(b.getString("indus_name"));
								list.add(temp);
							}
							data.setSkill(list);
						}
					} catch (JSONException ignored) {
					}
					data.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
					data.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));
					data.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
					data.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));

					data.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
					data.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
					data.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
					data.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
					data.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
					data.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
					data.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
					data.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
					data.setUid(JsonFormat.getJSONInt(obj, "uid"));

					String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
					String huangguan = JsonFormat.getJSONString(obj, "huangguan");
					String wanguan = JsonFormat.getJSONString(obj, "wanguan");
					Pin_Rank pRank = new Pin_Rank();
					// The three rank values must parse as integers, or NumberFormatException
					// sends this method to the handler below.
					pRank.setDiamond(Integer.valueOf(zuanshi));
					pRank.setTiara(Integer.valueOf(huangguan));
					pRank.setTiara_star(Integer.valueOf(wanguan));
					data.setPin_ico(pRank);
					datas.add(data);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			datas = null;
		}

		return datas;
	}




	/**
	 * 人才搜索
	 */
	public static ArrayList<SearchTalentData> searchTalentListJson(String str) {
		// Performs the same mapping as talentListJson but produces SearchTalentData. The parsers
		// are independent copies, so a field added to one is not picked up by the others.
		ArrayList<SearchTalentData> datas = null;
		try {
			datas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				SearchTalentData data = null;
				JSONObject obj = null;
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					data = new SearchTalentData();
					obj = jsonArray.getJSONObject(i);
					data.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
					data.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
					data.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
					data.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
					data.setDistance(JsonFormat.getJSONString(obj, "distance"));
					data.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
					/** 服务标签 **/
					try {
						// A failure inside this inner try affects only the skill list of the
						// current item, never the returned list.
						JSONArray arr = obj.getJSONArray("skill");
						if (arr != null) {
							ArrayList<TagData> list = new ArrayList<>();
							TagData temp;
							for (int j = 0; j < arr.length(); j++) {
								temp = new TagData();
								JSONObject b = arr.getJSONObject(j);
								temp.setIndus_id(b.getString("indus_id"));
								temp.setIndus_name(b.getString("indus_name"));
								list.add(temp);
							}
							data.setSkill(list);
						}
					} catch (JSONException ignored) {
					}
					data.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
					data.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));

					data.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
					data.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));

					data.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
					data.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
					data.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
					data.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
					data.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
					data.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
					data.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
					data.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
					data.setUid(JsonFormat.getJSONInt(obj, "uid"));

					data.setShijia(JsonFormat.getJSONString(obj, "shijia"));
					// A rank value that does not parse as an integer still discards the whole
					// search result, not just this entry.
					String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
					String huangguan = JsonFormat.getJSONString(obj, "huangguan");
					String wanguan = JsonFormat.getJSONString(obj, "wanguan");
					Pin_Rank pRank = new Pin_Rank();
					// The three rank values must parse as integers, or NumberFormatException
					// sends this method to the handler below.
					pRank.setDiamond(Integer.valueOf(zuanshi));
					pRank.setTiara(Integer.valueOf(huangguan));
					pRank.setTiara_star(Integer.valueOf(wanguan));
					data.setPin_ico(pRank);
					datas.add(data);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			datas = null;
		}

		return datas;
	}




	/**
	 * 热门人才列表
	 */
	public static ArrayList<TalentListForHotClassifyData> talentListForHotClassifyJson(String str) {
		// Performs the same mapping as talentListJson into TalentListForHotClassifyData, with the
		// same null-on-error and empty-on-empty behaviour.
		ArrayList<TalentListForHotClassifyData> datas = null;
		try {
			datas = new ArrayList<>();
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				TalentListForHotClassifyData data = null;
				int size = jsonArray.length();
				JSONObject obj = null;
				for (int i = 0; i < size; i++) {
					data = new TalentListForHotClassifyData();
					obj = jsonArray.getJSONObject(i);
					data.setTotalsale(JsonFormat.getJSONString(obj, "totalsale"));
					data.setHaoping(JsonFormat.getJSONString(obj, "haoping"));
					data.setIntegrity(JsonFormat.getJSONString(obj, "integrity"));
					data.setCredit_score(JsonFormat.getJSONString(obj, "credit_score"));
					data.setDistance(JsonFormat.getJSONString(obj, "distance"));
					data.setIs_favorite(JsonFormat.getJSONString(obj, "is_favorite"));
					/** 服务标签 **/
					try {
						JSONArray arr = obj.getJSONArray("skill");
						if (arr != null) {
							ArrayList<TagData> list = new ArrayList<>();
							TagData temp;
							for (int j = 0; j < arr.length(); j++) {
								temp = new TagData();
								JSONObject b = arr.getJSONObject(j);
								temp.setIndus_id(b.getString("indus_id"));
								temp.setIndus_name(b.getString("indus_name"));
								list.add(temp);
							}
							data.setSkill(list);
						}
					} catch (JSONException ignored) {
					}
					data.setIs_vip(JsonFormat.getJSONInt(obj, "shop_level"));
					data.setIs_company(JsonFormat.getJSONInt(obj, "user_type"));

					data.setOne_skill_tag(JsonFormat.getJSONString(obj, "one_skill_txt"));
					data.setTwo_skill_tag(JsonFormat.getJSONString(obj, "two_skill_txt"));

					data.setShop_id(JsonFormat.getJSONString(obj, "shop_id"));
					data.setShop_level_txt(JsonFormat.getJSONString(obj, "shop_level_txt"));
					data.setShop_name(JsonFormat.getJSONString(obj, "shop_name"));
					data.setMoneytotal(JsonFormat.getJSONString(obj, "moneytotal"));
					data.setUser_pic(JsonFormat.getJSONString(obj, "user_pic"));
					data.setW_level_txt(JsonFormat.getJSONString(obj, "w_level_txt"));
					data.setChief(JsonFormat.getJSONString(obj, "chief_designer"));
					data.setTake_num(JsonFormat.getJSONString(obj, "task_bid_num"));
					data.setUid(JsonFormat.getJSONInt(obj, "uid"));

					data.setShijia(JsonFormat.getJSONString(obj, "shijia"));
					// The rank strings here follow the same integer-text requirement as in the
					// other parsers.
					String zuanshi = JsonFormat.getJSONString(obj, "zuanshi");
					String huangguan = JsonFormat.getJSONString(obj, "huangguan");
					String wanguan = JsonFormat.getJSONString(obj, "wanguan");
					Pin_Rank pRank = new Pin_Rank();
					// The three rank values must parse as integers, or NumberFormatException
					// sends this method to the handler below.
					pRank.setDiamond(Integer.valueOf(zuanshi));
					pRank.setTiara(Integer.valueOf(huangguan));
					pRank.setTiara_star(Integer.valueOf(wanguan));
					data.setPin_ico(pRank);
					datas.add(data);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			datas = null;
		}

		return datas;
	}




	/**
	 * Parses category recommendations with lenient lookups. optJSONArray yields null for a missing
	 * or non-array "data", and optString yields an empty string for a missing key instead of
	 * throwing.
	 */
	public static List<TalentRecd> talentRecdJson(String data){
		// The list is allocated up front but returned only when the array has at least one
		// element. An empty or missing array falls through to the final null.
		List<TalentRecd> data_list_talent =new ArrayList<>();
		try {
			JSONObject data_talent=new JSONObject(data);

			JSONArray array =data_talent.optJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					TalentRecd talentRecd=new TalentRecd();
					// getJSONObject is called once per field and throws for a non-object entry,
					// and the broad catch then makes the whole result null.
					talentRecd.setImg_url(array.getJSONObject(i).optString("img_url"));
					talentRecd.setCat_id(array.getJSONObject(i).optString("cat_id"));
					// The JSON key title fills cat_name.
					talentRecd.setCat_name(array.getJSONObject(i).optString("title"));
					data_list_talent.add(talentRecd);

				}
				return data_list_talent;
			}


		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

}
