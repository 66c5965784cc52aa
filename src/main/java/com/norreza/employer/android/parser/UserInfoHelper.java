/*
 * Copies the signed-in user's server JSON into the SharedManager preference singleton, and also
 * parses JSON into verification model objects. There are two save paths: saveUserInfoAsync runs on
 * a worker thread and posts LoginHelper.updateUser and a callback back through a View, while
 * saveUserInfo runs on the caller's thread. The two paths read partly different keys
 * ("user_id"/"user_name" against "uid"/"username") and write different sets of preferences. The
 * parse methods build RealName, AuthShop and RealnameAndBank without writing storage.
 * saveLoginInfo stores basics from a login bean, and saveUserIcon stores an avatar and then pushes
 * id, display name and avatar to ChatManager.
 */
package com.norreza.employer.android.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.AuthShop;
import com.norreza.employer.android.model.BankListData;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.milanix.networklib.bean.UserLoginBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static, and all persistence goes through
 * SharedManager.getInstance(context).
 */
public class UserInfoHelper {

    /**
     * Completion hooks for saveUserInfoAsync. Both are delivered through loginBar.post, so they
     * run on that View's UI thread, and at most one of them fires per call.
     */
    public interface ResultCallback2 {
        void onSuccess();

        void onFail();
    }

    /**
     * 异步保存用户信息（在子线程中完成）
     *
     * @param context  Context
     * @param data     服务端返回的用户数据
     * @param loginBar 用于 post 回调到主线程的 View
     * @param callback 完成后的回调（可选）
     */
    public static void saveUserInfoAsync(final Context context,
                                         final JSONObject data,
                                         final View loginBar,
                                         final ResultCallback2 callback) {
        // Parsing and every SharedManager write run on this worker thread; only
        // LoginHelper.updateUser and the callback are posted back through loginBar, so nothing
        // else here may touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception in parsing or in the writes below ends up in the outer catch,
                // which posts onFail instead of onSuccess.
                try {
                    SharedManager sp = SharedManager.getInstance(context);
                    // The IM token is written before anything else is parsed, so it stays stored
                    // even if a later step throws.
                    sp.setRong_Token(JsonFormat.getJSONString(data, "im_token"));
                    final String user_id = JsonFormat.getJSONString(data, "user_id");
                    // The analytics sign-in is recorded before the rest of the profile is stored,
                    // so it is not undone when a later write fails.
                    MobclickAgent.onProfileSignIn(user_id);
                    final String userName = JsonFormat.getJSONString(data, "user_name");
                    final String email = JsonFormat.getJSONString(data, "email");
                    final String phone = JsonFormat.getJSONString(data, "phone");
                    final String weixin = JsonFormat.getJSONString(data, "weixin");
                    final String qq = JsonFormat.getJSONString(data, "qq");
                    final String balance = JsonFormat.getJSONString(data, "balance");
                    final String pic = JsonFormat.getJSONString(data, "head_pic");
                    final String _shop_id = JsonFormat.getJSONString(data, "shop_id");
                    // Empty or missing numeric fields become 0 through parseIntSafe. For example,
                    // a "shop_id" of "" gives 0, which is later stored as the text "0".
                    final int shop_id = parseIntSafe(_shop_id);
                    final String bank_account = JsonFormat.getJSONString(data, "bank_account");
                    final String _bank_id = JsonFormat.getJSONString(data, "bank_id");
                    final int bank_id = parseIntSafe(_bank_id);
                    final String realname = JsonFormat.getJSONString(data, "realname");
                    final String realname_type = JsonFormat.getJSONString(data, "identity");
                    final String city = JsonFormat.getJSONString(data, "city");
                    final String area = JsonFormat.getJSONString(data, "area");
                    final String _card_status = JsonFormat.getJSONString(data, "card_status");
                    final int card_status = parseIntSafe(_card_status);
                    final String province = JsonFormat.getJSONString(data, "province");
                    final String _city_id = JsonFormat.getJSONString(data, "city_id");
                    final int city_id = parseIntSafe(_city_id);
                    final String _area_id = JsonFormat.getJSONString(data, "area_id");
                    final int area_id = parseIntSafe(_area_id);
                    final String _province_id = JsonFormat.getJSONString(data, "province_id");
                    final int province_id = parseIntSafe(_province_id);
                    final String _is_vip = JsonFormat.getJSONString(data, "isvip");
                    final int isVip = parseIntSafe(_is_vip);
                    // is_security_code and the is_bind_* flags at 100-102 are read with getJSONInt
                    // here, whereas saveUserInfo parses the bind flags from strings.
                    final int is_security_code = JsonFormat.getJSONInt(data, "is_security_code");
                    final String shop_name = JsonFormat.getJSONString(data, "shop_name");
                    final String _auth_realname = JsonFormat.getJSONString(data, "auth_realname");
                    final int auth_realname = parseIntSafe(_auth_realname);
                    final String auth_email = JsonFormat.getJSONString(data, "auth_email");
                    final int authEmailInt = parseIntSafe(auth_email);
                    final String _auth_mobile = JsonFormat.getJSONString(data, "auth_mobile");
                    final int auth_mobile = parseIntSafe(_auth_mobile);
                    final String _auth_bank = JsonFormat.getJSONString(data, "auth_bank");
                    final int auth_bank = parseIntSafe(_auth_bank);
                    final int is_hide_phone = JsonFormat.getJSONInt(data, "is_hide_mobile");
                    final int is_bind_qq = JsonFormat.getJSONInt(data, "is_bind_qq");
                    final int is_bind_wx = JsonFormat.getJSONInt(data, "is_bind_wx");
                    final int is_bind_sina = JsonFormat.getJSONInt(data, "is_bind_sina");
                    final String vipname = JsonFormat.getJSONString(data, "vipname");
                    // These are plain aliases of the parsed auth ints and involve no further
                    // conversion.
                    final int is_auth_email = authEmailInt;
                    final int is_auth_phone = auth_mobile;
                    final int is_auth_bank = auth_bank;
                    final String taskNum = JsonFormat.getJSONString(data, "card_task_num");
                    final String taskCashSum = JsonFormat.getJSONString(data, "card_task_cash_sum");
                    final String hireNum = JsonFormat.getJSONString(data, "card_hire_num");
                    final int cardHideUserName = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_user_name"));
                    final int cardHidePhone = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_phone"));
                    final int cardHideWeixin = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_weixin"));
                    final int cardHideEmail = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_email"));
                    final int cardHideCredit = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_credit"));
                    final String companyName = JsonFormat.getJSONString(data, "company_name");
                    final String _leader = JsonFormat.getJSONString(data, "leader");
                    // Read as a boolean and stored at 203 as 1 or 0.
                    boolean is_no_vip_online_chat = JsonFormat.getJSONBoolean(data, "is_no_vip_online_chat");
                    String accessToken = JsonFormat.getJSONString(data, "access_token");
                    String alipayImg = JsonFormat.getJSONString(data, "alipay_img");
                    String alipayTitle = JsonFormat.getJSONString(data, "alipay_title");
                    String alipayDesc = JsonFormat.getJSONString(data, "alipay_desc");
                    String nick_name = JsonFormat.getJSONString(data, "nickname");
                    // 保存银行卡列表JSON
                    try {
                        List<BankListData> bankList = new ArrayList<>();
                        JSONArray bankArray = JsonFormat.getJSONArray(data, "bank_list");
                        // org.json's getJSONObject throws if an entry is not an object. In that
                        // case setBankListJson is never reached, and the entries collected so far
                        // are dropped.
                        for (int i = 0, len = bankArray.length(); i < len; i++) {
                            BankListData bankData = new BankListData();
                            JSONObject obj = bankArray.getJSONObject(i);
                            bankData.setBank_a_id(JsonFormat.getJSONString(obj, "bank_a_id"));
                            bankData.setBank_id(JsonFormat.getJSONString(obj, "bank_id"));
                            bankData.setBank_account(JsonFormat.getJSONString(obj, "bank_account"));
                            bankData.setBank_name(JsonFormat.getJSONString(obj, "bank_name"));
                            bankData.setReal_name(JsonFormat.getJSONString(obj, "real_name"));
                            bankList.add(bankData);
                        }
                        // With no entries, the empty string is stored rather than "[]". Readers of
                        // the bank list JSON must treat "" as meaning no cards.
                        String bankJson = bankList.size() > 0 ? new Gson().toJson(bankList) : "";
                        sp.setBankListJson(bankJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sp.setTaskNum(taskNum);
                    sp.setTaskCashSum(taskCashSum);
                    sp.setHireNum(hireNum);

                    sp.setCardHideCredit(cardHideCredit);
                    sp.setCardHideEmail(cardHideEmail);
                    sp.setCardHidePhone(cardHidePhone);
                    sp.setCardHideUserName(cardHideUserName);
                    sp.setCardHideWeixin(cardHideWeixin);

                    sp.setCompanyName(companyName);
                    // auth_new skips parseIntSafe, so an empty value goes straight to
                    // stringToInteger.
                    int auth_new = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "auth_new"));
                    sp.set_Is_new_auth(auth_new);
                    // The password field is read as an int and stored as its decimal text. For
                    // example, 1 becomes "1".
                    sp.setPassWord(String.valueOf(JsonFormat.getJSONInt(data, "password")));
                    sp.set_weixin(weixin);
                    sp.setNick_name(nick_name);
                    sp.setLeader(_leader);
                    sp.set_alipay_img(alipayImg);
                    sp.set_alipay_title(alipayTitle);
                    sp.set_alipay_desc(alipayDesc);
                    sp.setUser_Access_Token(accessToken);
                    sp.set_Realname_Type(realname_type);
                    // up_status goes through an int and back to text, so a missing value is stored
                    // as "0".
                    sp.setShop_status(String.valueOf(parseIntSafe(JsonFormat.getJSONString(data, "up_status"))));
                    sp.setUser_Account(userName);
                    sp.setUser_Icon(pic);
                    sp.setVipName(vipname);
                    String w_level = JsonFormat.getJSONString(data, "w_level");
                    sp.setWkRank(w_level);
                    String gzLevel = JsonFormat.getJSONString(data, "e_level");
                    sp.setGzRank(gzLevel);
                    sp.setCreatedBusCard(card_status);
                    sp.set_Balance(balance);
                    sp.set_area(area);
                    sp.set_province(province);
                    sp.set_city(city);
                    // Location ids are stored as text of the parsed ints. An empty "city_id"
                    // therefore becomes "0", not "".
                    sp.set_city_id(String.valueOf(city_id));
                    sp.set_province_id(String.valueOf(province_id));
                    sp.set_area_id(String.valueOf(area_id));
                    sp.setIs_Vip(isVip);
                    sp.set_Shopname(shop_name);
                    sp.set_phone(phone);
                    sp.set_Realname(realname);
                    sp.set_Bank(bank_account);
                    sp.set_email(email);
                    sp.set_Auth_bank(is_auth_bank);
                    sp.set_Auth_email(is_auth_email);
                    sp.set_Auth_mobile(is_auth_phone);
                    sp.setIs_security_code(String.valueOf(is_security_code));
                    sp.set_Auth_realname(auth_realname);
                    sp.set_BankId(String.valueOf(bank_id));

                    // The id is stored exactly as the "user_id" string. saveUserInfo instead
                    // round-trips "uid" through an int.
                    sp.setUser_Id(user_id);
                    sp.set_qq(qq);

                    // shop_id is written as the Is_Shop preference, and its value is "0" when the
                    // field is missing.
                    sp.setIs_Shop(String.valueOf(shop_id));
                    sp.setIs_hide_phone(is_hide_phone);

                    sp.setIsBindQQ(is_bind_qq);
                    sp.setIsBindWeibo(is_bind_sina);
                    sp.setIsBindWeixin(is_bind_wx);

                    sp.setImIsShow(is_no_vip_online_chat?1:0);

                    // Posted only after every field is written, so updateUser and onSuccess run
                    // once the stored profile is complete. If any earlier step throws, this post
                    // is skipped and onFail is posted instead, but the fields already written are
                    // not rolled back.
                    loginBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread and receives the same raw id string that was
                            // stored above.
                            LoginHelper.updateUser(context, user_id);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });


                } catch (Exception e) {
                    // Only the failure of the profile write reaches here. A failure inside the
                    // bank list was already handled by the inner catch.
                    e.printStackTrace();
                    // This guard stops an exception thrown by post itself, such as from a null
                    // loginBar, from escaping the worker thread. In that case neither callback
                    // runs.
                    try {
                        loginBar.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
                    } catch (Exception inner) {
                        inner.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 同步保存用户信息到 SharedManager
     */
    public static void saveUserInfo(Context context, JSONObject data) {
        // Runs on the caller's thread and reads "uid" and "username". Compared with the async
        // path, it stores no IM token, access token or alipay fields, and it calls neither
        // updateUser nor analytics.
        int uid = parseIntSafe(JsonFormat.getJSONString(data, "uid"));
        String userName = JsonFormat.getJSONString(data, "username");
        String email = JsonFormat.getJSONString(data, "email");
        String phone = JsonFormat.getJSONString(data, "phone");
        String qq = JsonFormat.getJSONString(data, "qq");
        String weixin = JsonFormat.getJSONString(data, "weixin");
        String balance = JsonFormat.getJSONString(data, "balance");
        String pic = JsonFormat.getJSONString(data, "head_pic");
        int shop_id = parseIntSafe(JsonFormat.getJSONString(data, "shop_id"));
        String bank_account = JsonFormat.getJSONString(data, "bank_account");
        int bank_id = parseIntSafe(JsonFormat.getJSONString(data, "bank_id"));
        String realname = JsonFormat.getJSONString(data, "realname");
        String city = JsonFormat.getJSONString(data, "city");
        String area = JsonFormat.getJSONString(data, "area");
        String province = JsonFormat.getJSONString(data, "province");
        int city_id = parseIntSafe(JsonFormat.getJSONString(data, "city_id"));
        int area_id = parseIntSafe(JsonFormat.getJSONString(data, "area_id"));
        int province_id = parseIntSafe(JsonFormat.getJSONString(data, "province_id"));
        int isVip = parseIntSafe(JsonFormat.getJSONString(data, "isvip"));
        int auth_realname = parseIntSafe(JsonFormat.getJSONString(data, "auth_realname"));
        int auth_email = parseIntSafe(JsonFormat.getJSONString(data, "auth_email"));
        int auth_mobile = parseIntSafe(JsonFormat.getJSONString(data, "auth_mobile"));
        int auth_bank = parseIntSafe(JsonFormat.getJSONString(data, "auth_bank"));
        // auth_bank_deposit is written only by this path.
        int auth_bank_deposit = parseIntSafe(JsonFormat.getJSONString(data, "auth_bank_deposit"));
        int card_status = parseIntSafe(JsonFormat.getJSONString(data, "card_status"));
        String vipname = JsonFormat.getJSONString(data, "vipname");
        // The bind flags are parsed from strings here, unlike the getJSONInt reads in
        // saveUserInfoAsync.
        int is_bind_qq = parseIntSafe(JsonFormat.getJSONString(data, "is_bind_qq"));
        int is_bind_wx = parseIntSafe(JsonFormat.getJSONString(data, "is_bind_wx"));
        int is_bind_sina = parseIntSafe(JsonFormat.getJSONString(data, "is_bind_sina"));
        String auth_email_address = JsonFormat.getJSONString(data, "auth_email_address");
        String w_level = JsonFormat.getJSONString(data, "w_level");
        String e_level = JsonFormat.getJSONString(data, "e_level");
        String shop_name = JsonFormat.getJSONString(data, "shop_name");
        String identity = JsonFormat.getJSONString(data, "identity");
        // is_security_code is the one flag in this group read directly as an int. It is stored as
        // text at 321.
        int is_security_code = JsonFormat.getJSONInt(data, "is_security_code");
        // Four hide flags are read here, but the async path stores only the phone one.
        int is_hide_qq = parseIntSafe(JsonFormat.getJSONString(data, "is_hide_qq"));
        int is_hide_mobile = parseIntSafe(JsonFormat.getJSONString(data, "is_hide_mobile"));
        int is_hide_weixin = parseIntSafe(JsonFormat.getJSONString(data, "is_hide_weixin"));
        int is_hide_email = parseIntSafe(JsonFormat.getJSONString(data, "is_hide_email"));
        String leader = JsonFormat.getJSONString(data, "leader");
        String taskNum = JsonFormat.getJSONString(data, "card_task_num");
        String taskCashSum = JsonFormat.getJSONString(data, "card_task_cash_sum");
        String hireNum = JsonFormat.getJSONString(data, "card_hire_num");
        int cardHideUserName = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_user_name"));
        int cardHidePhone = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_phone"));
        int cardHideWeixin = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_weixin"));
        int cardHideEmail = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_email"));
        int cardHideCredit = parseIntSafe(JsonFormat.getJSONString(data, "card_hide_credit"));
        int auth_new = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "auth_new"));
        String companyName = JsonFormat.getJSONString(data, "company_name");
        // username_edit is read as an int and written only by this path.
        int username_edit = JsonFormat.getJSONInt(data, "username_edit");
        int up_status = parseIntSafe(JsonFormat.getJSONString(data, "up_status"));
        // The boolean is folded to 1 or 0 before storage, matching the async path.
        int imIsShow = JsonFormat.getJSONBoolean(data, "is_no_vip_online_chat") ? 1 : 0;
        String nick_name = JsonFormat.getJSONString(data, "nickname");
        // The password field is read as an int, and at 372 it is stored as its decimal text.
        int password = JsonFormat.getJSONInt(data, "password");
        // The preferences are fetched only after every field has been read, so a throw during
        // parsing above leaves storage untouched.
        SharedManager sp = SharedManager.getInstance(context);
        // 保存银行卡列表JSON
        try {
            List<BankListData> bankList = new ArrayList<>();
            JSONArray bankArray = JsonFormat.getJSONArray(data, "bank_list");
            for (int i = 0, len = bankArray.length(); i < len; i++) {
                BankListData bankData = new BankListData();
                JSONObject obj = bankArray.getJSONObject(i);
                bankData.setBank_a_id(JsonFormat.getJSONString(obj, "bank_a_id"));
                bankData.setBank_id(JsonFormat.getJSONString(obj, "bank_id"));
                bankData.setBank_account(JsonFormat.getJSONString(obj, "bank_account"));
                bankData.setBank_name(JsonFormat.getJSONString(obj, "bank_name"));
                bankData.setReal_name(JsonFormat.getJSONString(obj, "real_name"));
                bankList.add(bankData);
            }
            // An empty list is stored as "", the same as in the async path.
            String bankJson = bankList.size() > 0 ? new Gson().toJson(bankList) : "";
            sp.setBankListJson(bankJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp.setCompanyName(companyName);
        sp.set_Is_new_auth(auth_new);
        sp.setLeader(leader);
        sp.setIs_security_code(String.valueOf(is_security_code));
        sp.set_Realname_Type(identity);
        sp.setUser_Account(userName);
        sp.setUser_Icon(pic);
        sp.setVipName(vipname);
        sp.setWkRank(w_level);
        sp.setGzRank(e_level);
        sp.set_Balance(balance);
        sp.set_area(area);
        sp.set_province(province);
        sp.set_city(city);
        sp.set_city_id(String.valueOf(city_id));
        sp.set_province_id(String.valueOf(province_id));
        sp.set_area_id(String.valueOf(area_id));
        sp.setIs_Vip(isVip);
        sp.setCreatedBusCard(card_status);
        sp.set_Shopname(shop_name);
        sp.set_phone(phone);
        sp.set_Realname(realname);
        sp.set_Bank(bank_account);
        sp.set_email(email);
        sp.set_Auth_bank(auth_bank);
        sp.set_Auth_email(auth_email);
        sp.set_Auth_mobile(auth_mobile);
        sp.set_Auth_realname(auth_realname);
        sp.set_BankId(String.valueOf(bank_id));
        // uid was parsed to an int, so an empty "uid" is stored as "0".
        sp.setUser_Id(String.valueOf(uid));
        sp.set_qq(qq);
        sp.set_weixin(weixin);
        sp.setIs_Shop(String.valueOf(shop_id));
        // The QQ, email and WeChat hide flags are written only here. saveUserInfoAsync writes only
        // the phone flag.
        sp.setIs_hide_qq(is_hide_qq);
        sp.setIs_hide_phone(is_hide_mobile);
        sp.setIs_hide_email(is_hide_email);
        sp.setIs_hide_weixin(is_hide_weixin);
        sp.setUsernameEdit(username_edit);
        sp.setIsBindQQ(is_bind_qq);
        sp.setIsBindWeibo(is_bind_sina);
        sp.setIsBindWeixin(is_bind_wx);
        // The "auth_email_address" value is stored under the UnAuthEmail preference.
        sp.setUnAuthEmail(auth_email_address);
        sp.setCardHideCredit(cardHideCredit);
        sp.setCardHideEmail(cardHideEmail);
        sp.setCardHidePhone(cardHidePhone);
        sp.setCardHideUserName(cardHideUserName);
        sp.setCardHideWeixin(cardHideWeixin);
        sp.setTaskNum(taskNum);
        sp.setTaskCashSum(taskCashSum);
        sp.setHireNum(hireNum);
        sp.set_auth_bank_deposit(auth_bank_deposit);
        sp.setShop_status(String.valueOf(up_status));
        sp.setImIsShow(imIsShow);
        sp.setNick_name(nick_name);
        sp.setPassWord(String.valueOf(password));
    }

    /**
     * TextUtils.isEmpty covers both null and "", so both return 0 without calling the converter.
     * Any other text, including whitespace, is passed to stringToInteger unchanged.
     */
    private static int parseIntSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return com.norreza.epwk_lib.util.TypeConversionUtil.stringToInteger(value);
    }

    /**
     * 解析实名认证数据，不写 SharedManager
     */
    public static RealName parseRealName(JSONObject shopInfoData) {

        // Each conversion that can throw has its own try, so one bad field falls back to a default
        // without losing the others.
        RealName mRealName = new RealName();

        String identity = JsonFormat.getJSONString(shopInfoData, "identity");
        String id_pic = JsonFormat.getJSONString(shopInfoData, "id_pic");
        String realname = JsonFormat.getJSONString(shopInfoData, "realname");
        String id_card = JsonFormat.getJSONString(shopInfoData, "id_card");
        String id_pic_back = JsonFormat.getJSONString(shopInfoData, "id_pic_back");
        String leader = JsonFormat.getJSONString(shopInfoData, "leader");

        String leader_pic = JsonFormat.getJSONString(shopInfoData, "leader_pic");
        String leader_pic_back = JsonFormat.getJSONString(shopInfoData, "leader_pic_back");
        String leader_card = JsonFormat.getJSONString(shopInfoData, "leader_card");
        String is_long = JsonFormat.getJSONString(shopInfoData, "is_long");
        String company_name = JsonFormat.getJSONString(shopInfoData, "company_name");

        long end_time = 0;

        try {
            // If the conversion throws, end_time stays 0, and it is still scaled below.
            end_time = TypeConversionUtil.stringToLong(
                    JsonFormat.getJSONString(shopInfoData, "end_time")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An empty or missing status gives 0 through parseIntSafe. The -1 is used only when
            // the conversion itself throws.
            mRealName.setAuth_status(
                    parseIntSafe(JsonFormat.getJSONString(shopInfoData, "auth_status"))
            );
        } catch (Exception e) {
            mRealName.setAuth_status(-1);
        }

        try {
            // auth_new defaults to 0 when its conversion throws.
            mRealName.setAuth_new(
                    TypeConversionUtil.stringToInteger(
                            JsonFormat.getJSONString(shopInfoData, "auth_new")
                    )
            );
        } catch (Exception e) {
            mRealName.setAuth_new(0);
        }

        // The hand-held photo fields are set inside their own try, so a failure here leaves them
        // unset while every other field is still filled.
        try {
            String leaderPicHand =
                    JsonFormat.getJSONString(shopInfoData, "leader_pic_hand");

            String idPicHand =
                    JsonFormat.getJSONString(shopInfoData, "id_pic_hand");

            mRealName.setLeader_pic_hand(leaderPicHand);
            mRealName.setId_pic_hand(idPicHand);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String zone = JsonFormat.getJSONString(shopInfoData, "zone");

        // Converts end_time from seconds to milliseconds. For example, 1500 becomes 1500000, and a
        // missing value stays 0.
        mRealName.setEnd_time(end_time * 1000L);
        mRealName.setId_card(id_card);
        mRealName.setId_pic(id_pic);
        mRealName.setId_pic_back(id_pic_back);
        mRealName.setIdentity(identity);
        mRealName.setRealname(realname);
        mRealName.setLeader(leader);
        mRealName.setZone(zone);

        mRealName.setLeader_pic(leader_pic);
        mRealName.setLeader_pic_back(leader_pic_back);
        mRealName.setLeader_card(leader_card);
        mRealName.setIs_long(is_long);
        mRealName.setCompany_name(company_name);

        return mRealName;
    }

    /**
     * Reads fields much like parseRealName, but end_time is stored unscaled. Only
     * NumberFormatException is caught around its conversion, so any other exception from
     * stringToLong reaches the caller.
     */
    public static AuthShop parseAuthShop(JSONObject shopInfoData) {

        AuthShop mRealName = new AuthShop();

        String identity = JsonFormat.getJSONString(shopInfoData, "identity");
        String id_pic = JsonFormat.getJSONString(shopInfoData, "id_pic");
        String realname = JsonFormat.getJSONString(shopInfoData, "realname");
        String id_card = JsonFormat.getJSONString(shopInfoData, "id_card");
        String id_pic_back = JsonFormat.getJSONString(shopInfoData, "id_pic_back");
        String leader = JsonFormat.getJSONString(shopInfoData, "leader");
        long end_time = 0;
        try {
            end_time = TypeConversionUtil.stringToLong(
                    JsonFormat.getJSONString(shopInfoData, "end_time")
            );
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // up_status uses parseIntSafe, so a missing value becomes 0.
        int up_status = parseIntSafe(
                JsonFormat.getJSONString(shopInfoData, "up_status"));
        String zone = JsonFormat.getJSONString(shopInfoData, "zone");

        String shopName = JsonFormat.getJSONString(shopInfoData, "shop_name");
        String shopDesc = JsonFormat.getJSONString(shopInfoData, "shop_desc");
        mRealName.setEnd_time(end_time);
        mRealName.setId_card(id_card);
        mRealName.setId_pic(id_pic);
        mRealName.setId_pic_back(id_pic_back);
        mRealName.setIdentity(identity);
        mRealName.setRealname(realname);
        mRealName.setLeader(leader);
        mRealName.setZone(zone);
        mRealName.setUpstatus(up_status);
        mRealName.setShopName(shopName);
        mRealName.setShopDesc(shopDesc);

        return mRealName;
    }

    /**
     * Fills a RealnameAndBank from the JSON. end_time is kept as the raw string, with no numeric
     * conversion.
     */
    public static RealnameAndBank parseRealnameAndBank(JSONObject shopInfoData) {

        RealnameAndBank real = new RealnameAndBank();

        String id_pic = JsonFormat.getJSONString(shopInfoData, "id_pic");
        String realname = JsonFormat.getJSONString(shopInfoData, "realname");
        String id_card = JsonFormat.getJSONString(shopInfoData, "id_card");
        String id_pic_back = JsonFormat.getJSONString(shopInfoData, "id_pic_back");
        String bank_num = JsonFormat.getJSONString(shopInfoData, "bank_num");

        String end_time = JsonFormat.getJSONString(shopInfoData, "end_time");

        // auth_status starts at -1 and keeps that value if its conversion throws.
        // realname_new_review likewise keeps 0.
        int auth_status = -1;
        int realname_new_review = 0;

        try {
            // This conversion and the one at 526 skip parseIntSafe, so an empty string is handed
            // straight to stringToInteger.
            auth_status = TypeConversionUtil.stringToInteger(
                    JsonFormat.getJSONString(shopInfoData, "auth_status")
            );
        } catch (Exception e) {
        }

        try {
            realname_new_review = TypeConversionUtil.stringToInteger(
                    JsonFormat.getJSONString(shopInfoData, "realname_new_review")
            );
        } catch (Exception e) {
        }

        real.setEnd_time(end_time);
        real.setId_card(id_card);
        real.setId_pic(id_pic);
        real.setId_pic_back(id_pic_back);
        real.setRealname(realname);
        real.setBank_num(bank_num);

        real.setAuth_status(auth_status);
        real.setRealname_new_review(realname_new_review);

        return real;
    }

    /**
     * 保存登录接口返回的基本信息
     */
    public static void saveLoginInfo(Context context, UserLoginBean model) {
        // Every value comes from the login bean, and the id is passed through as the bean's string
        // without any parsing.
        SharedManager spNew = SharedManager.getInstance(context);
        // The user id is stored before updateUser is called. The access token, IM token, phone
        // and account are written after that call returns.
        spNew.setUser_Id(model.getUid());
        com.norreza.employer.android.service.LoginHelper.updateUser(context, model.getUid());
        spNew.setUser_Access_Token(model.getAccess_token());
        spNew.setRong_Token(model.getIm_token());
        spNew.set_phone(model.getMobile());
        spNew.setUser_Account(model.getUsername());
    }

    /**
     * 保存用户头像地址
     */
    public static void saveUserIcon(Context context, JSONObject data) {
        // The avatar comes from the "pic" key here, whereas both profile savers read "head_pic".
        String userIcon = JsonFormat.getJSONString(data, "pic");
        SharedManager spNew = SharedManager.getInstance(context);
        spNew.setUser_Icon(userIcon);
        // The sync runs after the write, because syncImUserInfo reads the avatar back from the
        // stored preferences.
        syncImUserInfo(spNew);
    }

    /**
     * 同步融云用户资料（头像/昵称）
     */
    private static void syncImUserInfo(SharedManager spNew) {
        // Builds the IM user from stored id, name and avatar. Any exception is logged and
        // swallowed, so the avatar that saveUserIcon already stored stays in place.
        try {
            final String shopName = spNew.getShopname();
            // The shop name is preferred. When it is empty, the stored account name is shown
            // instead.
            final String displayName = TextUtil.isEmpty(shopName) ? spNew.getUser_Account() : shopName;
            final UserInfo u = new UserInfo(spNew.getUser_Id(), displayName, Uri.parse(spNew.getUser_Icon()));
            ChatManager.getInstance().refreshUserInfo(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
