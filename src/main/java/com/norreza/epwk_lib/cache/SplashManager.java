/*
 * Keeps app-wide flags and settings in one private SharedPreferences file, reached through a
 * singleton that is created on first use, and pairs each key with a load or get method and a save
 * or set method. Every save opens an editor, writes one value and calls apply(), which updates the
 * in-memory map at once and writes to disk in the background, so a load right after a save sees
 * the new value. The per-screen guide keys are mutable statics that initGuidFlagKey suffixes with
 * a phone number, so that call must come before the guide methods if flags are to be kept per
 * number. saveDebug and saveOldDebug work together to report whether the stored line changed.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SplashManager {
	/**
	 * Name of the preferences file; every key below lives in this one file.
	 */
	private static final String KEY = "splash.info";
	/**
	 * The guide keys are not final because initGuidFlagKey rewrites them, and the guide getters
	 * and savers read the current value on each call, so entries saved before and after the suffix
	 * is added sit under different keys.
	 */
	private static String IS_FIRST_SHOW_HOME = "IS_FIRST_SHOW_HOME";
	private static String IS_FIRST_SHOW_SERVICE = "IS_FIRST_SHOW_SERVICE";
	private static String IS_FIRST_SHOW_SHOP = "IS_FIRST_SHOW_SHOP";
	private static String IS_FIRST_SHOW_RWDT = "IS_FIRST_SHOW_RWDT";
	private static String IS_FIRST_SHOW_TASK = "IS_FIRST_SHOW_TASK";
	private static String IS_FIRST_SHOW_USER = "IS_FIRST_SHOW_USER";
	private static String IS_FIRST_SHOW_SORT = "IS_FIRST_SHOW_SORT";
	private static final String ISDEBUG_KEY = "IS_DEBUG";
	private static final String VERSIONNUM = "VERSIONNUM";
	private static final String IS_FIST_LOADING_KEY = "IS_FIST_LOADING";
	private static final String IS_SHOW_RULE_KEY = "IS_SHOW_RULE_KEY";
	private static final String OLD_LINE_KEY = "oldline";
	private static final String ROOTURL_KEY = "ROOTURL";
	private static final String WITKEY_DETAIL_URL = "WITKEY_DETAIL_URL";
	private static final String WITKEY_COMMENT_URL = "WITKEY_COMMENT_URL";
	private static final String WITKEY_LIST_URL = "WITKEY_LIST_URL";
	private static final String IS_LOGINED = "IS_LOGINED";
	private static final String IS_SHOW_WECHAT_LOGIN = "IS_SHOW_WECHAT_LOGIN";
	private static final String IS_SHOW_QQ_LOGIN = "IS_SHOW_QQ_LOGIN";
	private static final String IS_SHOW_WEIBO_LOGIN = "IS_SHOW_WEIBO_LOGIN";
	private static final String IS_SHOW_TASK_DETAIL_INVITE_TIP = "IS_SHOW_TASK_DETAIL_INVITE_TIP";
	private static final String IS_SHOW_LOGIN_NEED_GRAPHICS = "IS_SHOW_LOGIN_NEED_GRAPHICS";
	private static final String IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS = "IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS";
	private static final String SEND_CODE_TIME_LIMIT = "SEND_CODE_TIME_LIMIT";
	private static final String INDUSTRY_UPDATE_TIME = "INDUSTRY_UPDATE_TIME";
	/**
	 * Opened once in the constructor; every load and save goes through it.
	 */
	private SharedPreferences settings;
	private Context context;
	/**
	 * The single shared instance, created by the first getInstance call.
	 */
	private static SplashManager splashManager;

	/**
	 * Synchronized so that two threads racing the first call cannot build two instances; after
	 * that the context argument is ignored and the preferences stay the ones opened from the first
	 * caller's context.
	 */
	public static synchronized SplashManager getInstance(Context context) {
		if (splashManager == null) {
			splashManager = new SplashManager(context);
		}
		return splashManager;
	}

	private SplashManager(Context context) {
		settings = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// Keeps the application context, so the singleton holds no reference to the caller's own
		// context.
		this.context = context.getApplicationContext();
	}

	/**
	 * Appends the number to each of the seven guide keys, and each call appends again: calling
	 * with "A" twice turns IS_FIRST_SHOW_HOME into IS_FIRST_SHOW_HOMEAA, so flags saved under the
	 * single-suffix key are no longer found. A null argument appends the text "null".
	 */
	public static void initGuidFlagKey(String phoneNumber) {
		IS_FIRST_SHOW_HOME += phoneNumber;
		IS_FIRST_SHOW_SERVICE += phoneNumber;
		IS_FIRST_SHOW_SHOP += phoneNumber;
		IS_FIRST_SHOW_RWDT += phoneNumber;
		IS_FIRST_SHOW_TASK += phoneNumber;
		IS_FIRST_SHOW_USER += phoneNumber;
		IS_FIRST_SHOW_SORT += phoneNumber;
	}

	/**
	 * Stores the line and then returns whether it differs from the last recorded one. The order
	 * matters: apply() has already put the new value in memory, so loadDebug inside saveOldDebug
	 * returns this new value.
	 */
	public boolean saveDebug(String debug) {
		Editor editor = settings.edit();
		editor.putString(ISDEBUG_KEY, debug);
		editor.apply();
		return saveOldDebug(debug);
	}

	/**
	 * 保存之前的线路
	 *
	 * @return 线路是否不同
	 */
	private boolean saveOldDebug(String debug) {
		Editor editor = settings.edit();
		// Example: the old line is "a" and "b" is saved, so "a" differs from "b", the old line
		// becomes "b" and the method returns true; saving "b" again finds them equal, writes
		// nothing and returns false.
		if (!loadOldDebug().equals(loadDebug())) {//线路不相同
			editor.putString(OLD_LINE_KEY, debug);
			editor.apply();
			return true;
		}
		return false;
	}

	public String loadDebug() {
		return settings.getString(ISDEBUG_KEY, "");
	}

	public String loadOldDebug() {
		return settings.getString(OLD_LINE_KEY, "");
	}


	public String loadVersionNum() {
		return settings.getString(VERSIONNUM, "");
	}

	public void saveVersionNum(String versionNum) {
		Editor editor = settings.edit();
		editor.putString(VERSIONNUM, versionNum);
		editor.apply();
	}

	/**
	 * Reads true until saveIsFistLoading(false) has been called.
	 */
	public boolean loadIsFistLoading() {
		return settings.getBoolean(IS_FIST_LOADING_KEY, true);
	}

	public void saveIsFistLoading(boolean isFist) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIST_LOADING_KEY, isFist);
		editor.apply();
	}

	/**
	 * Defaults to true, like the first-loading flag, until false is saved.
	 */
	public boolean loadIsShowRule() {
		return settings.getBoolean(IS_SHOW_RULE_KEY, true);
	}

	public void saveIsShowRule(boolean isShow) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_RULE_KEY, isShow);
		editor.apply();
	}

	public String loadRootUrl() {
		return settings.getString(ROOTURL_KEY, "");
	}

	public void saveRootUrl(String rootUrl) {
		Editor editor = settings.edit();
		editor.putString(ROOTURL_KEY, rootUrl);
		editor.apply();
	}

	public String getWitkeyDetailUrl() {
		return settings.getString(WITKEY_DETAIL_URL, "");
	}

	public void saveWitkeyDetailUrl(String url) {
		Editor editor = settings.edit();
		editor.putString(WITKEY_DETAIL_URL, url);
		editor.apply();
	}

	public String getWitkeyCommentUrl() {
		return settings.getString(WITKEY_COMMENT_URL, "");
	}

	public void saveWitkeyCommentUrl(String url) {
		Editor editor = settings.edit();
		editor.putString(WITKEY_COMMENT_URL, url);
		editor.apply();
	}

	public String getWitkeyListUrl() {
		return settings.getString(WITKEY_LIST_URL, "");
	}

	public void saveWitkeyListUrl(String url) {
		Editor editor = settings.edit();
		editor.putString(WITKEY_LIST_URL, url);
		editor.apply();
	}

	/**
	 * The login flag and the three third-party login flags below all read false until true is
	 * saved.
	 */
	public boolean loadIsLogined() {
		return settings.getBoolean(IS_LOGINED, false);
	}

	public void saveIsLogined(boolean isLogined) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_LOGINED, isLogined);
		editor.apply();
	}

	public boolean loadIsShowWechatLogin() {
		return settings.getBoolean(IS_SHOW_WECHAT_LOGIN, false);
	}

	public void saveIsShowWechatLogin(boolean isShowWechatLogin) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_WECHAT_LOGIN, isShowWechatLogin);
		editor.apply();
	}

	public boolean loadIsShowQQLogin() {
		return settings.getBoolean(IS_SHOW_QQ_LOGIN, false);
	}

	public void saveIsShowQQLogin(boolean isShowQQLogin) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_QQ_LOGIN, isShowQQLogin);
		editor.apply();
	}

	public boolean loadIsShowWeiboLogin() {
		return settings.getBoolean(IS_SHOW_WEIBO_LOGIN, false);
	}

	public void saveIsShowWeiboLogin(boolean isShowWeiboLogin) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_WEIBO_LOGIN, isShowWeiboLogin);
		editor.apply();
	}

	/**
	 * Each boolean guide flag reads true under its current key until false is saved there.
	 */
	public void saveGuideHome(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_HOME, isFirst);
		editor.apply();
	}

	public boolean getGuideHome() {
		return settings.getBoolean(IS_FIRST_SHOW_HOME, true);
	}

	public void saveGuidService(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_SERVICE, isFirst);
		editor.apply();
	}

	public boolean getGuidService() {
		return settings.getBoolean(IS_FIRST_SHOW_SERVICE, true);
	}

	/**
	 * The shop guide entry alone is stored as an int, and reads 0 when nothing has been saved.
	 */
	public void saveGuidShop(int isFirstTime) {
		Editor editor = settings.edit();
		editor.putInt(IS_FIRST_SHOW_SHOP, isFirstTime);
		editor.apply();
	}

	public int getGuidShop() {
		return settings.getInt(IS_FIRST_SHOW_SHOP, 0);
	}

	public void saveGuideRwdt(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_RWDT, isFirst);
		editor.apply();
	}

	public boolean getGuideRwdt() {
		return settings.getBoolean(IS_FIRST_SHOW_RWDT, true);
	}

	public void saveGuideTask(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_TASK, isFirst);
		editor.apply();
	}

	public boolean getGuideTask() {
		return settings.getBoolean(IS_FIRST_SHOW_TASK, true);
	}

	public void saveGuideUser(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_USER, isFirst);
		editor.apply();
	}

	public boolean getGuideUser() {
		return settings.getBoolean(IS_FIRST_SHOW_USER, true);
	}

	public boolean getFirstGuidSort() {
		return settings.getBoolean(IS_FIRST_SHOW_SORT, true);
	}

	public void setFirstGuidSort(boolean isFirst) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_FIRST_SHOW_SORT, isFirst);
		editor.apply();
	}
	
	public boolean getIsShowTaskDetailInviteTip() {
		return settings.getBoolean(IS_SHOW_TASK_DETAIL_INVITE_TIP, true);
	}

	public void saveIsShowTaskDetailInviteTip(boolean isShowTaskDetailInviteTip) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_TASK_DETAIL_INVITE_TIP, isShowTaskDetailInviteTip);
		editor.apply();
	}

	/**
	 * Both graphics flags read false until saved.
	 */
	public boolean loadIsShowLoginNeedGraphics() {
		return settings.getBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, false);
	}

	public void saveIsShowLoginNeedGraphics(boolean isShowLoginNeedGraphics) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, isShowLoginNeedGraphics);
		editor.apply();
	}

	public boolean loadIsShowPhoneLoginNeedGraphics() {
		return settings.getBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, false);
	}

	public void saveIsShowPhoneLoginNeedGraphics(boolean isShowPhoneLoginNeedGraphics) {
		Editor editor = settings.edit();
		editor.putBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, isShowPhoneLoginNeedGraphics);
		editor.apply();
	}

	/**
	 * Reads 1 when nothing has been saved.
	 */
	public int loadSendCodeTimeLimit() {
		return settings.getInt(SEND_CODE_TIME_LIMIT, 1);
	}

	public void saveSendCodeTimeLimit(int sendCodeTimeLimit) {
		Editor editor = settings.edit();
		editor.putInt(SEND_CODE_TIME_LIMIT, sendCodeTimeLimit);
		editor.apply();
	}

	/**
	 * Stored as a long; reads 10000000 until a value is saved.
	 */
	public long getIndustryUpdateTime() {
		return settings.getLong(INDUSTRY_UPDATE_TIME, 10000000);
	}

	public void saveIndustryUpdateTime(long industryUpdateTime) {
		Editor editor = settings.edit();
		editor.putLong(INDUSTRY_UPDATE_TIME, industryUpdateTime);
		editor.apply();
	}
}
