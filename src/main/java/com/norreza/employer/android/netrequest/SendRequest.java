/*
 * Builds the form fields for every call this client makes to the server and hands each request off
 * without waiting for a result. Each static method fills a HashMap from its arguments, usually
 * adding a fixed "view" or "op" selector. It then passes that map with an "m.php?do=..." path to
 * WkApplication.asyncPost, or to asyncUploadPost together with a LinkedHashMap of file fields
 * mapped to local paths. The id and hash arguments are passed through unchanged and are never read
 * here. The class keeps no mutable state; a few methods also read the stored location from
 * OtherManager or the device id from TelephonyManager. Every method catches Exception, so a
 * failure while the fields are being built ends the call before anything is posted.
 */
package com.norreza.employer.android.netrequest;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.norreza.employer.android.model.CateData;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class SendRequest {

	/**
	 * Sent as the "source" field by buySerivce, releaseTask and editTask, so changing it changes
	 * all three requests at once. review sends the literal "android" instead and does not use this
	 * constant.
	 */
	private static final String SOURCE = "android|1.0";

	/**
	 * Copies only txt_account and pwd_password out of aMap, and ignores every other key in it. A
	 * missing key is stored as a null value rather than left out. The device id and the location
	 * are added before the post, so a failure in either step is handled before the request is
	 * sent.
	 */
	public static void login(Context context, HashMap<String, String> aMap,
			int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("txt_account", aMap.get("txt_account"));
			params.put("pwd_password", aMap.get("pwd_password"));
			// This nested try lets login go ahead without a device_token field when the phone
			// service or getDeviceId throws, for example when the phone-state permission is
			// missing. Only that field is lost; the outer try still sends the request.
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				params.put("device_token", tm.getDeviceId());
			} catch (Exception e) {
	

			}
			//设置定位信息
			if(OtherManager.getInstance(context).getLongitude().equals("")&&
					OtherManager.getInstance(context).getLatitude().equals("")
					){
				params.put("location","");
			}else{
				params.put("location",OtherManager.getInstance(context).getLongitude()+","+OtherManager.getInstance(context).getLatitude());
			}
			
			WkApplication.asyncPost("m.php?do=login", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the new password with view=set. No old password or verification code goes with
	 * it, unlike changePassWord, which also posts to do=password but uses view=change.
	 */
	public static void setPassWord(final String pwd, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("new_password", pwd);
			params.put("view", "set");
			WkApplication.asyncPost("m.php?do=password", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the sendcode endpoint for a code of type register_mobile. The same endpoint serves
	 * login_mobile (login_mobile and mobileLoginOrRegist) and auth_mobile_sendcode (getPayCode);
	 * only auth_type and the optional login flag differ.
	 */
	public static void getRegisterCode(HashMap<String, String> aMap, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("auth_type", "register_mobile");
			params.put("mobile", aMap.get("mobile"));
			WkApplication.asyncPost("m.php?do=sendcode", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The phone, email and resend registration calls all post to do=register without any view
	 * field. They differ only in which fields they send: mobile, password and code here; email and
	 * password in emailRegister; email and uid in retSendEmailRegister.
	 */
	public static void register(HashMap<String, String> registMap, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", registMap.get("mobile"));
			params.put("password", registMap.get("password"));
			params.put("code", registMap.get("code"));
			WkApplication.asyncPost("m.php?do=register", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void emailRegister(String email, String pwd, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("email", email);
			params.put("password", pwd);
			WkApplication.asyncPost("m.php?do=register", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the email with the uid and no password, to the same do=register path that
	 * emailRegister uses.
	 */
	public static void retSendEmailRegister(String email, String uid, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("email", email);
			params.put("uid", uid);
			WkApplication.asyncPost("m.php?do=register", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The account type is sent as its decimal string, so 2 becomes "2". The field names
	 * accout_type and text_str are sent exactly as spelled.
	 */
	public static void getResetCode(int accout_type, String text_str, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "password");
			params.put("accout_type", accout_type + "");
			params.put("text_str", text_str);
			WkApplication.asyncPost("m.php?do=forget", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the caller's own map object with no copying and no fields added. The caller must
	 * therefore supply every field, including view, that do=forget expects.
	 */
	public static void modifyPwd(HashMap<String, String> params, int id,
			int hash) {
		try {
			WkApplication.asyncPost("m.php?do=forget", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * limit is sent as a decimal string with view=hotcity on the task_list endpoint.
	 */
	public static void getHotCity(int limit, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "hotcity");
			params.put("limit", String.valueOf(limit));
			WkApplication.asyncPost("m.php?do=task_list", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 服务列表
	 * @param page
	 * @param indus_id
	 * @param integrity_ids
	 * @param city
	 * @param keyword 搜索时用的
	 * @param loadState
	 * @param id
	 * @param hash
	 */
	public static void loadService(int page, String indus_id,
			String integrity_ids, String city,String keyword,HttpResultLoadState loadState, int id,
			int hash) {
		// page is sent as the raw page number and the page size is fixed at 10. Several other list
		// calls here send page*10 instead. Null filters, including a null keyword for "k", are
		// stored as null values.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "list");
			params.put("op", "service");
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			params.put("k", keyword);
			
			params.put("indus_id", indus_id);
			params.put("integrity_ids", integrity_ids);
			params.put("city", city);
			// This overload also forwards the caller's load state, followed by an empty trailing
			// string. The plain four-argument asyncPost calls omit both.
			WkApplication.asyncPost("m.php?do=talent", params, id, hash, loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Passes a null load state to the six-argument asyncPost overload, unlike the list loaders,
     * which forward the caller's.
     */
    public static void loadTaskCashCove(int id, int hash) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("view", "task_cash_cove");
            WkApplication.asyncPost("m.php?do=task", params, id, hash,null,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 按分类ID加载服务列表
	 * @param page
	 * @param ids
	 * @param loadState
	 * @param id
	 * @param hash
	 */
	public static void loadServiceForGid(int page,String ids,HttpResultLoadState loadState, int id,
										 int hash) {
		// Uses the same view, op and paging as loadService, but filters only by g_id. It sends no
		// industry, integrity, city or keyword fields.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "list");
			params.put("op", "service");
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			params.put("g_id", ids);

			WkApplication.asyncPost("m.php?do=talent", params, id, hash, loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends nine fields with no guard on null arguments, so any filter the caller leaves null is
	 * posted as a null value. The page number is sent raw, e.g. page 2 is "2".
	 */
	public static void loadTalent(int page, String indus_id,
			String integrity_ids, String shop_type, String order, String keyword, String city,
			HttpResultLoadState loadState, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "list");
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			params.put("indus_id", indus_id);
			params.put("integrity_ids", integrity_ids);
			params.put("shop_type", shop_type);
			params.put("order", order);
			params.put("k",keyword);
			params.put("city", city);
			WkApplication.asyncPost("m.php?do=talent", params, id, hash,
					loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按分类ID加载人才列表
	 * @param g_id
	 * @param loadState
	 */
	public static void loadTalentForGid(int page,String g_id,HttpResultLoadState loadState,int id,
										int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "list");
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			// g_id takes the place of the industry, integrity, shop type, order, keyword and city
			// filters sent by the longer loadTalent overload.
			params.put("g_id", g_id);
			WkApplication.asyncPost("m.php?do=talent", params, id, hash,
					loadState, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The signature takes lat before lon, but coordinates is joined as longitude first. With lat
	 * "22.5" and lon "114.1" the field becomes "114.1,22.5", the same order that talentPush and
	 * the login location use.
	 */
	public static void loadTalent(int page, String indus_id, String city,
			String lat, String lon, HttpResultLoadState loadState, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "list");
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			params.put("indus_id", indus_id);
			params.put("city", city);
			params.put("coordinates", lon + "," + lat);
			WkApplication.asyncPost("m.php?do=talent", params, id, hash,
					loadState, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 商铺评论的列表
	 * @param page
	 * @param pagesize
	 * @param shop_id
	 * @param id
	 * @param hash
	 */
	public static void loadShopComment(int page,int pagesize,String shop_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "comment_list");
			params.put("page", String.valueOf(page));
			// Unlike most list calls here, the page size comes from the caller rather than being
			// fixed at 10.
			params.put("pagesize", String.valueOf(pagesize));
			params.put("shop_id", shop_id);
			WkApplication.asyncPost("m.php?do=shop", params, id, hash, null, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 商铺评论的提交
	 * @param shop_id
	 * @param comment
	 * @param id
	 * @param hash
	 */
	public static void submitShopComment(final String shop_id,final String comment,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "comment");
			params.put("shop_id", shop_id);
			params.put("content", comment);
			WkApplication.asyncPost("m.php?do=shop", params, id, hash, null, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares view=recommend_list with recommend_list but sets op=pic and sends no category or
	 * paging fields.
	 */
	public static void loadtalentRect(int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "recommend_list");
			map.put("op", "pic");
			WkApplication.asyncPost("m.php?do=talent", map, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * page is multiplied by 10 before sending, so page 3 becomes "30" with a page size of 10. op
	 * is sent as the empty string, which separates this from loadtalentRect's op=pic. The load
	 * state sits between id and hash in this signature, which is a different order from most other
	 * methods here.
	 */
	public static void recommend_list(String cat_id, int page, int id,
			HttpResultLoadState loadState, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "recommend_list");
			map.put("op", "");
			map.put("cat_id", cat_id);
			map.put("page", String.valueOf(page * 10));
			map.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=talent", map, id, hash,
					loadState, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method, getHelperIndex, getHelper, setSubmit and getService have empty catch blocks. A
	 * failure in any of them is dropped without printing a stack trace.
	 */
	public static void getSuccessCase(int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "case_list");
			WkApplication.asyncPost("m.php?do=talent", map, id, hash);
		} catch (Exception e) {
		}
	}
	
	/**
	 * type=android_e is the same client tag that check_version and load_AD send.
	 */
	public static void getHelperIndex(int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "index");
			map.put("type", "android_e");
			WkApplication.asyncPost("m.php?do=helper", map, id, hash);
		} catch (Exception e) {
		}
	}
	public static void getHelper(int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "index_count");
			WkApplication.asyncPost("m.php?do=helper", map, id, hash);
		} catch (Exception e) {
		}
	}

	public static void setSubmit(final String phone, int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "submit");
			map.put("phone", phone);
			WkApplication.asyncPost("m.php?do=helper", map, id, hash);
		} catch (Exception e) {
		}
	}
	
	public static void getService(int id, int hash) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("view", "android");
			WkApplication.asyncPost("m.php?do=tes", map, id, hash);
		} catch (Exception e) {
		}
	}
	/**
	 * select_star is sent as satisfaction and pwd as sec_code; is_check is passed through as
	 * given. It uses op=task_confirm like task_info_confirm, but adds the rating and the phone
	 * check fields.
	 */
	public static void checkPay(int select_star, String taskId, String mobile,
			String code, String pwd, String is_check, int id, int hashcode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "execute");
			params.put("op", "task_confirm");
			params.put("task_id", taskId);	
			params.put("satisfaction", String.valueOf(select_star));	
			params.put("sec_code", pwd);
			params.put("mobile", mobile);
			params.put("code", code);
			params.put("is_check", is_check);
		
			WkApplication.asyncPost("m.php?do=task_info", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If aMap has a "city" key, only the city is sent. Otherwise coordinates is sent, and the
	 * map's "distance" value goes out under the name otherpoint. The city key wins even when
	 * coordinates are also in the map.
	 */
	public static void nearShop(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "maptalent");
			if(aMap.containsKey("city")){
				params.put("city", aMap.get("city"));
			}else{
				params.put("coordinates",aMap.get("coordinates"));
				params.put("otherpoint", aMap.get("distance"));
			}
			WkApplication.asyncPost("m.php?do=talent", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void edit_Head(String logo, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			
			params.put("isShopLogo", String.valueOf(1));
			params.put("type", String.valueOf(5));
			
			file.put("logo",logo);
			WkApplication.asyncUploadPost("m.php?do=modify", params, file, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * id_pic is required: if it is missing, get returns null, replace then throws, and nothing is
	 * sent. resubmit, leader, leader_card and the other pictures are added only when present.
	 * end_time and is_long are always put, as null values when absent.
	 */
	public static void submitRealName(HashMap<String, String> aMap, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			
			params.put("view",  "submit");
			params.put("identity",  aMap.get("identity"));
			params.put("zone", aMap.get("zone"));
			params.put("realname", aMap.get("realname"));
			params.put("id_card", aMap.get("id_card"));
			if(aMap.containsKey("resubmit")){
				params.put("resubmit", aMap.get("resubmit"));
			}
			if(aMap.containsKey("leader")){
				params.put("leader", aMap.get("leader"));
			}
			file.put("id_pic", aMap.get("id_pic").replace("file://", ""));
			if(aMap.containsKey("id_pic_back")){
				file.put("id_pic_back", aMap.get("id_pic_back").replace("file://", ""));
			}
			if(aMap.containsKey("leader_card")){
				params.put("leader_card", aMap.get("leader_card"));
			}
			if(aMap.containsKey("leader_pic")){
				file.put("leader_pic", aMap.get("leader_pic").replace("file://", ""));
			}
			if(aMap.containsKey("leader_pic_back")){
				file.put("leader_pic_back", aMap.get("leader_pic_back").replace("file://", ""));
			}
			params.put("end_time", aMap.get("end_time"));
			params.put("is_long", aMap.get("is_long"));
			
			WkApplication.asyncUploadPost("m.php?do=realauth", params, file, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getRealName( int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "authinfo");
			WkApplication.asyncPost("m.php?do=realauth", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getAuthData(int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "info");
			WkApplication.asyncPost("m.php?do=user", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getShopOpen(int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "check_info");
			WkApplication.asyncPost("m.php?do=shopspace", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every field past shop_type is optional and is copied only when its key is present. The two
	 * ID pictures are collected into the file map rather than into the form fields.
	 */
	public static void openShop(HashMap<String, String> aMap, int id,int hash) {
		try {
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "open");
			params.put("shop_name", aMap.get("shop_name"));
			params.put("shop_desc", aMap.get("shop_desc"));
			params.put("shop_type", aMap.get("shop_type"));
			if(aMap.containsKey("id_card")){
				params.put("id_card", aMap.get("id_card"));
			}
			if(aMap.containsKey("realname")){
				params.put("realname", aMap.get("realname"));
			}
			if(aMap.containsKey("leader")){
				params.put("leader", aMap.get("leader"));
			}
			if(aMap.containsKey("identity")){
				params.put("identity", aMap.get("identity"));
			}
			if(aMap.containsKey("zone")){
				params.put("zone", aMap.get("zone"));
			}
			if(aMap.containsKey("id_pic")){
				file.put("id_pic", aMap.get("id_pic"));
			}
			if(aMap.containsKey("id_pic_back")){
				file.put("id_pic_back", aMap.get("id_pic_back"));
			}
			
			// The upload call is used only when at least one ID picture was supplied; otherwise
			// the same fields go through the plain post to the same path.
			if(file.size()>0){
				WkApplication.asyncUploadPost("m.php?do=shopspace", params,file, id, hash);
			}else{
				
				WkApplication.asyncPost("m.php?do=shopspace", params, id, hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getShopDetail(String shop_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "shop_info");
			params.put("shop_id", shop_id);
			WkApplication.asyncPost("m.php?do=shop", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getShopCred(String shop_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "cred");
			params.put("shop_id", shop_id);
			WkApplication.asyncPost("m.php?do=talent", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The offset is page*10 with a page size of 10, so page 0 asks for items from 0 and page 1
	 * from 10.
	 */
	public static void getCates(int page,HttpResultLoadState loadState,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "get_cate");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize","10");
			WkApplication.asyncPost("m.php?do=cate", params, id,hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * cateId is turned into a string by concatenation, and paging uses the same page*10 offset as
	 * getCates.
	 */
	public static void getCaseList(int cateId,int page,HttpResultLoadState loadState,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","list");
			params.put("cate_id",cateId+"");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize","10");
			WkApplication.asyncPost("m.php?do=case", params, id,hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void addCate(final String cate,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","add_cate");
			params.put("cate_name",cate);
			WkApplication.asyncPost("m.php?do=cate", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the id and name from the CateData and sends them with view=edit_cate. A null cate
	 * throws, which is caught, so nothing is sent.
	 */
	public static void modifyCate(final CateData cate,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","edit_cate");
			params.put("cate_id",cate.getCate_id()+"");
			params.put("cate_name",cate.getCate_name());
			WkApplication.asyncPost("m.php?do=cate", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void delCate(final int cateid,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","del_cate");
			params.put("cate_id",cateid+"");
			WkApplication.asyncPost("m.php?do=cate", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends both the case id and its category id with view=del_case on the case endpoint.
	 */
	public static void delCase(final int caseid,int cateid,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","del_case");
			params.put("case_id", caseid+"");
			params.put("cate_id",cateid+"");
			WkApplication.asyncPost("m.php?do=case", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getMessageData( int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","index");
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes one system or task message with is_talk=0. deleteSiteMsg uses the same view with
	 * is_talk=1 and a comma-joined list of ids.
	 */
	public static void deleteTaskSystemMsg(int msg_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "del_system");
			params.put("is_talk", "0");
			params.put("msg_id", String.valueOf(msg_id));
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * he_uid selects the other party of the conversation; paging is page*10 with size 10.
	 */
	public static void getSiteMsgList(int he_uid,int page,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "msg_talk");
			params.put("he_uid", he_uid+"");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The receiver's uid and username are both sent, as to_uid and to_username.
	 */
	public static void sendMsgSite(final  String msg_content,int he_uid,String he_username,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","send");
			params.put("msg_content",msg_content);
			params.put("to_uid", he_uid+"");
			params.put("to_username", he_username);
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends a comma after each id and then drops the last character, so ["5","9"] becomes "5,9,"
	 * and then "5,9". An empty list makes substring(0,-1) throw, which the catch prints, so no
	 * request is sent.
	 */
	public static void deleteSiteMsg(List<String> msgIdList,int id,int hash){
		try {
			String msg_Id  = "";
			for(String msg_id : msgIdList){
				msg_Id += msg_id + ",";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "del_system");
			params.put("is_talk", "1");
			params.put("msg_id", msg_Id.substring(0,msg_Id.length()-1));
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * msg_Id + "" turns a null id into the string "null". is_push is added only when it is not
	 * null, while is_top is always sent as a decimal string.
	 */
	public static void getDataTaskOrSystem(String msg_Id,int isTop,String is_push,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "msg_info");
			params.put("msg_id", msg_Id+"");
			params.put("is_top", isTop + "");
			if(is_push != null){
				params.put("is_push",is_push);
			}
			WkApplication.asyncPost("m.php?do=msg", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取商铺的作品
	 * @param isDif
	 * @param shopid
	 * @param page
	 * @param type
	 * @param id
	 * @param hash
	 * @param loadState
	 */
	public static void getShopWorks(int isDif,String shopid,int page,String type,int id,int hash,HttpResultLoadState loadState){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "works");
			params.put("shop_id", shopid);
			params.put("type", type);
			// When isDif is 1 the call pages normally (size 10, offset page*10). Any other value
			// asks for a single item at offset 0 and ignores page.
			if(isDif == 1){
                params.put("pagesize", "10");
                params.put("page", String.valueOf(page*10));
			}else{
				params.put("pagesize", "1");
				params.put("page", "0");
			}
			WkApplication.asyncPost("m.php?do=talent", params, id,hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取商铺的作品得标签
	 * @param uid
	 * @param id
	 * @param hash
	 */
	public static void getShopTag(String uid,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "skill");
			// The uid is sent under the name current_uid with view=skill on the talent endpoint.
			params.put("current_uid", uid);
			WkApplication.asyncPost("m.php?do=talent", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取任务详情
	 * @param taskid
	 * @param id
	 * @param hash
	 */
	public static void loadTaskDetail(String taskid, int id, int hash) {
		try {
			
			HashMap<String, String> params = new HashMap<String, String>();
			// Only task_id is sent, with no view field, to the task_info endpoint.
			params.put("task_id",taskid);
			WkApplication.asyncPost("m.php?do=task_info", params,  id,
					hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 获取图片任务的稿件列表
     * @param taskid
     * @param id
     * @param hash
     */
    public static void loadTaskImageWorkList(String taskid,int page, int id, int hash) {
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("view","image_work_list");
            params.put("task_id",taskid);
            params.put("page",String.valueOf(page*15));
            params.put("pagesize","15");
            WkApplication.asyncPost("m.php?do=task", params,  id,
                    hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * page is sent raw with a page size of 100, so one call covers up to 100 items.
	 */
	public static void getShopProduct(String shopid, int page, int id,int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "case_list");
			params.put("shop_id",shopid);
			params.put("pagesize", "100");
			params.put("page", String.valueOf(page));
			WkApplication.asyncPost("m.php?do=shop", params,  id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * pagesize and page are taken from aMap as strings, null if absent. The in and out type
	 * filters are added only when their keys exist, so either one, both or neither can be sent.
	 */
	public static void getFinance(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "index");
			params.put("pagesize", aMap.get("pagesize"));
			params.put("page", aMap.get("page"));
			if(aMap.containsKey("type_in")){
				params.put("type_in", aMap.get("type_in"));
			}
			
			if(aMap.containsKey("type_out")){
				params.put("type_out", aMap.get("type_out"));
			}
			
			WkApplication.asyncPost("m.php?do=finance", params,  id,
					hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getInList and getOutList both post to do=finance and differ only in view.
	 */
	public static void getInList(int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "in_list");
			WkApplication.asyncPost("m.php?do=finance", params, 
					id,  hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getOutList(int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "out_list");
			WkApplication.asyncPost("m.php?do=finance", params, 
					id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the security code, phone and SMS code with view=secode. withdraw sends the same three
	 * fields again with view=sub along with the amount and bank id.
	 */
	public static void withdraw_secode(final String safecode, final String mobile,
			final String code,  int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "secode");
			params.put("sec_code", safecode);
			params.put("mobile", mobile);
			params.put("code", code);
			WkApplication.asyncPost("m.php?do=withdraw", params, 
					id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * money is sent as withdraw_cash and bankid as bank_id; the amount is passed through as the
	 * caller's string without any parsing.
	 */
	public static void withdraw(final String mobile,final String code,final String sec_code,final String money,final String bankid, 
			int id, int hash){
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("view","sub");
				params.put("withdraw_cash", money);
				params.put("bank_id",bankid);
				params.put("mobile", mobile);
				params.put("code", code);
				params.put("sec_code", sec_code);
				WkApplication.asyncPost("m.php?do=withdraw", params, 
			        id, hash);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Maps the caller's type to a different server type: 2→"2" (QQ), 3→"1" (phone), 4→"3" (email),
	 * 5→"4" (region), 8→"6" (weixin). Any other number leaves params empty but still posts it.
	 * edit_Head sends type 5 and userName type 7 on the same do=modify endpoint.
	 */
	public static void modif(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// A missing or non-numeric "type" makes Integer.valueOf throw, which is caught, so no
			// request is sent.
			int type = Integer.valueOf(aMap.get("type"));
			switch (type) {
			case 2://QQ
				params.put("type", "2");
				params.put("qq", aMap.get("qq"));
				params.put("is_hide_qq", aMap.get("is_hide_qq"));
				break;
			case 3:
				params.put("type", "1");
				params.put("phone", aMap.get("phone"));
				// The hide flag is read from aMap under is_hide_phone but sent under the name
				// is_hide_mobile.
				params.put("is_hide_mobile", aMap.get("is_hide_phone"));
				break;
			case 4:
				params.put("type", "3");
				params.put("email", aMap.get("email"));
				params.put("is_hide_email", aMap.get("is_hide_email"));
				break;
			case 5:
				params.put("type", "4");
				params.put("province", aMap.get("province"));
				params.put("city",aMap.get("city"));
				params.put("area", aMap.get("area"));
				break;
			case 8:
				params.put("type", "6");
				params.put("weixin", aMap.get("weixin"));
				params.put("is_hide_weixin", aMap.get("is_hide_weixin"));
				break;
			}
			
			WkApplication.asyncPost("m.php?do=modify", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 修改密码
	 */
	public static void changePassWord(HashMap<String, String> aMap, int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "change");
			params.put("old_password", aMap.get("now_pwd"));
			params.put("new_password", aMap.get("new_pwd"));
			params.put("encryption", String.valueOf(1));
			WkApplication.asyncPost("m.php?do=password", params, 
					id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取item
	 * @param page
	 * @param taskid
	 * @param work_status
	 * @param order
	 * @param id
	 * @param hash
	 */
	public static void loadTaskDetailItem(int page, String taskid,
			String work_status, String order, int id, int hash,
			HttpResultLoadState httpResultLoadState) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work_list");
			params.put("task_id", taskid);
			params.put("work_list_status", work_status);
			params.put("ord", order);
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=task_info", params,  id, hash, httpResultLoadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as loadTaskDetailItem but with batch_work=1 and no ordering field.
	 */
	public static void loadManuscriptItem(int page, String taskid,
			String work_status, int id, int hash,
			HttpResultLoadState httpResultLoadState) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work_list");
			params.put("task_id", taskid);
			params.put("work_list_status", work_status);
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			params.put("batch_work", "1");
			WkApplication.asyncPost("m.php?do=task_info", params, id,
					hash, httpResultLoadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is sent under the name fina_id.
	 */
	public static void getFinanceDetail(String fin_id, int id,
			int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "detail");
			params.put("fina_id", fin_id);
			WkApplication.asyncPost("m.php?do=finance", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取我的余额
	 * @param id
	 * @param hash
	 */
	public static void getBalance(int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Shares the do=user endpoint with getAuthData, sec_code, nick and the push settings;
			// view=update_cash selects this call.
			params.put("view", "update_cash");
			WkApplication.asyncPost("m.php?do=user", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * task_share on the public_ajax endpoint; the task id is the only argument sent.
	 */
	public static void loadShare(final String taskId,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","task_share");
			params.put("task_id",taskId);
			WkApplication.asyncPost("m.php?do=public_ajax", params, id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * now_scode and new_scode from aMap are sent as old_sepwd and new_sepwd.
	 */
	public static void changeSafeCode(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "update_securitycode");
			params.put("old_sepwd", aMap.get("now_scode"));
			params.put("new_sepwd", aMap.get("new_scode"));
			WkApplication.asyncPost("m.php?do=forget", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getSecurityCode, authSecurityCode and setSafeCode all post to do=forget and are told apart
	 * only by view. The last two both carry a phone_code field.
	 */
	public static void getSecurityCode(final String phone, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "securitycode");
			params.put("phone", phone);
			WkApplication.asyncPost("m.php?do=forget", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses auth_type auth_mobile_sendcode on the shared sendcode endpoint.
	 */
	public static void getPayCode(final String phone,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("auth_type", "auth_mobile_sendcode");
			params.put("mobile", phone);
			WkApplication.asyncPost("m.php?do=sendcode", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void authSecurityCode(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "check_txt_code");
			params.put("phone", aMap.get("phone"));
			params.put("phone_code", aMap.get("phone_code"));
			WkApplication.asyncPost("m.php?do=forget", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setSafeCode(HashMap<String, String> aMap, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "set_securitycode");
			params.put("phone_code", aMap.get("phone_code"));
			params.put("password", aMap.get("password"));
			WkApplication.asyncPost("m.php?do=forget", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 同时支持任务留言与稿件留言
	 * 
	 * @param type  0为任务留言；其他为稿件留言
	 * @param taskId
	 * @param work_id
	 * @param page
	 * @param loadState
	 * @param id
	 * @param hash
	 */
	public static void taskCommentList(int type,String taskId,String work_id,int page,
									   HttpResultLoadState loadState,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Type 0 lists task comments and adds type=1. Any other value lists comments on the
			// work given by work_id. The page is sent raw with a size of 10, and task_id is sent
			// in both cases.
			if(type == 0){
				params.put("view", "comment_task_list");
				params.put("type",1+"");
			}else{
				params.put("view", "comment_work_list");
				params.put("work_id", work_id);
			}

			params.put("page",String.valueOf(page));
			params.put("pagesize","10");
			params.put("task_id", taskId);
			WkApplication.asyncPost("m.php?do=public_ajax", params, id,hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * obj_type 0:发表任务评论； 其他：发表稿件评论
	 */
	public static void sendComment(String taskId,String work_id,String content,String pid,String p_username,int obj_type,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "comment");
			params.put("op", "comment");
			params.put("task_id",taskId);
			params.put("content", content);
			params.put("pid", pid);
			params.put("p_username", p_username);
			if(obj_type == 0){
				params.put("obj_type", "task");
				params.put("type", "1");
			}else{
				params.put("obj_type", "work");
				params.put("work_id", work_id);
			}
			
			WkApplication.asyncPost("m.php?do=task_info", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * obj_type 0 sets comm_type=task. Any other value sets comm_type=work and also sends the
	 * manuscript id as work_id.
	 */
	public static void delComment(String taskId,String commentId,String manuscriptId,int obj_type,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "comment_del");
			params.put("task_id",taskId);
			params.put("comm_id", commentId);
			if(obj_type==0){
				params.put("comm_type", "task");
			}else{
				params.put("work_id", manuscriptId);
				params.put("comm_type", "work");
			}
			WkApplication.asyncPost("m.php?do=public_ajax", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always goes through the upload call, even with an empty image list.
	 */
	public static void submitReport(String taskid,String workid,String report_desc,String report_cate,ArrayList<String> imgList,int id,int hash){
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("view", "work_report");
			param.put("task_id", taskid);
			param.put("work_id", workid);
			param.put("report_desc", report_desc);
			param.put("report_cate", report_cate);
			LinkedHashMap<String, String> fileMap = new LinkedHashMap<String, String>();
			int size = imgList.size();
			for(int i=0;i<size;i++){
				fileMap.put(""+i, imgList.get(i));
			}
			WkApplication.asyncUploadPost("m.php?do=task_info", param, fileMap, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * getRephone and getRelesephone share view=rephone on do=phone. This one sends the password,
	 * the other sends a "type" field instead.
	 */
	public static void getRephone(HashMap<String, String> aMap,int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "rephone");
			params.put("password", aMap.get("password"));
			params.put("phone", aMap.get("phone"));
			WkApplication.asyncPost("m.php?do=phone", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void getRelesephone(HashMap<String, String> aMap,int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "rephone");
			params.put("phone", aMap.get("phone"));
			params.put("type", aMap.get("type"));
			WkApplication.asyncPost("m.php?do=phone", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends password, phone and phone_code together with view=verify on the phone endpoint.
	 */
	public static void setVerify(HashMap<String, String> aMap,int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "verify");
			params.put("password", aMap.get("password"));
			params.put("phone", aMap.get("phone"));
			params.put("phone_code", aMap.get("phone_code"));
			WkApplication.asyncPost("m.php?do=phone", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The offset is page*10. indus_id, g_id and city are sent as given, including as null values.
	 */
	public static void servicesPush(HttpResultLoadState loadState,int page,String indus_id,String g_id,String city,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "recommend");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			params.put("indus_id", indus_id);
			params.put("g_id", g_id);
			params.put("city", city);
			WkApplication.asyncPost("m.php?do=service", params, id, hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Coordinates are joined longitude first, e.g. lng "114.1" and lat "22.5" give "114.1,22.5".
	 * The offset is page*10.
	 */
	public static void talentPush(HttpResultLoadState loadState, int page,String city, 
			String lng,String lat,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "recommend");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			params.put("city", city);
			params.put("coordinates", lng+","+lat);
			WkApplication.asyncPost("m.php?do=talent", params, id, hash,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every bank field is copied from aMap, as a null value if absent; only resubmit is
	 * conditional.
	 */
	public static void setBankAuth(HashMap<String, String> aMap,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "submit");
			params.put("card_num", aMap.get("card_num"));
			params.put("bank_name_sort", aMap.get("bank_name_sort"));
			params.put("bank_name", aMap.get("bank_name"));
			params.put("area_pname", aMap.get("area_pname"));
			params.put("area_cname", aMap.get("area_cname"));
			params.put("area_aname", aMap.get("area_aname"));
			if(aMap.containsKey("resubmit")){
				params.put("resubmit", aMap.get("resubmit"));
			}
			params.put("bank_sub_name", aMap.get("bank_sub_name"));
			params.put("realname", aMap.get("realname"));
			WkApplication.asyncPost("m.php?do=bank", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The map is built before the try, so only the post itself is guarded.
	 */
	public static void getAuthBankInfo(int id,int hash){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("view", "authbankinfo");
		try {
			WkApplication.asyncPost("m.php?do=bank", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setConfirm_pay(HashMap<String, String> aMap,int id,int hash){
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("view", "confirm_pay");
			params.put("bank_a_id", aMap.get("bank_a_id"));
			params.put("user_get_cash", aMap.get("user_get_cash"));
			WkApplication.asyncPost("m.php?do=bank", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only type=android_e, with no version number among the fields.
	 */
	public static void check_version(int id,int hash){
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("type", "android_e");
			WkApplication.asyncPost("m.php?do=check_version", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadManuscript and lookedRecord send the same task_id and work_id pair and differ only in
	 * view.
	 */
	public static void loadManuscript(String task_id,String work_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work");
			params.put("task_id", task_id);
			params.put("work_id", work_id);
			WkApplication.asyncPost("m.php?do=task_info",params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void lookedRecord(String task_id,String work_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "mod_view_status");
			params.put("task_id", task_id);
			params.put("work_id", work_id);
			WkApplication.asyncPost("m.php?do=task_info",params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for work_hand_info by task id alone.
	 */
	public static void loadManuscript_change(String task_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work_hand_info");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info",params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	


	/**
	 * setQuotation and setDelivery share view=execute and op=work_hand on task_info. Here a
	 * "voice" entry switches to an upload with that path unchanged; otherwise the quote fields go
	 * through the plain post.
	 */
	public static void setQuotation(HashMap<String, String> aMap,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "execute");
			params.put("op", "work_hand");
			params.put("task_id", aMap.get("task_id"));
			if(aMap.containsKey("work_id")){
				params.put("work_id", aMap.get("work_id"));
			}
			if(aMap.containsKey("file_id")){
				params.put("file_id", aMap.get("file_id"));
			}
			params.put("work_desc", aMap.get("work_desc"));
			params.put("hide_work", aMap.get("hide_work"));
			params.put("area", aMap.get("area"));
			params.put("area_id", aMap.get("area_id"));
			params.put("quote", aMap.get("quote"));
			params.put("cycle", aMap.get("cycle"));
			if(aMap.containsKey("voice")){
				file.put("voice",aMap.get("voice"));
				WkApplication.asyncUploadPost("m.php?do=task_info", params,file,id,hash);
			}else{
				WkApplication.asyncPost("m.php?do=task_info", params,id,hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDelivery(HashMap<String, String> aMap,int id,int size,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "execute");
			params.put("op", "work_hand");
			params.put("task_id", aMap.get("task_id"));
			params.put("work_desc", aMap.get("work_desc"));
			params.put("hide_work", aMap.get("hide_work"));
			if(size == 0){
				WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
			}else{
				for(int i = 0;i<size;i++){
					file.put("images"+i, aMap.get("images"+i).replace("file://", ""));
				}
				WkApplication.asyncUploadPost("m.php?do=task_info", params,file,id,hash);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the hide privilege for the task's works with view=work_hide_privilege.
	 */
	public static void setPrivilege(String task_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work_hide_privilege");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * phone is added only when present; content, phone_type and app_ver are always copied, as null
	 * values if absent.
	 */
	public static void review(HashMap<String, String> aMap,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content",aMap.get("content"));
			if(aMap.containsKey("phone")){
				params.put("phone", aMap.get("phone"));
			}
				
			params.put("phone_type",aMap.get("phone_type"));
			params.put("app_ver",aMap.get("app_ver"));
			params.put("source","android");
			WkApplication.asyncPost("m.php?do=review", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The device token comes from the caller here, unlike login, which reads it from
	 * TelephonyManager itself.
	 */
	public static void logout(String device_token,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("device_token",device_token);
			WkApplication.asyncPost("m.php?do=logout", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * chongzhi, chongzhi4QR and chongzhi4uppay all send the amount as charge_cash. They differ in
	 * endpoint (pay, scanpay, unionpay), view and pay_mode.
	 */
	public static void chongzhi(String money,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "aplipay");
            params.put("pay_mode", "alipayjs");
			params.put("charge_cash",money);
			WkApplication.asyncPost("m.php?do=pay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	public static void chongzhi4QR(String money,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "pay");
		    params.put("pay_mode", "scanpay");
			params.put("charge_cash",money);
			WkApplication.asyncPost("m.php?do=scanpay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void chongzhi4uppay(String money,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "pay");
			params.put("pay_mode", "unionpay");
			params.put("charge_cash",money);
			WkApplication.asyncPost("m.php?do=unionpay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * taskunpay and taskaplipayZengzhi both post view=taskunionpay to do=unionpay with the same
	 * four fields. Their argument orders differ, so callers must match each signature.
	 */
	public static void taskunpay(String money,String taskid ,String model_id,int id,int hashcode,String item_code){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","taskunionpay");
			params.put("charge_cash",money);
			params.put("model_id", model_id);
			params.put("item_code",item_code);
			params.put("task_id", taskid);
			WkApplication.asyncPost("m.php?do=unionpay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 支付宝的 二维码
	 * @param money
	 * @param taskid
	 * @param model_id
	 * @param id
	 * @param hashcode
	 * @param item_code
	 */
    public static void taskaliQrpay(String money,String taskid ,String model_id,int id,int hashcode,String item_code){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Same fields as taskunpay but with view=taskpay on do=scanpay.
			params.put("view","taskpay");
			params.put("charge_cash",money);
			params.put("model_id", model_id);
			params.put("item_code",item_code);
			params.put("task_id", taskid);
			WkApplication.asyncPost("m.php?do=scanpay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void taskaplipayZengzhi(String item_code,String money ,String taskid,String model_id,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","taskunionpay");
			params.put("charge_cash", "money");
			params.put("charge_cash",money);
			params.put("item_code", item_code);
			params.put("model_id", model_id);
			params.put("task_id", taskid);
			WkApplication.asyncPost("m.php?do=unionpay", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads one case by id with view=case_info.
	 */
	public static void caseDetail(final String case_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","case_info");
			params.put("case_id",case_id);
			WkApplication.asyncPost("m.php?do=case", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All five mark fields are copied from aMap, as null values if absent.
	 */
	public static void sendMark(HashMap<String, String> aMap,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","execute");
			params.put("op","mark");
			params.put("mark_status",aMap.get("mark_status"));
			params.put("content",aMap.get("content"));
			params.put("task_id",aMap.get("task_id"));
			params.put("aid",aMap.get("aid"));
			params.put("aid_star",aMap.get("aid_star"));
			WkApplication.asyncPost("m.php?do=task_info", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void caseEdit(String cate_id,String case_name,String case_desc,String case_id,
			String file_id_str,ArrayList<String> files,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","edit");
			params.put("cate_id", cate_id);
			params.put("case_name",case_name);
			params.put("case_desc", case_desc);
			params.put("case_id", case_id);
			params.put("file_id_str", file_id_str);
			LinkedHashMap<String, String> fileMap = new LinkedHashMap<String, String>();
			int size = files.size();
			for(int i=0;i<size;i++){
				fileMap.put(""+i,files.get(i).replace("file://", ""));
			}
			WkApplication.asyncUploadPost("m.php?do=case", params, fileMap, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * loadFavoriteRc and loadFavoriteFw page by page*10 and differ only in view.
	 */
	public static void loadFavoriteRc(int page,HttpResultLoadState loadState,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","favorite_talent");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=my", params,id,hashCode,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void loadFavoriteFw(int page,HttpResultLoadState loadState,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","favorite_service");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=my", params,id,hashCode,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Talent favourites are stored and unstored on do=talent by shop_id. The service pair below
	 * does the same on do=service by service_id.
	 */
	public static void addRcFavorite(String shopId,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","store");
			params.put("shop_id",shopId);
			WkApplication.asyncPost("m.php?do=talent", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void removeRcFavorite(String shop_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","unstore");
			params.put("shop_id",shop_id);
			WkApplication.asyncPost("m.php?do=talent", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void removeFwFavorite(String service_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "unstore");
			params.put("service_id", service_id);
			WkApplication.asyncPost("m.php?do=service", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void AddFwFavorite(String service_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "store");
			params.put("service_id", service_id);
			WkApplication.asyncPost("m.php?do=service", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * myTag, editTag and tagList share do=tag. editTag sends its whole tag set as a single "str"
	 * field.
	 */
	public static void myTag(int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "mytag");
			WkApplication.asyncPost("m.php?do=tag", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void editTag(final String str,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "uptag");
			params.put("str",str);
			WkApplication.asyncPost("m.php?do=tag", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void tagList(int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "taglist");
			WkApplication.asyncPost("m.php?do=tag", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests a login SMS code. mobileLoginOrRegist sends the same fields plus login=1.
	 */
	public static void login_mobile(String phone,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("auth_type", "login_mobile");
			params.put("mobile",phone);
			WkApplication.asyncPost("m.php?do=sendcode", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void mobileLoginOrRegist(String phone,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("auth_type", "login_mobile");
			params.put("mobile",phone);
			params.put("login", "1");
			WkApplication.asyncPost("m.php?do=sendcode", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overloads the one-argument login_mobile but posts to do=login, with action=login_mobile
	 * instead of auth_type. aMap's "phone" is sent as mobile. The device id and location are
	 * filled with the same rules as login, and phone_code is added last.
	 */
	public static void login_mobile(Context context, HashMap<String, String> aMap,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "login_mobile");
			params.put("mobile",aMap.get("phone"));
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				params.put("device_token", tm.getDeviceId());
			} catch (Exception e) {
	

			}
			if(OtherManager.getInstance(context).getLongitude().equals("")&&
					OtherManager.getInstance(context).getLatitude().equals("")
					){
				params.put("location","");
			}else{
				params.put("location",OtherManager.getInstance(context).getLongitude()+","+OtherManager.getInstance(context).getLatitude());
			}
			params.put("phone_code", aMap.get("phone_code"));
			WkApplication.asyncPost("m.php?do=login", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses op=work_complate under view=execute on task_info.
	 */
	public static void work_complate(String task_id,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","execute");
			params.put("op", "work_complate");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The offset is page*10, and the size is sent under the key page_size.
	 */
	public static void loadSendTask(int page,String task_type,
			HttpResultLoadState loadState, int id, int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "task");
			params.put("task_type", task_type);
			params.put("page", String.valueOf(page*10));
			params.put("page_size", "10");
			WkApplication.asyncPost("m.php?do=my", params, id, hashCode,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the same view=task list for a single task, using is_one=1 and the task id instead of
	 * paging.
	 */
	public static void loadSendTaskOne(String task_id, int id, int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "task");
			params.put("task_id", task_id);
			params.put("is_one", "1");
			WkApplication.asyncPost("m.php?do=my", params, id, hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * accept_task and refuse_task differ only in op; both post view=execute with the task id to
	 * task_info.
	 */
	public static void accept_task(String task_id,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "accept_task");
			params.put("view", "execute");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 *返稿
	 */
	public static void refuse_task(String task_id,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "refuse_task");
			params.put("view", "execute");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void load_AD(int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// The client tag android_e is sent as the view; load_Ad_Splash uses view=employer on
			// the same endpoint.
			params.put("view", "android_e");
			WkApplication.asyncPost("m.php?do=ad", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void load_message(int what, int page,
			HttpResultLoadState loadState, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// 0 and 1 choose the task and system message lists, 2 the person list and 3 the
			// activity list. Any other value sends no view at all. The page is sent raw with a
			// size of 10.
			switch (what) {
			case 0:
				params.put("view", "msg_list");
				params.put("msg_type", "task");
				break;
			case 1:
				params.put("view", "msg_list");
				params.put("msg_type", "system");
				break;
			case 2:
				params.put("view", "person_list");
				break;
			case 3:
				params.put("view", "activity_list");
				break;
			}
			params.put("page", String.valueOf(page));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=msg", params,  id, hash,
					loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void delete_message(List<String> idlist,int type,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			String msg_id="";
			// Joins the ids with commas and no trailing comma: ["3","7","8"] gives "3,7,8". An
			// empty list leaves the empty string.
			if(idlist.size()>0){
				for (int i = 0; i < idlist.size(); i++) {
					if(i==0){
						msg_id=idlist.get(0);
					}else{
					    msg_id=msg_id+","+idlist.get(i);
					}
				}
			}
			// type 0 deletes system messages by msg_id. type 1 sends the same joined string as
			// he_uid with view=del_talk. Any other type posts no view.
			switch (type) {
			case 0:
				params.put("view", "del_system");
				params.put("msg_id", msg_id);
				break;
			case 1:
				params.put("view", "del_talk");
				params.put("he_uid", msg_id);
				break;
			}
			WkApplication.asyncPost("m.php?do=msg", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 已读信息
	 * @param idlist
	 * @param id
	 * @param hashcode
	 */
	public static void read_message(List<String> idlist,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			String msg_id="";
			// Uses the same comma join as delete_message, so an empty list sends msg_id as the
			// empty string.
			if(idlist.size()>0){
				for (int i = 0; i < idlist.size(); i++) {
					if(i==0){
						msg_id=idlist.get(0);
					}else{
					    msg_id=msg_id+","+idlist.get(i);
					}
				}
			}
			params.put("view", "read_system");
			params.put("msg_id", msg_id);
			WkApplication.asyncPost("m.php?do=msg", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void service_content(String serviceId,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "detail");
			params.put("service_id",serviceId);
			WkApplication.asyncPost("m.php?do=service", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * view is sent as the empty string.
	 */
	public static void get_indus(int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "");
			WkApplication.asyncPost("m.php?do=get_indus", params, id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void service_share(String serviceId,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "service_share");
			params.put("service_id",serviceId);
			WkApplication.asyncPost("m.php?do=service", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 获取语音列表
	 */

	public static void voice_list(int page,HttpResultLoadState loadState,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "voice_list");
			params.put("page", String.valueOf(page*10));
			params.put("pagesize", "10");
			WkApplication.asyncPost("m.php?do=voice", params, id, hashcode,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 发布语音
	 */
	public static void issue_voice(String file_name, int file_time,int id,int hashcode ){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "issue_voice");
			params.put("file_time", String.valueOf(file_time));
			file.put("file", file_name);
			WkApplication.asyncUploadPost("m.php?do=voice", params, file, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 删除语音
	 */
	public static void del_voice(String file_id, int id, int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "del_voice");
			params.put("file_id", file_id);
			WkApplication.asyncPost("m.php?do=voice", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * nowtask "3" is sent as "4", and other values pass through. A null from getNowtask makes
	 * equals throw, so nothing is sent. location is joined without an empty check, so two empty
	 * coordinates give ",". A null fileArray still uploads, with an empty file map.
	 */
	public static void buySerivce(Context context,String tuid,ReleaseTask task,ArrayList<String> fileArray,String serivce_id,int id,int hash){
		try {
			OtherManager otherManager = OtherManager.getInstance(context);
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "buy");
			params.put("tuid",tuid);
			params.put("g_id", task.getG_id());
			params.put("indus_pid", task.getIndus_pid());
			params.put("service_id", serivce_id);
			params.put("indus_id", task.getIndus_id());
			params.put("phone",task.getPhone());
			params.put("qq", task.getQq());
			params.put("email", task.getEmail());
			params.put("weixin", task.getWeixin());
			params.put("item_code", task.getItem_code());
			params.put("pay_item_cash", task.getPay_item_cash());
			params.put("task_day",task.getTask_day());
			params.put("task_cash", task.getTask_cash());
			params.put("task_title",task.getTask_title());
			if(task.getNowtask().equals("3")){
				params.put("nowtask", "4");
			}else{
				params.put("nowtask", task.getNowtask());
			}
			params.put("task_desc",task.getTask_desc());
			params.put("source", SOURCE);
			//位置信息
			params.put("location",otherManager.getLongitude()+","+otherManager.getLatitude());
			if(fileArray != null){
				int filesize=fileArray.size();
				for(int i=0; i<filesize ;i++){
					file.put("file"+i,fileArray.get(i).replace("file://", ""));
				}
			}
			WkApplication.asyncUploadPost("m.php?do=service", params,file, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the item type and task id with view=item on the service endpoint.
	 */
	public static void loadSerivce(String type,String taskid,int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "item");
			params.put("type",type);
			params.put("task_id",taskid);
			WkApplication.asyncPost("m.php?do=service", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the security code alone with view=sec_code on do=user.
	 */
	public static void sec_code(String code,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "sec_code");
			params.put("sec_code",code);
			WkApplication.asyncPost("m.php?do=user", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 完成任务
	 * @param sec_code
	 * @param task_id
	 * @param id
	 * @param hash
	 */
	public static void task_info_confirm(String sec_code,String task_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Shares op=task_confirm with checkPay but sends only the task id and security code.
			params.put("view", "execute");
			params.put("op","task_confirm" );
			params.put("task_id", task_id);
			params.put("sec_code",sec_code);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * pub_task and release_taskmoney use an "ac" key rather than view, on do=release3. The latter
	 * adds item_code, pay_item_cash and nowtask.
	 */
	public static void pub_task(String sec_code,String task_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ac", "pub_task");
			params.put("task_id",task_id );
			params.put("sec_code",sec_code);
			WkApplication.asyncPost("m.php?do=release3", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 取消招标
	 */
	public static void cancl_hire(String task_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "execute");
			params.put("op",  "cancle_hire");
			params.put("task_id",task_id);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the same task fields as editTask but without op, view, task_id or file_ids, to
	 * do=release. nowtask "3" becomes "5" here, whereas editTask and buySerivce send "4". The
	 * location is joined without an empty check.
	 */
	public static void releaseTask(Context context,ReleaseTask task,ArrayList<String> fileArray,int id,int hash){
		try {
			OtherManager otherManager = OtherManager.getInstance(context);
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("model_id",task.getModel_id());
			params.put("task_title",task.getTask_title());
			params.put("task_desc",task.getTask_desc());
			params.put("g_id",task.getG_id());
			params.put("indus_pid",task.getIndus_pid());
			params.put("indus_id",task.getIndus_id());
			params.put("phone",task.getPhone());
			params.put("qq", task.getQq());
			params.put("email", task.getEmail());
			params.put("weixin",task.getWeixin());
			params.put("task_cash", task.getTask_cash());
			params.put("task_cash_coverage", task.getTask_cash_coverage());
			params.put("task_day", task.getTask_day());
			params.put("rw_num", task.getRw_num());
			params.put("source", SOURCE);
			//位置信息
			params.put("location",otherManager.getLongitude()+","+otherManager.getLatitude());
			params.put("item_code",task.getItem_code());
			params.put("pay_item_cash", task.getPay_item_cash());
			params.put("work_count", task.getWork_count());
			params.put("w_level", task.getW_level());
			if(task.getNowtask().equals("3")){
				params.put("nowtask", "5");
			}else{
				params.put("nowtask",task.getNowtask());
			}
			params.put("txt_prize_count", task.getTxt_prize_count());
			params.put("carry_out", task.getCarry_out());
			params.put("aftermarket", task.getAftermarket());
			params.put("original", task.getOriginal());
			params.put("w_province_id", task.getW_province_id());
			params.put("w_city_id", task.getW_city_id());
			params.put("w_province", task.getW_province());
			params.put("w_city", task.getW_city());
			params.put("ishide", task.getIshide());
			//格式化数据
			params.put("task_value1", task.getTask_value1());
			params.put("task_value2", task.getTask_value2());
			params.put("task_value3", task.getTask_value3());
			params.put("task_value4", task.getTask_value4());
			params.put("task_value5", task.getTask_value5());
			
			if(fileArray != null){
				int filesize=fileArray.size();
				for(int i=0; i<filesize ;i++){
					// Removes every "file:" substring from the path and keys each file as file
					// plus its list index.
					file.put("file"+i,fileArray.get(i).replace("file:", ""));
				}
			}
			WkApplication.asyncUploadPost("m.php?do=release", params, file, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts on one work via work_id. choiceManuscripts sends a list as work_id_str instead.
	 */
	public static void choiceManuscript(String taskId,String workId,String action,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work");
			params.put("op", "work_choose");
			params.put("task_id", taskId);
			params.put("work_id", workId);
			params.put("action", action);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void choiceManuscripts(String taskId,String workIds,String action,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work");
			params.put("op", "work_choose");
			params.put("task_id", taskId);
			params.put("work_id_str", workIds);
			params.put("action", action);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds confirm_task=1 and is_check=0 to the multi-work choice, along with satisfaction and the
	 * phone and security-code fields. choiceManuscriptJijianHeGe does the same for a single
	 * work_id without a rating.
	 */
	public static void choiceManuscriptsHeGe(int select_star,String taskId,String workIds,String action,String mobile, String code,String pwd,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work");
			params.put("op", "work_choose");
			params.put("task_id", taskId);
			params.put("satisfaction", String.valueOf(select_star));	
			params.put("work_id_str", workIds);
			params.put("action", action);
			params.put("confirm_task", "1");
            params.put("is_check","0");
            params.put("mobile",mobile);
            params.put("code",code);
            params.put("sec_code",pwd);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void choiceManuscriptJijianHeGe(String taskId,String workId,String action,String mobile,String code,String pwd,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "work");
			params.put("op", "work_choose");
			params.put("task_id", taskId);
			params.put("work_id", workId);
			params.put("action", action);
			params.put("confirm_task", "1");
			params.put("is_check", "0");
			params.put("mobile",mobile);
			params.put("code", code);
			params.put("sec_code", pwd);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * edit_Detail and delete_task share view=edit_detail; delete_task adds del=1.
	 */
	public static void edit_Detail(String taskId,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "edit_detail");
			params.put("task_id", taskId);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * delete_id is sent as file_ids, for attachments to remove. The remaining fields match
	 * releaseTask, plus op=edit, view=execute and the task id, posted to task_info.
	 */
	public static void editTask(Context context,String delete_id,ReleaseTask task,ArrayList<String> fileArray,int id,int hash){
		try {
			OtherManager otherManager = OtherManager.getInstance(context);
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("op", "edit");
			params.put("view", "execute");
			params.put("file_ids",delete_id);
			params.put("model_id",task.getModel_id());
			params.put("task_id",task.getTask_id());
			params.put("task_title",task.getTask_title());
			params.put("task_desc",task.getTask_desc());
			params.put("g_id",task.getG_id());
			params.put("indus_pid",task.getIndus_pid());
			params.put("indus_id",task.getIndus_id());
			params.put("phone",task.getPhone());
			params.put("qq", task.getQq());
			params.put("weixin",task.getWeixin());
			params.put("email", task.getEmail());
			params.put("task_cash", task.getTask_cash());
			params.put("task_cash_coverage", task.getTask_cash_coverage());
			params.put("task_day", task.getTask_day());
			params.put("rw_num", task.getRw_num());
			params.put("source", SOURCE);
			//位置信息
			params.put("location",otherManager.getLongitude()+","+otherManager.getLatitude());
			params.put("item_code",task.getItem_code());
			params.put("pay_item_cash", task.getPay_item_cash());
			params.put("work_count", task.getWork_count());
			params.put("w_level", task.getW_level());
			if(task.getNowtask().equals("3")){
				params.put("nowtask", "4");
			}else{
				params.put("nowtask",task.getNowtask());
			}
			params.put("txt_prize_count", task.getTxt_prize_count());
			params.put("carry_out", task.getCarry_out());
			params.put("aftermarket", task.getAftermarket());
			params.put("original", task.getOriginal());
			params.put("w_province_id", task.getW_province_id());
			params.put("w_city_id", task.getW_city_id());
			params.put("w_province", task.getW_province());
			params.put("w_city", task.getW_city());
			params.put("ishide", task.getIshide());
			//格式化数据
			params.put("task_value1", task.getTask_value1());
			params.put("task_value2", task.getTask_value2());
			params.put("task_value3", task.getTask_value3());
			params.put("task_value4", task.getTask_value4());
			params.put("task_value5", task.getTask_value5());
			
			if(fileArray != null){
				int filesize=fileArray.size();
				for(int i=0; i<filesize ;i++){
					if(!fileArray.get(i).startsWith("http")){
						if(fileArray.get(i).startsWith("/storage/") || fileArray.get(i).startsWith("file://")){
							file.put("file"+i,fileArray.get(i).replace("file:", ""));
						}
					}else{
						continue;
					}
					
				}
			}
			WkApplication.asyncUploadPost("m.php?do=task_info", params,file,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * list_mark is sent as the caller's prepared string with op=many_mark.
	 */
	public static void many_mark(String task_id,String list_mark,int id,int hash){
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "execute");
			params.put("op", "many_mark");
			params.put("task_id", task_id);
			params.put("list_mark", list_mark);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/*
	 * 发布任务
	 */
	
	public static void release_taskmoney(String task_id,String sec_code,String item_code,String pay_item_cash,String nowtask,int id,int hash){
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ac", "pub_task");
			params.put("task_id", task_id);
			params.put("sec_code", sec_code);
			params.put("item_code", item_code);
			params.put("pay_item_cash", pay_item_cash);
			params.put("nowtask", nowtask);
			WkApplication.asyncPost("m.php?do=release3", params, id, hash);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Asks for the edit-payment privilege of a task with view=edit_pay_privilege.
	 */
	public static void edit_pay_privilege(String task_id,int id,int hash) {
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "edit_pay_privilege");
			params.put("task_id", task_id);
			WkApplication.asyncPost("m.php?do=task_info", params, id, hash);
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}
	/**
	 * getTes and getService both post to do=tes, with view=float and view=android respectively.
	 */
	public static void getTes(int id, int hashcode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "float");
			WkApplication.asyncPost("m.php?do=tes", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void delete_task(String taskid,int id, int hashcode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "edit_detail");
			params.put("task_id", taskid);
			params.put("del", "1");
			WkApplication.asyncPost("m.php?do=task_info", params, id, hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paging is page*10 with size 10. The load state sits between id and hash in this signature.
	 */
	public static void myservice_list(String shop_id,int page,int id, HttpResultLoadState loadState,int hashcode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "service");
			params.put("shop_id", shop_id);
			params.put("page", String.valueOf(page*10));
			params.put("pagesize","10");
			WkApplication.asyncPost("m.php?do=shop", params, id, hashcode,loadState,"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The device id is read through WkApplication's application context without a nested try. If
	 * it throws, the whole splash request is dropped.
	 */
	public static void load_Ad_Splash(int id, int hashCode) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "employer");
			params.put("device_token", ((TelephonyManager) WkApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			WkApplication.asyncPost("m.php?do=ad", params,id, hashCode);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void getCodePhoneAuth(String mobile,int newOrOld, int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "reauth_code");
			params.put("phone",mobile);
			// 0 asks for a code for the old phone and any other value for the new one.
			// authOldPhone then checks the old code, and changePhoneAuth sends both phones and
			// codes with view=verify_change.
			if (newOrOld == 0) {
				params.put("code_type", "old");
			} else {
				params.put("code_type", "new");
			}
			WkApplication.asyncPost("m.php?do=phone", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void authOldPhone(final String phone,final String code,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "verify_reauth_code");
			params.put("phone", phone);
			params.put("phone_code", code);
			WkApplication.asyncPost("m.php?do=phone", params, id, hash);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void changePhoneAuth(final String oldPhone,final String oldCode,
			final String newPhone,final String newCode,int id,int hash){
				try {
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("view", "verify_change");
					params.put("old_phone",oldPhone);
					params.put("old_code",oldCode);
					params.put("new_phone",newPhone);
					params.put("new_code",newCode);
					WkApplication.asyncPost("m.php?do=phone", params, id, hash);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
	/**
	 * flags 0 and 1 both set is_all, 2 sets is_sys, 3 is_person and 4 is_active_e, each to the
	 * given type. Any other flag sends only the device fields. The device id is read without a
	 * nested try, so a failure there sends nothing.
	 */
	public static void pushSet(Context context,String type, int flag,int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "push_filter");
			params.put("device_type", "other");
			params.put(
					"device_token",
					((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getDeviceId());
			switch (flag) {
			case 0:
				params.put("is_all", type);
				break;
			case 1:
				params.put("is_all", type);
				break;
			case 2:
				params.put("is_sys", type);
				break;
			case 3:
				params.put("is_person", type);
				break;
			case 4:
				params.put("is_active_e", type);
				break;
			}
			WkApplication.asyncPost("m.php?do=user", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the push settings with the same device_token and device_type=other that pushSet sends.
	 */
	public static void pushGet(Context context,int id, int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "get_push_filter");
			params.put(
					"device_token",
					((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getDeviceId());	
			params.put("device_type", "other");
			WkApplication.asyncPost("m.php?do=user", params, id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The location follows the same rule as login: empty only when both coordinates are empty.
	 * file_ids and task_id are added only when not null, so the same call serves both a new quick
	 * task and an edit of an existing one.
	 */
	public static void quickRelease(Context context,String task_desc,String task_cash,ArrayList<String> imgUrls,String delete_id,String task_id,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("task_desc", task_desc);
			params.put("task_cash", task_cash);
			if(OtherManager.getInstance(context).getLongitude().equals("")&&
					OtherManager.getInstance(context).getLatitude().equals("")
					){
				params.put("location","");
			}else{
				params.put("location",OtherManager.getInstance(context).getLongitude()+","+OtherManager.getInstance(context).getLatitude());
			}
			
			if(delete_id != null){
				params.put("file_ids", delete_id);
			}
			
			if(task_id != null){
				params.put("task_id", task_id);
			}
			if(imgUrls != null){
				int size = imgUrls.size();
				if(size >0){
					for(int i=0;i<size;i++){
						if(!imgUrls.get(i).startsWith("http")){
							file.put("image"+i,imgUrls.get(i).replace("file://", ""));
						}else{
							continue;
						}
					}
					WkApplication.asyncUploadPost("m.php?do=release2", params,file, id, hash);
				}else{
					WkApplication.asyncPost("m.php?do=release2", params,id,hash);
				}
			}else{
				WkApplication.asyncPost("m.php?do=release2", params,id,hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//分享刮刮卡接口
	public static void shareScratch(int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","scratch_share");
			WkApplication.asyncPost("m.php?do=public_ajax", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//分享成功后的刮刮卡接口  
	public static void share_success_Scratch(String channelName,int id,int hash){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view","share_scratch");
			params.put("cmd",channelName);
			WkApplication.asyncPost("m.php?do=credit", params, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 *发送deviceid
	 */
	public static String sendDeviceId(Context context,int id,int hashCode){
		String deviceid = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "check_device");
			try{
				deviceid = tm.getDeviceId();
				params.put("device_token",tm.getDeviceId());
			}catch (Exception e){
				params.put("device_token","");
				deviceid = "";
			}
			WkApplication.asyncPost("m.php?do=public", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceid;
	}

	/*
	 * 获取快速任务详情
	 */
	public static String getQuickTaskDetail(Context context,String task_id,int id,int hashCode) {
		String deviceid = "";
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("task_id", task_id);
			params.put("detail", "1");
			WkApplication.asyncPost("m.php?do=release2", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceid;
	}
	/**
	 * Every merchatpay call except setReal adds getUrl=1. The endpoint call is chosen by view:
	 * register, recharge, authen_name, pay, withdraw, accredit, hosting, balance or frozen.
	 */
	public static void getRegister(String uid,String mobile,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "register");
			params.put("uid", uid);
			params.put("mobile",mobile);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * topup_type and fee_payer are fixed at "1", and the uid is sent under the name user_id.
	 */
	public static void getRechange(String uid,String amount,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "recharge");
			params.put("user_id", uid);
			params.put("amount",amount);
			params.put("topup_type","1");
			params.put("fee_payer","1");
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends name, card number and bank card with view=authen_name and no getUrl flag.
	 */
	public static void setReal(String name,String userid,String card_no,String card,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "authen_name");
			params.put("user_id", userid);
			params.put("card_no",card_no);
			params.put("bank_card", card);
			params.put("real_name",name);
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * transfer_pay_type and topup_type come from the caller, unlike getRechange, which fixes
	 * topup_type to "1".
	 */
	public static void pay(String amount,String payee_user_id,String transfer_pay_type,String topup_type,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "pay");
			params.put("amount", amount);
			params.put("payee_user_id",payee_user_id);
			params.put("transfer_pay_type", transfer_pay_type);
			params.put("topup_type",topup_type);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void tixian(String amount,String user_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "withdraw");
			params.put("amount", amount);
			params.put("user_id",user_id);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void shouquan(String user_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "accredit");
			params.put("user_id",user_id);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void shenhe(String amount,String user_id,String order_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "hosting");
			params.put("amount", amount);
			params.put("user_id",user_id);
			params.put("order_id", order_id);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void yue(String user_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "balance");
			params.put("user_id",user_id);
			params.put("getUrl", "1");
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Freezes the amount for days=7 with opt_type=0. mer_order_id is "ZZ" followed by a random
	 * UUID with its hyphens removed: 2 + 32 = 34 characters, new on each call.
	 */
	public static void dongjie(String amount,String user_id,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "frozen");
			params.put("user_id",user_id);
			params.put("amount",amount);
			params.put("days","7");
			params.put("getUrl", "1");
			params.put("opt_type","0");
			params.put("mer_order_id","ZZ"+UUID.randomUUID().toString().replace("-", ""));
			
			WkApplication.asyncPost("m.php?do=merchatpay", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * nick changes the nickname through do=user with view=nickname_edit. userName sends type=7 to
	 * do=modify, next to the type numbers used by modif and edit_Head.
	 */
	public static void nick(String nickname,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "nickname_edit");
			params.put("nickname",nickname);
			WkApplication.asyncPost("m.php?do=user", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void userName(String userName,int id,int hashCode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type","7");
			params.put("user_name",userName);
			WkApplication.asyncPost("m.php?do=modify", params,id,hashCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends no card id, only view=bankcard_delete.
	 */
	public static void deleteBank(int id,int hashcode){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "bankcard_delete");
			WkApplication.asyncPost("m.php?do=bank", params,id,hashcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If either picture path is empty, the call posts the fields without files; both must be
	 * non-empty to upload. A null path makes equals throw and nothing is sent. Paths are uploaded
	 * as given.
	 */
	public static void auth_realname_bank(String realname, String bank_num,String id_card,String id_pic,String id_pic_back,String resubmit, int id,int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "realbank");
			params.put("realname", realname);
			params.put("bank_num",bank_num);
			params.put("id_card",id_card);
			params.put("resubmit",resubmit);
			if(id_pic.equals("")||id_pic_back.equals("")){
				WkApplication.asyncPost("m.php?do=realauth", params,id, hash);
			}else{
				file.put("id_pic",id_pic);
				file.put("id_pic_back", id_pic_back);
				WkApplication.asyncUploadPost("m.php?do=realauth", params,file, id, hash);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Always uploads both pictures, as given, with resubmit sent as a decimal string.
	 */
	public static void auth_review_bank(String id_pic,String id_pic_back, int resubmit, int id,int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			LinkedHashMap<String, String> file = new LinkedHashMap<String, String>();
			params.put("view", "review");
			file.put("id_pic",id_pic);
			file.put("id_pic_back", id_pic_back);
			params.put("resubmit", resubmit+"");
			WkApplication.asyncUploadPost("m.php?do=realauth", params,file, id, hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the real-name and bank record with view=realbankinfo on realauth.
	 */
	public static void getAuth_realname_bank(int id,int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "realbankinfo");
			WkApplication.asyncPost("m.php?do=realauth", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadMallData(Context context, String p_id, String evaluate, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "visit");
			// When evaluate is "0", only view and the device field are sent. Any other value adds
			// it as "type" along with p_id as "id". A null evaluate throws, so nothing is sent.
			if(!(evaluate.equals("0"))){
				params.put("type",evaluate);
				params.put("id",p_id);
			}
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The mall calls send the device id under the key "device", not device_token. A
				// failure here only leaves the field out.
				params.put("device", tm.getDeviceId());
			} catch (Exception e) {
	

			}
			WkApplication.asyncPost("m.php?do=mall", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setMallFeedBack(Context context, String content, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "feedback");
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				params.put("device", tm.getDeviceId());
			} catch (Exception e) {
				

			}
			// content is added after the device lookup, so it is still sent when that lookup
			// fails.
			params.put("content", content);
			WkApplication.asyncPost("m.php?do=mall", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends phone, industry and intro with view=estimate on the helper endpoint.
	 */
	public static void sendDemandEstimation(String phone, String industry, String intro, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "estimate");
			params.put("phone", phone);
			params.put("industry", industry);
			params.put("intro", intro);
			WkApplication.asyncPost("m.php?do=helper", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void getSearchHotClassify(String keyword, int id, int hash) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Uses an "action" key instead of view, along with the keyword as "k".
			params.put("action", "hot_type");
			params.put("k", keyword);
			WkApplication.asyncPost("m.php?do=search", params,id,hash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
