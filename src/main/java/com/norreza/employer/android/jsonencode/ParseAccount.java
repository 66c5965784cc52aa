/*
 * Turns server JSON objects that describe the signed-in account into either stored settings or
 * returned model objects. parseAccount, parseAuthData and parseAccountHead read fields through
 * JsonFormat and hand each value to the SharedManager obtained from the given Context.
 * parseRealName, parseAuthShop and parseRealnameAndBank instead fill and return a new RealName,
 * AuthShop or RealnameAndBank and touch no stored settings. Numeric text goes through parsInt,
 * which turns null or empty text into 0 and lets other non-numeric text throw. In both storing
 * methods that use it, every parsInt and getJSONInt call comes before the first setter, so a
 * failed conversion leaves no part of the new record saved.
 */
package com.norreza.employer.android.jsonencode;

import android.content.Context;

import com.norreza.employer.android.model.AuthShop;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so it carries no state of its own between calls.
 */
public class ParseAccount {
	/**
	 * Saves the full account record. It reads every key into a local, converts ids, flags and auth
	 * levels to int, then passes each value to its SharedManager setter and registers userid with
	 * WkJPushInterface.setAlias.
	 */
	public static void parseAccount(Context aContext, JSONObject jsonObject) {
			String userid = JsonFormat.getJSONString(jsonObject, "user_id");
			String user_name = JsonFormat.getJSONString(jsonObject,"user_name");
		    String email = JsonFormat.getJSONString(jsonObject,"email");
			String phone = JsonFormat.getJSONString(jsonObject,"phone");
			String qq = JsonFormat.getJSONString(jsonObject, "qq");
			String weixin = JsonFormat.getJSONString(jsonObject, "weixin");
			String balance = JsonFormat.getJSONString(jsonObject, "balance");
			String head_pic = JsonFormat.getJSONString(jsonObject, "head_pic");
			String shop_id_str = JsonFormat.getJSONString(jsonObject, "shop_id");
			// shop_id is kept as an int only to be written back as text at setIs_Shop, so "7" is
			// stored as "7", "07" as "7", and a missing value as "0".
			int shop_id = parsInt(shop_id_str);
			String bank_account = JsonFormat.getJSONString(jsonObject, "bank_account");
			String bank_id_str = JsonFormat.getJSONString(jsonObject, "bank_id");
			int bank_id = parsInt(bank_id_str);
			String realname = JsonFormat.getJSONString(jsonObject, "realname");
			String city = JsonFormat.getJSONString(jsonObject, "city");
			String area = JsonFormat.getJSONString(jsonObject, "area");
			String province = JsonFormat.getJSONString(jsonObject, "province");
			// The three region ids get the same normalisation. For example, a missing city_id is
			// stored as "0" through String.valueOf at set_city_id, while the region names are
			// stored exactly as read.
			int city_id = parsInt(JsonFormat.getJSONString(jsonObject, "city_id"));
			int area_id = parsInt(JsonFormat.getJSONString(jsonObject,
					"area_id"));
			int province_id = parsInt(JsonFormat.getJSONString(jsonObject,
					"province_id"));
			String isvip_str = JsonFormat.getJSONString(jsonObject, "isvip");
			int isvip = parsInt(isvip_str);
			String auth_realname_str = JsonFormat.getJSONString(jsonObject, "auth_realname");
			int auth_realname =parsInt(auth_realname_str);
			String auth_email_str = JsonFormat.getJSONString(jsonObject, "auth_email");
			int auth_email =parsInt(auth_email_str);
			String auth_mobile_str = JsonFormat.getJSONString(jsonObject, "auth_mobile");
			int auth_mobile =parsInt(auth_mobile_str);
			// These two flags go through JsonFormat.getJSONInt rather than parsInt, so their
			// handling of missing or non-numeric values follows that helper. The is_hide_mobile
			// key is what ends up in setIs_hide_phone.
			int is_security_code = JsonFormat.getJSONInt(jsonObject, "is_security_code");
			int is_hide_phone = JsonFormat.getJSONInt(jsonObject, "is_hide_mobile");
			String auth_bank_str = JsonFormat.getJSONString(jsonObject, "auth_bank");
			int auth_bank =parsInt(auth_bank_str);
			String vipname = JsonFormat.getJSONString(jsonObject, "vipname");
			String wk_rank = JsonFormat.getJSONString(jsonObject, "w_level");
			String gz_rank = JsonFormat.getJSONString(jsonObject, "e_level");
			String shop_name = JsonFormat.getJSONString(jsonObject, "shop_name");
			String access_token = JsonFormat.getJSONString(jsonObject, "access_token");
			String identity = JsonFormat.getJSONString(jsonObject, "identity");
			int shop_status;
			// The up_status key is what fills shop_status, which is later stored as text: "2"
			// becomes 2 and then "2", and a missing value becomes "0".
			String shop_status_str = JsonFormat.getJSONString(jsonObject, "up_status");
			shop_status = parsInt(shop_status_str);
			String alipay_img = JsonFormat.getJSONString(jsonObject, "alipay_img");
			String alipay_title = JsonFormat.getJSONString(jsonObject, "alipay_title");
			String alipay_desc = JsonFormat.getJSONString(jsonObject, "alipay_desc");
			String nic_kname = JsonFormat.getJSONString(jsonObject, "nickname");
			// password is read as an int and stored as its decimal text, so 1 is saved as "1".
			int pass = JsonFormat.getJSONInt(jsonObject, "password");
			int auth_new;
			String auth_new_str = JsonFormat.getJSONString(jsonObject, "auth_new");
			// auth_new goes through parsInt, so null or "" gives 0. Non-numeric text throws
			// NumberFormatException, which ends the method before any value is saved.
			auth_new = parsInt(auth_new_str);
			String company_name = JsonFormat.getJSONString(jsonObject, "company_name");
			// No parsInt or getJSONInt call follows this line, so from here on a malformed number
			// can no longer stop the record partway through being saved.
			SharedManager.getInstance(aContext).setCompanyName(company_name);
			SharedManager.getInstance(aContext).set_Is_new_auth(auth_new);
			SharedManager.getInstance(aContext).setPassWord(String.valueOf(pass));
		 	SharedManager.getInstance(aContext).set_weixin(weixin);
			SharedManager.getInstance(aContext).setNick_name(nic_kname);
			// The alias is the user_id text exactly as read, not normalised through parsInt as
			// parseAuthData does with uid.
			WkJPushInterface.setAlias(aContext, userid);
			String leader = JsonFormat.getJSONString(jsonObject, "leader");
			SharedManager.getInstance(aContext).setLeader(leader);
			SharedManager.getInstance(aContext).set_alipay_img(alipay_img);
			SharedManager.getInstance(aContext).set_alipay_title(alipay_title);
			SharedManager.getInstance(aContext).set_alipay_desc(alipay_desc);
			SharedManager.getInstance(aContext).setUser_Access_Token(
					access_token);
			SharedManager.getInstance(aContext)
					.set_Realname_Type(identity);
			SharedManager.getInstance(aContext).setShop_status(
					String.valueOf(shop_status));
			SharedManager.getInstance(aContext).setUser_Account(user_name);
			SharedManager.getInstance(aContext).setUser_Icon(head_pic);
			SharedManager.getInstance(aContext).setVipName(vipname);
			SharedManager.getInstance(aContext).setWkRank(wk_rank);
			SharedManager.getInstance(aContext).setGzRank(gz_rank);
			SharedManager.getInstance(aContext).set_Balance(balance);
			SharedManager.getInstance(aContext).set_area(area);
			SharedManager.getInstance(aContext).set_province(province);
			SharedManager.getInstance(aContext).set_city(city);
			SharedManager.getInstance(aContext).set_city_id(
					String.valueOf(city_id));
			SharedManager.getInstance(aContext).set_province_id(
					String.valueOf(province_id));
			SharedManager.getInstance(aContext).set_area_id(
					String.valueOf(area_id));
			SharedManager.getInstance(aContext).setIs_Vip(
					isvip);
			SharedManager.getInstance(aContext).set_Shopname(shop_name);
			SharedManager.getInstance(aContext).set_phone(phone);
			SharedManager.getInstance(aContext).set_Realname(realname);
			SharedManager.getInstance(aContext).set_Bank(bank_account);
			SharedManager.getInstance(aContext).set_email(email);
			SharedManager.getInstance(aContext).set_Auth_bank(auth_bank);
			SharedManager.getInstance(aContext).set_Auth_email(auth_email);
			SharedManager.getInstance(aContext).set_Auth_mobile(auth_mobile);
			SharedManager.getInstance(aContext).setIs_security_code(String.valueOf(is_security_code));
			SharedManager.getInstance(aContext).set_Auth_realname(auth_realname);
			SharedManager.getInstance(aContext).set_BankId(String.valueOf(bank_id));
			SharedManager.getInstance(aContext).setUser_Id(userid);
			SharedManager.getInstance(aContext).set_qq(qq);
			SharedManager.getInstance(aContext).setIs_Shop(String.valueOf(shop_id));
			SharedManager.getInstance(aContext).setIs_hide_phone(is_hide_phone);
			// The alias is set once more with the same userid after every setter has run.
			WkJPushInterface.setAlias(aContext, userid);
	}
	/**
	 * Converts decimal text to int. null or "" gives 0, "42" gives 42 and "-3" gives -3. Anything
	 * else Integer.valueOf rejects, such as " 5", "1.0" or a value above 2147483647, throws
	 * NumberFormatException to the caller, and neither parseAccount nor parseAuthData catches it.
	 */
	private static int parsInt(String str){
		int number;
		// null must be tested before equals, or str.equals would throw NullPointerException.
		if(str==null||str.equals("")){
			number = 0;
		}else{
			number=Integer.valueOf(str);
		}
		return number;
	}
	/**
	 * Reads the "pic" key, not "head_pic", and replaces only the stored user icon, leaving every
	 * other stored field as it was.
	 */
	public static void parseAccountHead(Context aContext, JSONObject jsonObject){
		String head_pic = JsonFormat.getJSONString(jsonObject, "pic");
		SharedManager.getInstance(aContext).setUser_Icon(head_pic);
	}

	/**
	 * Builds a RealName from identity, ID card, leader and company fields. It catches its own
	 * conversion failures, so it always returns an object rather than throwing.
	 */
	public static RealName parseRealName(JSONObject jsonObject) {
		RealName realName = new RealName();
		String identity = JsonFormat.getJSONString(jsonObject, "identity");
		String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
		String realname = JsonFormat.getJSONString(jsonObject, "realname");
		String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
		String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");

		String leader = JsonFormat.getJSONString(jsonObject,"leader");
		String leader_pic = JsonFormat.getJSONString(jsonObject,"leader_pic");
		String leader_pic_back = JsonFormat.getJSONString(jsonObject,"leader_pic_back");
		String leader_card = JsonFormat.getJSONString(jsonObject,"leader_card");
		String is_long = JsonFormat.getJSONString(jsonObject,"is_long");
		String company_name = JsonFormat.getJSONString(jsonObject,"company_name");

		// end_time keeps 0 if the text is not a number. Long.parseLong also throws
		// NumberFormatException for null, so a missing key gives 0 as well.
		long end_time = 0;
		try {
			end_time = Long.parseLong(JsonFormat.getJSONString(jsonObject, "end_time"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int auth_status;
		// A missing or empty auth_status gives 0 through parsInt, while text such as "x" throws
		// and lands in the catch, giving -1. So 0 and -1 mark different kinds of input.
		try {
			String auth_status_str = JsonFormat.getJSONString(jsonObject,
					"auth_status");
			auth_status = parsInt(auth_status_str);
			realName.setAuth_status(auth_status);
		} catch (NumberFormatException e) {
			realName.setAuth_status(-1);
		}
		int auth_new;
		try {
			String auth_new_str = JsonFormat.getJSONString(jsonObject,
					"auth_new");
			// This calls Integer.valueOf directly, so null, "" and non-numeric text all reach the
			// catch and give 0. Unlike auth_status, a malformed value here is not told apart from
			// a missing one.
			auth_new = Integer.valueOf(auth_new_str);
			realName.setAuth_new(auth_new);
		} catch (Exception e) {
			realName.setAuth_new(0);
		}
		String zone = JsonFormat.getJSONString(jsonObject, "zone");
		// The parsed value is multiplied by 1000 on the way in: 1500000000 becomes 1500000000000,
		// and the fallback 0 stays 0.
		realName.setEnd_time(end_time * 1000);
		realName.setId_card(id_card);
		realName.setId_pic(id_pic);
		realName.setId_pic_back(id_pic_back);
		realName.setIdentity(identity);
		realName.setRealname(realname);
		realName.setLeader(leader);
		realName.setZone(zone);
		realName.setLeader_pic(leader_pic);
		realName.setLeader_pic_back(leader_pic_back);
		realName.setLeader_card(leader_card);
		realName.setIs_long(is_long);
		realName.setCompany_name(company_name);
		return realName;
	}
	/**
	 * Fills an AuthShop with identity fields plus shop name, description and up_status. Unlike
	 * parseRealName, it does not guard up_status, so non-numeric text there throws
	 * NumberFormatException out of this method and nothing is returned.
	 */
	public static AuthShop parseAuthShop(JSONObject jsonObject){
		AuthShop realName = new AuthShop();
		String identity = JsonFormat.getJSONString(jsonObject, "identity");
		String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
		String realname = JsonFormat.getJSONString(jsonObject, "realname");
		String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
		String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
		String leader = JsonFormat.getJSONString(jsonObject,"leader");
		long end_time = 0;
		try {
			end_time = Long.parseLong(JsonFormat.getJSONString(jsonObject, "end_time"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int up_status;
		String up_status_str = JsonFormat.getJSONString(jsonObject,
				"up_status");
		up_status = parsInt(up_status_str);
		String zone = JsonFormat.getJSONString(jsonObject, "zone");
		String name =  JsonFormat.getJSONString(jsonObject,"shop_name");
		String desc = JsonFormat.getJSONString(jsonObject,"shop_desc");
		// end_time is stored as parsed, not multiplied by 1000 as in parseRealName, so 1500000000
		// stays 1500000000.
		realName.setEnd_time(end_time);
		realName.setId_card(id_card);
		realName.setId_pic(id_pic);
		realName.setId_pic_back(id_pic_back);
		realName.setIdentity(identity);
		realName.setRealname(realname);
		realName.setLeader(leader);
		realName.setZone(zone);
		realName.setUpstatus(up_status);
		realName.setShopName(name);
		realName.setShopDesc(desc);
		return realName;
	}

	/**
	 * Fills a RealnameAndBank. end_time stays the raw string with no numeric conversion, so an
	 * unparseable value is passed on unchanged instead of becoming 0.
	 */
	public static RealnameAndBank parseRealnameAndBank(JSONObject jsonObject) {
		RealnameAndBank realnameAndBank = new RealnameAndBank();
		String id_pic = JsonFormat.getJSONString(jsonObject, "id_pic");
		String realname = JsonFormat.getJSONString(jsonObject, "realname");
		String id_card = JsonFormat.getJSONString(jsonObject, "id_card");
		String id_pic_back = JsonFormat.getJSONString(jsonObject, "id_pic_back");
		String bank_num =  JsonFormat.getJSONString(jsonObject, "bank_num");
		String end_time = JsonFormat.getJSONString(jsonObject, "end_time");

		try {
			String auth_status_str = JsonFormat.getJSONString(jsonObject,
					"auth_status");
			// Integer.valueOf inside a catch-all means a missing, empty or non-numeric auth_status
			// all give -1 here. parseRealName gives 0 for a missing one.
			int auth_status = Integer.valueOf(auth_status_str);
			realnameAndBank.setAuth_status(auth_status);
		} catch (Exception e) {
			realnameAndBank.setAuth_status(-1);
		}
		try {
			String realname_new_review_str = JsonFormat.getJSONString(jsonObject, "realname_new_review");
			// Any failure, including a missing key, sets realname_new_review to 0.
			int realname_new_review = Integer.valueOf(realname_new_review_str);
			realnameAndBank.setRealname_new_review(realname_new_review);
		} catch (Exception e) {
			realnameAndBank.setRealname_new_review(0);
		}
		realnameAndBank.setEnd_time(end_time);
		realnameAndBank.setId_card(id_card);
		realnameAndBank.setId_pic(id_pic);
		realnameAndBank.setId_pic_back(id_pic_back);
		realnameAndBank.setRealname(realname);
		realnameAndBank.setBank_num(bank_num);

		return realnameAndBank;
	}
	/**
	 * 解析获取的用户信息
	 * @param jsonObject
	 */
	public static void parseAuthData(Context aContext, JSONObject jsonObject) {
		// uid is converted to int and stored back as text at setUser_Id, so "0042" is saved as
		// "42" and a missing uid as "0". The keys uid and username differ from the user_id and
		// user_name that parseAccount reads.
		int userid = parsInt(JsonFormat.getJSONString(jsonObject, "uid"));
		String user_name = JsonFormat.getJSONString(jsonObject,"username");
		String email = JsonFormat.getJSONString(jsonObject,"email");
		String phone = JsonFormat.getJSONString(jsonObject,"phone");
		String qq = JsonFormat.getJSONString(jsonObject, "qq");
		String weixin = JsonFormat.getJSONString(jsonObject, "weixin");
		String balance = JsonFormat.getJSONString(jsonObject, "balance");
		String head_pic = JsonFormat.getJSONString(jsonObject, "head_pic");
		String shop_id_str = JsonFormat.getJSONString(jsonObject, "shop_id");
		int shop_id = parsInt(shop_id_str);
		String bank_account = JsonFormat.getJSONString(jsonObject, "bank_account");
		String bank_id_str = JsonFormat.getJSONString(jsonObject, "bank_id");
		int bank_id = parsInt(bank_id_str);
		String realname = JsonFormat.getJSONString(jsonObject, "realname");
		String city = JsonFormat.getJSONString(jsonObject, "city");
		String area = JsonFormat.getJSONString(jsonObject, "area");
		String province = JsonFormat.getJSONString(jsonObject, "province");
		int city_id = parsInt(JsonFormat.getJSONString(jsonObject,
				"city_id"));
		int area_id = parsInt(JsonFormat.getJSONString(jsonObject,
				"area_id"));
		int province_id = parsInt(JsonFormat.getJSONString(jsonObject,
				"province_id"));
		String isvip_str = JsonFormat.getJSONString(jsonObject, "isvip");
		int isvip = parsInt(isvip_str);
		String auth_realname_str = JsonFormat.getJSONString(jsonObject, "auth_realname");
		int auth_realname =parsInt(auth_realname_str);
		String auth_email_str = JsonFormat.getJSONString(jsonObject, "auth_email");
		int auth_email =parsInt(auth_email_str);
		String auth_mobile_str = JsonFormat.getJSONString(jsonObject, "auth_mobile");
		int auth_mobile =parsInt(auth_mobile_str);
		String auth_bank_str = JsonFormat.getJSONString(jsonObject, "auth_bank");
		int auth_bank =parsInt(auth_bank_str);
		String vipname = JsonFormat.getJSONString(jsonObject, "vipname");
		String wk_rank = JsonFormat.getJSONString(jsonObject, "w_level");
		String gz_rank = JsonFormat.getJSONString(jsonObject, "e_level");
		String shop_name = JsonFormat.getJSONString(jsonObject, "shop_name");
		String identity = JsonFormat.getJSONString(jsonObject, "identity");
		int is_security_code = JsonFormat.getJSONInt(jsonObject, "is_security_code");
		// All four hide flags go through parsInt here. parseAccount reads is_hide_mobile with
		// getJSONInt and stores only that one.
		String is_hide_qq_str = JsonFormat.getJSONString(jsonObject, "is_hide_qq");
		int is_hide_qq = parsInt(is_hide_qq_str);
		String is_hide_phone_str = JsonFormat.getJSONString(jsonObject, "is_hide_mobile");
		int is_hide_phone = parsInt(is_hide_phone_str);
		String is_hide_weixin_str = JsonFormat.getJSONString(jsonObject, "is_hide_weixin");
		int is_hide_weixin = parsInt(is_hide_weixin_str);
		String is_hide_email_str = JsonFormat.getJSONString(jsonObject, "is_hide_email");
		int is_hide_email = parsInt(is_hide_email_str);
		String leader = JsonFormat.getJSONString(jsonObject, "leader");
		int auth_new;
		String auth_new_str = JsonFormat.getJSONString(jsonObject, "auth_new");
		// auth_new is read as in parseAccount: null or "" gives 0, and non-numeric text throws
		// NumberFormatException before anything is saved.
		auth_new = parsInt(auth_new_str);
		String company_name = JsonFormat.getJSONString(jsonObject, "company_name");
		// username_edit is the last value read; it comes after the final parsInt call and before
		// the first setter.
		int username_edit = JsonFormat.getJSONInt(jsonObject, "username_edit");
		// A smaller set of values is written than in parseAccount. Access token, password,
		// nickname, shop status and the alipay fields are not set, and no push alias is
		// registered, so this method leaves those untouched.
		SharedManager.getInstance(aContext).setCompanyName(company_name);
		SharedManager.getInstance(aContext).set_Is_new_auth(auth_new);
		SharedManager.getInstance(aContext).setLeader(leader);
		SharedManager.getInstance(aContext).setIs_security_code(String.valueOf(is_security_code));
		SharedManager.getInstance(aContext)
				.set_Realname_Type(identity);
		SharedManager.getInstance(aContext).setUser_Account(user_name);
		SharedManager.getInstance(aContext).setUser_Icon(head_pic);
		SharedManager.getInstance(aContext).setVipName(vipname);
		SharedManager.getInstance(aContext).setWkRank(wk_rank);
		SharedManager.getInstance(aContext).setGzRank(gz_rank);
		SharedManager.getInstance(aContext).set_Balance(balance);
		SharedManager.getInstance(aContext).set_area(area);
		SharedManager.getInstance(aContext).set_province(province);
		SharedManager.getInstance(aContext).set_city(city);
		SharedManager.getInstance(aContext).set_city_id(
				String.valueOf(city_id));
		SharedManager.getInstance(aContext).set_province_id(
				String.valueOf(province_id));
		SharedManager.getInstance(aContext).set_area_id(
				String.valueOf(area_id));
		SharedManager.getInstance(aContext).setIs_Vip(
				isvip);
		SharedManager.getInstance(aContext).set_Shopname(shop_name);
		SharedManager.getInstance(aContext).set_phone(phone);
		SharedManager.getInstance(aContext).set_Realname(realname);
		SharedManager.getInstance(aContext).set_Bank(bank_account);
		SharedManager.getInstance(aContext).set_email(email);
		SharedManager.getInstance(aContext).set_Auth_bank(auth_bank);
		SharedManager.getInstance(aContext).set_Auth_email(auth_email);
		SharedManager.getInstance(aContext).set_Auth_mobile(auth_mobile);
		SharedManager.getInstance(aContext).set_Auth_realname(auth_realname);
		SharedManager.getInstance(aContext).set_BankId(String.valueOf(bank_id));
		SharedManager.getInstance(aContext).setUser_Id(String.valueOf(userid));
		SharedManager.getInstance(aContext).set_qq(qq);
		SharedManager.getInstance(aContext).set_weixin(weixin);
		SharedManager.getInstance(aContext).setIs_Shop(String.valueOf(shop_id));
		SharedManager.getInstance(aContext).setIs_hide_qq(is_hide_qq);
		SharedManager.getInstance(aContext).setIs_hide_phone(is_hide_phone);
		SharedManager.getInstance(aContext).setIs_hide_email(is_hide_email);
		SharedManager.getInstance(aContext).setIs_hide_weixin(is_hide_weixin);
		SharedManager.getInstance(aContext).setUsernameEdit(username_edit);
	}
}
