/*
 * Keeps the logged-in user's profile, verification flags, privacy switches and assorted app state
 * in one private SharedPreferences file, reached through a process-wide singleton. Almost every
 * method pair is a getter that returns the stored value or a fixed default, and a setter that
 * writes one key, mostly through apply() but in a few places through commit(). Contact and
 * location fields and the balance pass through encode and decode, which wrap UCenter's encode and
 * decode with a doubling-and-halving step. clean() wipes the file at logout but writes back the
 * account, the remembered password when that flag is set, the service send array and the
 * IS_LOAG_WEIKE value, then posts a logout event. setServiceSend and clearServiceSendData keep a
 * JSON array of per-service timestamps that survives logout.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.eventbus.EventBusConfig;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, because the constructor is private; all callers therefore
 * share one settings object and one backing file.
 */
public class SharedManager {

    /* 用户id */
    private static final String USER_ID_KEY = "USER_ID";

    /* 用户access */
    private static final String USER_ACCESS_TOKEN_KEY = "USER_ACCESS_TOKEN";

    /* 用户账号信息key */
    private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT";

    /* 用户手机信息key */
    private static final String USER_PHONE_KEY = "USER_PHONE";

    /* 用户邮件信息key */
    private static final String USER_EMAIL_KEY = "USER_EMAIL";

    /* 用户密码信息key */

    private static final String USER_PASSWORD_KEY = "USER_PASSWORD";

    /* 用户icon信息key */
    private static final String USER_ICON_KEY = "USER_ICON";

    /* 用户昵称信息key */
    private static final String NICK_NAME = "NICK_NAME";

    /* 微信信息key */
    private static final String USER_WEIXIN = "USER_WEIXIN";
    
    /*隐藏微信*/
    private static final String CARD_HIDE_WEIXIN = "CARD_HIDE_WEIXIN";
    
    /*隐藏邮箱*/
    private static final String CARD_HIDE_EMAIL = "CARD_HIDE_EMAIL";
    
    /*隐藏手机号码*/
    private static final String CARD_HIDE_PHONE = "CARD_HIDE_PHONE";
    
    /*隐藏用户实名*/
    private static final String CARD_HIDE_USER_NAME = "CARD_HIDE_USER_NAME";
    
    /*隐藏接单等级*/
    private static final String CARD_HIDE_CREDIT = "CARD_HIDE_CREDIT";

    /* 用户QQ信息key */
    private static final String QQ_KEY = "QQ";

    /* 用户居住地信息key */
    private static final String USER_RESIDENCY = "USER_RESIDENCY";

    /*真实姓名*/
    private static final String REALNAME_KEY = "REAL_NAME";
    
    /*银行账号*/
    private static final String BANK_NUM_KEY = "BANK_ACCOUNT";

    /* 漏洞设置 */
    private static final String IS_SECURITY_CODE = "is_security_code";
    
    /*用户信息完整度,4是只补了真实姓名和手机号*/
    private static final String AUTH_REALNAME_KEY = "AUTH_REALNAME";
    
    /**
     * Stored as an int, 0 when never written; the same holds for the other AUTH_* keys below.
     */
    private static final String AUTH_MOBILE_KEY = "AUTH_MOBILE";
    
    private static final String AUTH_EMAIL_KEY = "AUTH_EMAIL";
    
    private static final String AUTH_BANK_KEY = "AUTH_BANK";
    
    /*是否提现教程*/
    private static final String AUTH_BANK_DEPOSIT = "auth_bank_deposit";
    
    /**
     * Read and written as an int, like the other AUTH_* keys, with 0 when absent.
     */
    private static final String AUTH_REALNAME_BANK_KEY = "AUTH_REALNAME_BANK";

    /* 用户籍贯信息key */

    private static final String USER_AREA = "USER_AREA";

    /* 用户籍贯省id信息key */

    private static final String USER_PROVINCE_ID = "PROVINCE_ID";

    /* 用户籍贯id信息key */

    private static final String USER_AREA_ID = "USER_AREA_ID";

    /* 用户居住地市id信息key */

    private static final String USER_CITY_ID = "USER_CITY_ID";

    /* 用户居住地省信息key */

    private static final String USER_PROVINCE = "USER_PROVINCE";

    /* 用户居住地市信息key */

    private static final String USER_CITY = "USER_CITY";

    /* 用户登录时间key */

    private static final String USER_LOGIN_TIME_KEY = "USER_LOGIN_TIME";

    /* 用户注册时间key */

    private static final String USER_REGISTER_TIME_KEY = "USER_REGISTER_TIME";
    
    /*
     * hx_key
     * 
     */
    private static final String CHAT_UID = "CHAT_UID";

    /* 是否第一次打开应用key */

    private static final String IS_UPDATE_KEY = "IS_UPDATE";

    /**
     * Unlike IS_UPDATE_KEY, which holds a boolean, this key holds a String, and its getter returns
     * "" when nothing is stored.
     */
    private static final String IS_UPDATE_GUZHU = "IS_UPDATE_GUZHU";

    /* 用户余额key */

    private static final String USER_BALANCE_KEY = "USER_BALANCE";

    /* 银行id key */

    private static final String BANK_ID_KEY = "BANK_ID";

    /* 公司名key */

    private static final String COMPANY_NAME_KEY = "COMPANY_NAME_KEY";

    /* 是否是VIP */

    private static final String IS_VIP_KEY = "IS_VIP";

    /* VIP名称 */

    private static final String VIP_NAME_KEY = "VIP_NAME";

    /* 是否修改过名称 */

    private static final String USERNAME_EDIT = "username_edit";

    /* 店铺名 */

    private static final String SHOP_NAME = "SHOP_NAME";

    /* 实名认证类型key */

    private static final String REALNAME_TYPE = "real_name_type";

    /* 保存用户行为
     * 
     * 格式为JSON数组,每项包含 "cat", "k", "lm", "randkey", "t", "uid"
     * 
     * */
    private static final String USERBEHAVIOR = "USERBEHAVIOR";

    /* 银行列表key */

    private static final String BANK_LIST = "BANK_LIST";

    /* 雇主等级key */

    private static final String GZ_RANK_KEY = "GZ_RANK";

    /* 网赚等级key */

    private static final String WK_RANK_KEY = "WK_RANK";

    /* 是否记住密码 */

    private static final String REMEMBER = "REMEMBER";

    /* 密码缓存 */

    private static final String PASSWORD = "PASSWORD";

    /* 实名认证是否显示key */

    private static final String IS_NEW_AUTH_KEY = "IS_NEW_AUTH";

    /*
     * 需要计算任务数的service
     */
    private static final String SERVICESENDARR = "SERVICESENDARR";

    /**
     * Listed in clean() among the values written back after the wipe, so it outlives logout.
     */
    private static final String IS_LOAG_WEIKE = "IS_LOAG_WEIKE";
    /*
     * 0有保护,1无保护
     */
    private static final String IS_HIDE_QQ = "IS_HIDE_QQ";
    /*
     * 0有保护,1无保护
     */
    private static final String IS_HIDE_PHONE = "IS_HIDE_PHONE";
    /*
     * 0有保护,1无保护
     */
    private static final String IS_HIDE_EMAIL = "IS_HIDE_EMAIL";
    /*
     * 0有保护,1无保护
     */
    private static final String IS_HIDE_WEIXIN = "IS_HIDE_WEIXIN";

    /*
     * 接包数量
     */
    private static final String TASK_NUM = "TASK_NUM";
    /*
     * 用户拥有资金
     */
    private static final String TASK_CASH_SUM = "TASK_CASH_SUM";

    /*
     * leader
     */
    private static final String LEADER = "LEADER";
//广告可以展示几次
    private static final String IS_SHOWED = "is_showed";
//未认证邮箱
    private static final String UN_AUTH_EMAIL = "UN_AUTH_EMAIL";

    /**
     * Written through an int accessor, 0 when absent.
     */
    private static final String ISCREATEDBUSCARD = "ISCREATEDBUSCARD";

    private static final String IS_BIND_QQ = "IS_BIND_QQ";

    private static final String IS_BIND_WEIXIN = "IS_BIND_WEIXIN";

    private static final String IS_BIND_WEIBO = "IS_BIND_WEIBO";

    /**
     * Returned as a String whose default is "0", not as an int like the bind flags above.
     */
    private static final String SHOP_STATUS = "shop_status";

    //shop_id

    private static final String IS_SHOP = "shop_id";
    //jpush次数
    private static final String JPUSH = "JPUSH";
    //是否有会话列表里面的红点
    private static final String MSG_STATE = "MSG_STATE";
    /**
     * Only read in this class, through getSendTime; no setter here writes it.
     */
    private static final String SEND_TIME = "SEND_TIME";
    //指数的排行
    private static final String HIRENUM = "HIRENUM";

    private static final String SEARCH_HOT_CLASSIFY = "SEARCH_HOT_CLASSIFY";
    private static final String INDUS_ID = "indus_id";
    private static final String INDUS_ID_NAME = "indus_id_name";
    /**
     * setRong_Token never stores an empty value, so this key is removed only by clean or cleanAll.
     */
    private static final String RONG_TOKEN = "RONG_TOKEN";
    //支付宝支付方式的展示信息
    private static final String ALIPAY_TITLE = "ALIPAY_TITLE";
    private static final String ALIPAY_DESC = "ALIPAY_DESC";
    private static final String ALIPAY_IMG = "ALIPAY_IMG";
    /**
     * Holds whatever string setUserInfoJson receives; this class neither parses nor validates it.
     */
    private static final String USER_INFO_JSON = "USER_INFO_JSON";

    /*举报请求回来次数*/
    private static final String IS_SECOND_UPDATE_NOTICE = "IS_SECOND_UPDATE_NOTICE";
    /*是否发了消息*/
    private static final String IM_IS_SHOW = "IM_IS_SHOW";

    /**
     * The constructor reads this name once, so reassigning the public field after the singleton
     * exists does not change which file settings points to.
     */
    public String PREFS_NAME = "epwk.info";

    /**
     * Created lazily by the first getInstance call and reused for the rest of the process.
     */
    private static SharedManager instance = null;

    /**
     * Public, so callers can read and write keys directly; such writes skip the encode step the
     * typed setters apply.
     */
    public SharedPreferences settings;

    /**
     * Always the application context handed over by getInstance, and passed on to
     * UCenter.getInstance in encode and decode.
     */
    private Context mContext;

    /**
     * Runs only from getInstance, which passes the application context, so no Activity is kept
     * alive by the singleton.
     */
    private SharedManager(Context context) {
        this.mContext = context;
        // The file is opened once, and every accessor uses this
        // cached instance.
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The input is joined to itself before encoding, for example "abc" becomes "abcabc". decode
     * later keeps the first half of UCenter's output, which gives back "abc" when UCenter's decode
     * reverses its encode. Any exception is printed and "" is returned, and the calling setter
     * then stores "".
     */
    private String encode(String str) {
        String encode = "";
        try {
            encode = UCenter.getInstance(mContext).encode(str + str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * The first call fixes the context. Later calls return the same object whatever context they
     * pass.
     */
    public static SharedManager getInstance(Context context) {
        if (instance == null)
            instance = new SharedManager(context.getApplicationContext());
        return instance;
    }


    /**
     * The values to keep are read before clear() because the clear removes them. Each setter then
     * opens its own editor. Edits reach the in-memory map in call order, so the restored values
     * land after the clear even when it went through apply().
     */
    public void clean() {
        String sendArr = getServiceSendArr();
        String loadWeike = getIs_Load_weike();
        SharedPreferences.Editor edit = settings.edit();
        // With remember on, the password is read already decoded and setUser_PWD encodes it again.
        // The remember flag itself must be set back explicitly, since the clear removed it.
        if (getRemember()) {
            String user_account = getUser_Account();
            String user_pwd = getUser_PWD();
            // If the account is empty it stays cleared, because setUser_Account ignores empty
            // strings.
            edit.clear().apply();
            setUser_Account(user_account);
            setUser_PWD(user_pwd);
            setRemember(true);
        } else {
            String user_account = getUser_Account();

            // Here commit() writes the cleared file to disk before returning, while the remember
            // branch uses the asynchronous apply().
            edit.clear().commit();
            setUser_Account(user_account);
        }
        //退出登录后需要保留的字段
        setServiceSendArr(sendArr);
        setIs_Load_weike(loadWeike);
        // Posted after the restore writes, so subscribers that read this manager already see the
        // kept account and service data.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGINOUT_SUCCESS));
    }

    /**
     * Wipes every key, including those clean() keeps, and posts no logout event.
     */
    public void cleanAll() {
        SharedPreferences.Editor edit = settings.edit();
        edit.clear().apply();
    }


    /**
     * 第一条记录超过一天时清空记录接取任务数的存储
     */
    public void clearServiceSendData(){
        // Only element 0 is checked. That is the first service_id ever stored, because
        // setServiceSend refreshes matching entries in place and appends new ones. When its age
        // exceeds 86,400,000 ms (24 × 3600 × 1000) the whole array is reset to "", newer entries
        // included. For example, a timestamp 90,000,000 ms old triggers the reset. An entry with
        // no timeStamp counts as 0, so it always triggers the reset.
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        String serviceSendArr = getServiceSendArr();
        // Nothing is stored yet, or the last reset left "", so there is nothing to age out.
        if(TextUtils.isEmpty(serviceSendArr)){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(serviceSendArr);
            if(jsonArray.length() > 0 ){
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                long timeStamp = jsonObject.optLong("timeStamp", 0);
                if(timeMillis - timeStamp > 24*3600*1000){
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putString(SERVICESENDARR, "");
                    edit.apply();
                }
            }
        } catch (JSONException e) {
            // Unparseable stored text is left unchanged here, unlike getUserBehaviorArr, which
            // replaces it.
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of encode: UCenter's decode output is cut to its first half, undoing the
     * self-concatenation. For an odd length the half rounds down. Any exception, including from
     * the substring, yields "".
     */
    public String decode(String str) {
        String decode = "";
        try {
            decode = UCenter.getInstance(mContext).decode(str);
            return decode.substring(0, decode.length() / 2);
        } catch (Exception e) {
            decode = "";
        }
        return decode;
    }


    /**
     * 保存用户行为
     *
     * @param jsonArray
     */
    public void setUserBehaviorArr(JSONArray jsonArray) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USERBEHAVIOR, jsonArray.toString());
        edit.apply();
    }

    /**
     * A missing or empty value gives a new empty array. Stored text that fails to parse is
     * overwritten with "[]", so later reads stop failing, and the old behavior records are lost.
     */
    public JSONArray getUserBehaviorArr() {
        JSONArray jsonArray;
        String userBehavior = settings.getString(USERBEHAVIOR, "");
        if (TextUtils.isEmpty(userBehavior)) {
            jsonArray = new JSONArray();
        } else {
            try {
                jsonArray = new JSONArray(userBehavior);
            } catch (JSONException e) {
                e.printStackTrace();
                setUserBehaviorArr(new JSONArray());
                jsonArray = new JSONArray();
            }
        }
        return jsonArray;
    }

    //广告可以展示几次
    public int getShowCount() {
        int isShowed = settings.getInt(IS_SHOWED, 0);
        return isShowed;
    }

    /**
     * Takes no argument: it reads the current count, adds one and writes it back. For example, 2
     * becomes 3.
     */
    public void setShowCount() {
        SharedPreferences.Editor edit = settings.edit();
        int showCount = getShowCount() + 1;
        edit.putInt(IS_SHOWED, showCount);
        edit.apply();
    }

    public String get_alipay_title() {
        // This default title is returned until a non-empty title is stored.
        String alipay_title = settings.getString(ALIPAY_TITLE, "支付宝钱包支付");
        return alipay_title;
    }

    public void set_alipay_title(String alipay_title) {
        // Empty titles are ignored, so the previous value or the default stays. set_alipay_desc
        // has no such check and does store "".
        if (!alipay_title.equals("")) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(ALIPAY_TITLE, alipay_title);
            edit.apply();
        }
    }

    public String get_alipay_desc() {
        String alipay_desc = settings.getString(ALIPAY_DESC, "推荐支付宝用户使用");
        return alipay_desc;
    }

    public void set_alipay_desc(String alipay_desc) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ALIPAY_DESC, alipay_desc);
        edit.apply();
    }

    public String get_alipay_img() {
        // The built-in image address is returned until a non-empty value is saved.
        String alipay_img = settings.getString(ALIPAY_IMG, "https://t.alipayobjects.com/tfscom/T1kONfXmtoXXXXXXXX.png");
        return alipay_img;
    }

    public void set_alipay_img(String alipay_img) {
        // Same empty-string guard as set_alipay_title.
        if (!alipay_img.equals("")) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(ALIPAY_IMG, alipay_img);
            edit.apply();
        }
    }

    public String getUserInfoJson() {
        String user_info = settings.getString(USER_INFO_JSON, "");
        return user_info;
    }

    public void setUserInfoJson(String user_info) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_INFO_JSON, user_info);
        edit.apply();
    }

    /**
     * An int flag, 0 when never stored and again 0 after clean().
     */
    public int get_auth_bank_deposit() {
        int auth_bank_deposit = settings.getInt(AUTH_BANK_DEPOSIT, 0);
        return auth_bank_deposit;
    }

    public void set_auth_bank_deposit(int auth_bank_deposit) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_BANK_DEPOSIT, auth_bank_deposit);
        edit.apply();
    }

    public int get_Auth_realname() {
        int auth_realname = settings.getInt(AUTH_REALNAME_KEY, 0);
        return auth_realname;
    }

    public void set_Auth_realname(int auth_realname) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_REALNAME_KEY, auth_realname);
        edit.apply();
    }

    /**
     * Despite its name the value is an int counter, 0 until set.
     */
    public int getIsSecondNotice() {
        int isSecond = settings.getInt(IS_SECOND_UPDATE_NOTICE, 0);
        return isSecond;
    }

    public void setIsSecondNotice(int isSecond) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_SECOND_UPDATE_NOTICE, isSecond);
        edit.apply();
    }

    public int get_Auth_mobile() {
        int auth_mobile = settings.getInt(AUTH_MOBILE_KEY, 0);
        return auth_mobile;
    }

    public void set_Auth_mobile(int auth_mobile) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_MOBILE_KEY, auth_mobile);
        edit.apply();
    }


    public int get_Auth_email() {
        int auth_email = settings.getInt(AUTH_EMAIL_KEY, 0);
        return auth_email;
    }

    public void set_Auth_email(int auth_email) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_EMAIL_KEY, auth_email);
        edit.apply();
    }


    public int get_Auth_bank() {
        int auth_bank = settings.getInt(AUTH_BANK_KEY, 0);
        return auth_bank;
    }

    public void set_Auth_bank(int auth_bank) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_BANK_KEY, auth_bank);
        edit.apply();
    }

    /**
     * An int flag kept apart from AUTH_REALNAME and AUTH_BANK; each of the three is set on its
     * own.
     */
    public int get_Auth_realname_bank() {
        int auth_realname_bank = settings.getInt(AUTH_REALNAME_BANK_KEY, 0);
        return auth_realname_bank;
    }

    public void set_Auth_realname_bank(int auth_realname_bank) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(AUTH_REALNAME_BANK_KEY, auth_realname_bank);
        edit.apply();
    }

    public int getIs_hide_qq() {
        // With nothing stored this returns 0, which the key's comment lists as protected. The same
        // default applies to the other IS_HIDE_* getters.
        int is_hide_qq = settings.getInt(IS_HIDE_QQ, 0);
        return is_hide_qq;
    }

    public void setIs_hide_qq(int is_hide_qq) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_HIDE_QQ, is_hide_qq);
        edit.apply();
    }

    public int getIs_hide_phone() {
        int is_hide_phone = settings.getInt(IS_HIDE_PHONE, 0);
        return is_hide_phone;
    }

    public void setIs_hide_phone(int is_hide_phone) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_HIDE_PHONE, is_hide_phone);
        edit.apply();
    }

    public int getIs_hide_email() {
        int is_hide_email = settings.getInt(IS_HIDE_EMAIL, 0);
        return is_hide_email;
    }

    public void setIs_hide_email(int is_hide_email) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_HIDE_EMAIL, is_hide_email);
        edit.apply();
    }

    public int getIs_hide_weixin() {
        int is_hide_weixin = settings.getInt(IS_HIDE_WEIXIN, 0);
        return is_hide_weixin;
    }

    public void setIs_hide_weixin(int is_hide_weixin) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_HIDE_WEIXIN, is_hide_weixin);
        edit.apply();
    }


    /**
     * The CARD_HIDE_* flags are separate keys from the IS_HIDE_* ones; writing one family does not
     * change the other.
     */
    public int getCardHideWeixin() {
        int cardHideWeixin = settings.getInt(CARD_HIDE_WEIXIN, 0);
        return cardHideWeixin;
    }

    public void setCardHideWeixin(int cardHideWeixin) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CARD_HIDE_WEIXIN, cardHideWeixin);
        edit.apply();
    }


    public int getCardHideEmail() {
        int cardHideEmail = settings.getInt(CARD_HIDE_EMAIL, 0);
        return cardHideEmail;
    }

    public void setCardHideEmail(int cardHideEmail) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CARD_HIDE_EMAIL, cardHideEmail);
        edit.apply();
    }


    public int getCardHidePhone() {
        int cardHidePhone = settings.getInt(CARD_HIDE_PHONE, 0);
        return cardHidePhone;
    }

    public void setCardHidePhone(int cardHidePhone) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CARD_HIDE_PHONE, cardHidePhone);
        edit.apply();
    }


    public int getCardHideUserName() {
        int cardHideUserName = settings.getInt(CARD_HIDE_USER_NAME, 0);
        return cardHideUserName;
    }

    public void setCardHideUserName(int cardHideUserName) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CARD_HIDE_USER_NAME, cardHideUserName);
        edit.apply();
    }


    public int getCardHideCredit() {
        int cardHideCredit = settings.getInt(CARD_HIDE_CREDIT, 0);
        return cardHideCredit;
    }

    public void setCardHideCredit(int cardHideCredit) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CARD_HIDE_CREDIT, cardHideCredit);
        edit.apply();
    }


    /**
     * 1无漏洞
     */
    public String getIs_security_code() {
        // A String, not an int like the other flags, so callers must compare against "1" or "0" as
        // text; "0" is returned when unset.
        String security_code = settings.getString(IS_SECURITY_CODE, "0");
        return security_code;
    }

    public void setIs_security_code(String key) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(IS_SECURITY_CODE, key);
        edit.apply();
    }

    public int getUsernameEdit() {
        // Defaults to 1 rather than 0, unlike most int flags in this class.
        int usernameEdit = settings.getInt(USERNAME_EDIT, 1);
        return usernameEdit;
    }

    public void setUsernameEdit(int usernameEdit) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(USERNAME_EDIT, usernameEdit);
        edit.apply();
    }

    /**
     * Without an access token this returns 1 whatever is stored. With a token it returns the
     * stored int, or -1 if none. So callers see three cases: 1 when logged out, -1 when logged in
     * but never set, and the stored value otherwise.
     */
    public int getImIsShow() {
        if (TextUtils.isEmpty(getUser_Access_Token())) {
            return 1;
        }
        int imIsShow = settings.getInt(IM_IS_SHOW, -1);
        return imIsShow;
    }

    public void setImIsShow(int imIsShow) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IM_IS_SHOW, imIsShow);
        edit.apply();
    }


    public int getIsBindQQ() {
        int isBindQQ = settings.getInt(IS_BIND_QQ, 0);
        return isBindQQ;
    }

    /**
     * Uses commit(), which writes to disk before returning, while the sibling bind setters use
     * apply().
     */
    public void setIsBindQQ(int isBindQQ) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_BIND_QQ, isBindQQ);
        edit.commit();
    }

    public int getIsBindWeixin() {
        int isBindWeixin = settings.getInt(IS_BIND_WEIXIN, 0);
        return isBindWeixin;
    }

    public void setIsBindWeixin(int isBindWeixin) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_BIND_WEIXIN, isBindWeixin);
        edit.apply();
    }

    public int getIsBindWeibo() {
        int isBindWeibo = settings.getInt(IS_BIND_WEIBO, 0);
        return isBindWeibo;
    }

    public void setIsBindWeibo(int isBindWeibo) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_BIND_WEIBO, isBindWeibo);
        edit.apply();
    }

    public int getCreatedBusCard() {
        int createdBusCard = settings.getInt(ISCREATEDBUSCARD, 0);
        return createdBusCard;
    }

    public void setCreatedBusCard(int createdBusCard) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ISCREATEDBUSCARD, createdBusCard);
        edit.apply();
    }

    public String getUnAuthEmail() {
        // Stored as plain text, unlike get_email, which decodes its value.
        return settings.getString(UN_AUTH_EMAIL, "");
    }

    public void setUnAuthEmail(String unAuthEmail) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(UN_AUTH_EMAIL, unAuthEmail);
        edit.apply();
    }

    public String getIndusIdName() {
        return settings.getString(INDUS_ID_NAME, "");
    }

    public void setIndusIdName(String indus_id_name) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(INDUS_ID_NAME, indus_id_name);
        edit.apply();
    }

    public String getIndusId() {
        return settings.getString(INDUS_ID, "");
    }

    public void setIndusId(String indus_id) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(INDUS_ID, indus_id);
        edit.apply();
    }

    /**
     * The listener receives changes to any key in this file. Removal must pass the same listener
     * instance.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        settings.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        settings.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * A fixed two-character prefix is added before encode doubles the text. For "p1" the prefix
     * plus "p1" is concatenated with itself and then encoded. getUser_PWD strips the prefix with
     * substring(2).
     */
    public void setUser_PWD(String pwd) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_PASSWORD_KEY, encode("加密" + pwd));
        edit.apply();
    }

    public String getUser_PWD() {
        String user_pwd = "";
        try {
            // If decode returns "" or a string shorter than two characters, substring throws, and
            // the empty catch leaves "".
            user_pwd = decode(settings.getString(USER_PASSWORD_KEY, "")).substring(2);
        } catch (Exception e) {
        }
        return user_pwd;

    }

    /**
     * A separate key from USER_PASSWORD_KEY. It is stored exactly as given, with no encode step,
     * and reads as "1" when absent.
     */
    public void setPassWord(String pwd) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(PASSWORD, pwd);
        edit.apply();
    }

    public String getPassWord() {
        return settings.getString(PASSWORD, "1");
    }


    /**
     * false when never set; clean() reads this to choose whether the password outlives logout.
     */
    public boolean getRemember() {
        boolean remember = settings.getBoolean(REMEMBER, false);
        return remember;

    }

    public void setRemember(boolean bool) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(REMEMBER, bool);
        edit.apply();
    }

    /**
     * Null or empty input is ignored, so an account can only be removed by clean or cleanAll.
     * clean() relies on this when it writes back an empty account.
     */
    public void setUser_Account(String str) {
        if (!TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(USER_ACCOUNT_KEY, str);
            edit.apply();
        }
    }

    public String getUser_Account() {
        return settings.getString(USER_ACCOUNT_KEY, "");

    }


    /**
     * Empty ids are ignored. setServiceSend appends this id to service ids, so an empty stored id
     * makes the entries shared by all users.
     */
    public void setUser_Id(String str) {
        if (!TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(USER_ID_KEY, str);
            edit.apply();
        }
    }

    public String getUser_Id() {
        return settings.getString(USER_ID_KEY, "");

    }

    public void set_Is_new_auth(int auth) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_NEW_AUTH_KEY, auth);
        edit.apply();
    }

    public int get_Is_new_auth() {
        int is_new_auth = settings.getInt(IS_NEW_AUTH_KEY, 0);
        return is_new_auth;
    }

    /**
     * Empty tokens are ignored, so the token disappears only through clean or cleanAll.
     * getImIsShow treats its absence as logged out.
     */
    public void setUser_Access_Token(String str) {
        if (!TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(USER_ACCESS_TOKEN_KEY, str);
            edit.apply();
        }
    }

    public String getUser_Access_Token() {
        return settings.getString(USER_ACCESS_TOKEN_KEY, "");

    }


    /**
     * Encoded through encode. get_phone decodes it and returns "" on any decoding failure.
     */
    public void set_phone(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_PHONE_KEY, encode(str));
        edit.apply();
    }

    public String get_phone() {
        return decode(settings.getString(USER_PHONE_KEY, ""));
    }

    public void set_email(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_EMAIL_KEY, encode(str));
        edit.apply();
    }

    public String get_email() {
        return decode(settings.getString(USER_EMAIL_KEY, ""));
    }

    public void setUser_Icon(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_ICON_KEY, str);
        edit.apply();
    }

    public String getUser_Icon() {
        return settings.getString(USER_ICON_KEY, "");
    }

    public void setNick_name(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(NICK_NAME, str);
        edit.apply();
    }

    public String getNick_name() {
        return settings.getString(NICK_NAME, "");
    }

    /**
     * The balance is kept as an encoded String, not a number; callers parse getBalance themselves.
     */
    public void set_Balance(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_BALANCE_KEY, encode(str));
        edit.apply();
    }

    public String getBalance() {
        return decode(settings.getString(USER_BALANCE_KEY, ""));
    }

    /**
     * Uses commit(), so the bank id is on disk when the method returns.
     */
    public void set_BankId(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(BANK_ID_KEY, str);
        edit.commit();
    }

    public String getBankId() {
        return settings.getString(BANK_ID_KEY, "");
    }

    /**
     * The raw JSON text is stored with commit(), with no parsing or validation here.
     */
    public void setBankListJson(String bankListJson) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(BANK_LIST, bankListJson);
        edit.commit();
    }

    public String getBankListJson() {
        return settings.getString(BANK_LIST, "");
    }

    public void setCompanyName(String company) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(COMPANY_NAME_KEY, company);
        edit.apply();
    }

    public String getCompanyName() {
        return settings.getString(COMPANY_NAME_KEY, "");
    }

    public void set_Realname(String realName) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(REALNAME_KEY, realName);
        edit.apply();
    }

    public String getRealname() {
        return settings.getString(REALNAME_KEY, "");
    }

    
    public void set_Bank(String bank) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(BANK_NUM_KEY, bank);
        edit.apply();
    }

    public String getBank() {
        return settings.getString(BANK_NUM_KEY, "");
    }
    
    public void set_weixin(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_WEIXIN, encode(str));
        edit.apply();
    }

    public String get_weixin() {
        return decode(settings.getString(USER_WEIXIN, ""));
    }

    public void set_qq(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(QQ_KEY, encode(str));
        edit.apply();
    }

    public String get_qq() {
        return decode(settings.getString(QQ_KEY, ""));
    }

    public void set_residency(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_RESIDENCY, encode(str));
        edit.apply();
    }

    public String get_residency() {
        return decode(settings.getString(USER_RESIDENCY, ""));
    }

    public void set_area(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_AREA, encode(str));
        edit.apply();
    }

    public String get_area() {
        return decode(settings.getString(USER_AREA, ""));
    }

    public void set_area_id(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_AREA_ID, encode(str));
        edit.apply();
    }

    public String get_area_id() {
        return decode(settings.getString(USER_AREA_ID, ""));
    }

    public void set_province(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_PROVINCE, encode(str));
        edit.apply();
    }

    public String get_province() {
        return decode(settings.getString(USER_PROVINCE, ""));
    }

    public void set_province_id(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_PROVINCE_ID, encode(str));
        edit.apply();
    }

    public String get_province_id() {
        return decode(settings.getString(USER_PROVINCE_ID, ""));
    }

    public void set_city(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_CITY, encode(str));
        edit.apply();
    }

    public String get_city() {
        return decode(settings.getString(USER_CITY, ""));
    }

    public void set_city_id(String str) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_CITY_ID, encode(str));
        edit.apply();
    }

    public String get_city_id() {
        return decode(settings.getString(USER_CITY_ID, ""));
    }

    /**
     * Stored as a long, 0 when never set; this class does not choose the time unit.
     */
    public void set_loginTime(long loginTime) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putLong(USER_LOGIN_TIME_KEY, loginTime);
        edit.apply();
    }

    public long get_loginTime() {
        return settings.getLong(USER_LOGIN_TIME_KEY, 0);
    }

    /**
     * An int, 0 when absent, so a 0 result cannot be told apart from an id of 0.
     */
    public void setChatUid(int ruid) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(CHAT_UID, ruid);
        edit.apply();
    }

    public int getChatUid() {
        return settings.getInt(CHAT_UID, 0);
    }

    public void set_registerTime(long registerTime) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putLong(USER_REGISTER_TIME_KEY, registerTime);
        edit.apply();
    }

    public long get_registerTime() {
        return settings.getLong(USER_REGISTER_TIME_KEY, 0);
    }

    /**
     * 0未认证/1待认证/2已认证
     */
    public void setIs_Vip(int i) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(IS_VIP_KEY, i);
        edit.apply();
    }

    /**
     * 0未认证/1待认证/2已认证
     */
    public int getIs_Vip() {
        return settings.getInt(IS_VIP_KEY, 0);
    }

    /**
     * VIP名称
     */
    public void setVipName(String vipName) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(VIP_NAME_KEY, vipName);
        edit.apply();
    }

    public String getVipName() {
        return settings.getString(VIP_NAME_KEY, "");
    }

    /**
     * 是否是第一次开启应用
     */
    public void setIs_Update(boolean isUpdate) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(IS_UPDATE_KEY, isUpdate);
        edit.apply();
    }

    /**
     * Returns a boxed Boolean, but getBoolean never yields null here, so unboxing the result does
     * not throw.
     */
    public Boolean getIs_Update() {
        return settings.getBoolean(IS_UPDATE_KEY, false);
    }

    /**
     * 实名认证
     */
    public void set_Realname_Type(String realnameType) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(REALNAME_TYPE, realnameType);
        edit.apply();
    }

    public String getRealname_Typ() {
        return settings.getString(REALNAME_TYPE, "");
    }

    /**
     * 店铺名称
     */
    public void set_Shopname(String shopname) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SHOP_NAME, shopname);
        edit.apply();
    }

    public String getShopname() {
        // Falls back to the account when no shop name is stored. A stored "" is returned as is,
        // with no fallback.
        return settings.getString(SHOP_NAME, getUser_Account());
    }

    public void setIs_Update_GuZhu(String isUpdateGuZhu) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(IS_UPDATE_GUZHU, isUpdateGuZhu);
        edit.apply();
    }

    public String getIs_Update_GuZhu() {
        return settings.getString(IS_UPDATE_GUZHU, "");
    }

    /**
     * 0未申请/1审核中/2未通过/3已通过
     */
    public void setIs_Shop(String isShop) {
        // The literal text "null" is skipped, so the previous status, or "0" by default, stays.
        if (!isShop.equals("null")) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(IS_SHOP, isShop);
            edit.apply();
        }
    }

    public String getIs_Shop() {
        return settings.getString(IS_SHOP, "0");
    }

    /**
     * 用户雇主等级
     */
    public void setGzRank(String gzRank) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(GZ_RANK_KEY, gzRank);
        edit.apply();
    }

    public String getGzRank() {
        return settings.getString(GZ_RANK_KEY, "");
    }

    /**
     * 用户网赚等级
     */
    public void setWkRank(String wkRank) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(WK_RANK_KEY, wkRank);
        edit.apply();
    }

    public String getWkRank() {
        return settings.getString(WK_RANK_KEY, "");
    }

    public void setIs_Load_weike(String isLoadWeike) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(IS_LOAG_WEIKE, isLoadWeike);
        edit.apply();
    }

    public String getIs_Load_weike() {
        return settings.getString(IS_LOAG_WEIKE, "");
    }

    /**
     * shop_status 店铺状态
     */
    public void setShop_status(String shopStatus) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SHOP_STATUS, shopStatus);
        edit.apply();
    }

    public String getShop_status() {
        // "0" is returned when unset, matching the IS_SHOP default.
        return settings.getString(SHOP_STATUS, "0");
    }

    /*
     * leader
     */
    public void setLeader(String leader) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(LEADER, leader);
        edit.apply();
    }

    public String getLeader() {
        return settings.getString(LEADER, "");
    }

    /*
     * taskNum
     */
    public void setTaskNum(String taskNum) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(TASK_NUM, taskNum);
        edit.apply();
    }

    public String getTaskNum() {
        return settings.getString(TASK_NUM, "");
    }

    /*
     * rong_token
     */
    public void setRong_Token(String rongToken) {
        // Null or empty tokens return early, so a stored token is never overwritten with "".
        if (TextUtils.isEmpty(rongToken)) {
            return;
        }
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(RONG_TOKEN, rongToken);
        edit.apply();
    }

    public String getRong_Token() {
        return settings.getString(RONG_TOKEN, "");
    }

    /*
     * task_cash_sum
     */
    public void setTaskCashSum(String taskCashSum) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(TASK_CASH_SUM, taskCashSum);
        edit.apply();
    }

    public String getTaskCashSum() {
        return settings.getString(TASK_CASH_SUM, "");
    }

    /**
     * Sets the counter back to 0. The value increments from this point on setJpush calls.
     */
    public void reSetJpush() {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(JPUSH, 0);
        edit.apply();
    }

    /**
     * The current count is read straight from settings and the increment written back. For
     * example, a stored 3 becomes 4.
     */
    public void setJpush() {
        SharedPreferences.Editor edit = settings.edit();
        int jpush = settings.getInt(JPUSH, 0);
        edit.putInt(JPUSH, ++jpush);
        edit.apply();
    }

    public int getJpush() {
        int jpush = settings.getInt(JPUSH, 0);
        return jpush;
    }

    public void setMsgState(int msgState) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(MSG_STATE, msgState);
        edit.apply();
    }

    /**
     * 0 when never set, and again after clean().
     */
    public int getMsgState() {
        return settings.getInt(MSG_STATE, 0);
    }

    /**
     * Minutes to wait before another verification code may be sent; 2 until a value is stored.
     */
    public int getSendTime() {
        // Nothing in this class writes SEND_TIME, so through its own methods the result stays 2.
        return settings.getInt(SEND_TIME, 2);
    }

    public void setHireNum(String hireNum) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(HIRENUM, hireNum);
        edit.apply();
    }

    public String getHireNum() {
        return settings.getString(HIRENUM, "");
    }

    public void set_search_hot_classify(String search_hot_classify) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SEARCH_HOT_CLASSIFY, search_hot_classify);
        edit.apply();
    }

    public String get_search_hot_classify() {
        return settings.getString(SEARCH_HOT_CLASSIFY, "");
    }


    /**
     * Overwrites the raw string as given. clean() uses this to put back the array it read before
     * clearing.
     */
    public void setServiceSendArr(String value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SERVICESENDARR, value);
        edit.apply();
    }

    public String getServiceSendArr() {
        return settings.getString(SERVICESENDARR, "");
    }


    public void setServiceSend(String servierId) {
        // The current user id is appended so the same service is tracked per user. For example,
        // service "12" and user "345" give the key "12345".
        servierId += getUser_Id();
        long times = Calendar.getInstance().getTimeInMillis();
        String serviceSendArr = getServiceSendArr();
        JSONArray jsonArray = null;
        try {
            if (TextUtils.isEmpty(serviceSendArr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(serviceSendArr);

            }
            // The empty-array branch and the not-found branch both append the same new
            // {service_id, timeStamp} object.
            if (jsonArray.length() > 0) {
                boolean isHasData = false;
                // Stops at the first match and refreshes its timestamp in place, keeping its
                // position. clearServiceSendData therefore judges age by whichever id was stored
                // first.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (servierId.equals(jsonObject.optString("service_id"))) {
                        isHasData = true;
                        jsonObject.put("timeStamp", times);
                        break;
                    }
                }
                if (!isHasData) {
                    JSONObject object = new JSONObject();
                    object.put("service_id", servierId);
                    object.put("timeStamp", times);
                    jsonArray.put(object);
                }
            } else {
                JSONObject object = new JSONObject();
                object.put("service_id", servierId);
                object.put("timeStamp", times);
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The full array is written back as text, replacing the previous value.
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(SERVICESENDARR, jsonArray.toString());
        edit.apply();
    }

}
