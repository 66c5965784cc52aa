/*
 * Stores miscellaneous app settings in one private SharedPreferences file, reached through a
 * lazily created singleton. Every setter writes one key and commits synchronously, except
 * setQuestionnaireIsshowDateConfig, which uses apply. Getters return a fixed default (empty
 * string, 0 or false) when a key is absent. A few methods do more than plain storage: two setters
 * append a city to a comma-separated list, saveIndus keeps a capped, de-duplicated history of ids,
 * and getServicePhoneNum falls back to a string resource.
 */
package com.norreza.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;

public class OtherManager {
    private SharedPreferences settings;
    /**
     * The one shared instance, created on the first getInstance call and reused afterwards.
     */
    private static OtherManager otherManager;
    /**
     * Name of the preferences file that holds every key below.
     */
    private static final String preName = "other.info";

    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String GPSCITY = "CITY";
    private static final String LOGIN_FLAG = "LOGIN_FLAG";
    private static final String AD_NAME = "ad_name_home";
    private static final String AD_URL = "ad_url_home";
    private static final String AD_FLAG = "ad_flag_home";
    private static final String AD_LINK = "ad_link_home";
    private static final String NOTIFYSERVICEEMPTYDATACITY = "NOTIFYSERVICEEMPTYDATACITY";
    private static final String NOTIFYTALENTEMPTYDATACITY = "NOTIFYTALENTEMPTYDATACITY";
    private static final String QUESTIONNAIRE_ISSHOW_DATE_CONFIG = "QUESTIONNAIRE_ISSHOW_DATE_CONFIG";
    /**
     * 工作分类id
     */
    private static final String INDUS_ID = "indus_id";
    /**
     * Read and written by getIndusId and setIndusId. INDUS_ID instead holds the history kept by
     * saveIndus.
     */
    private static final String INTEREST_GIDS = "INTEREST_GIDS";//选择的分类id
    private static final String QUICK_RELEASETASK_JSON = "QUICK_RELEASETASK_DESCRIBE";//快速发布任务json
    private static final String DAY_OF_YEAR = "day_of_year";
    private static final String isPay = "IPPAY";
    private static final String WORK_ID = "report_work_id";//举报任务
    private static final String REG_EMAIL_KEY = "REG_EMAIL";
    /**
     * Key behind get_phone and set_phone.
     */
    private static final String CHANGE_AUTH_PHONE_TEMP = "change_phone_auth";
    private static final String HELPER_NUMBER = "HELPER_NUMBER";
    private static final String REGIST_PHONE = "regist_phone";
    private static final String REGIST_TIME = "regist_time";
    private static final String REGIST_COUNT = "regist_count";
    private static final String OPEN_BUS_CARD_FLAG = "OPEN_BUS_CARD_FLAG";
    private static final String SERVICE_PHONE_NUM = "SERVICE_PHONE_NUM";//服务电话
    private static final String INDUS_IDS = "INDUS_IDS";

    private OtherManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        settings = context.getSharedPreferences(preName, Context.MODE_PRIVATE);

    }

    /**
     * synchronized so that two threads cannot both see null and build two instances. Once the
     * instance exists, later context arguments are ignored, and the first caller's context stays
     * held in the static field.
     */
    public static synchronized OtherManager getInstance(
            Context context) {
        if (otherManager == null) {
            otherManager = new OtherManager(context);
        }
        return otherManager;
    }


    public void saveRegistPhone(String phone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGIST_PHONE, phone);
        // commit writes to disk synchronously and returns a success flag, which is ignored here
        // and in the setters below.
        editor.commit();
    }

    public void saveRegistTime(long registTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(REGIST_TIME, registTime);
        editor.commit();
    }

    public void saveRegistCount(int count) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(REGIST_COUNT, count);
        editor.commit();
    }

    public String getRegistPhone() {
        // An unset phone reads as an empty string.
        return settings.getString(REGIST_PHONE, "");
    }

    public long getRegistTime() {
        // 0 means no time has been saved.
        return settings.getLong(REGIST_TIME, 0);
    }

    public int getRegistCount() {
        return settings.getInt(REGIST_COUNT, 0);
    }

    public int getLoginFlag() {
        return settings.getInt(LOGIN_FLAG, 0);
    }

    public void setLoginFlag(int LoginFlag) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LOGIN_FLAG, LoginFlag);
        editor.commit();
    }

    public String getLatitude() {
        return settings.getString(LATITUDE, "");
    }

    public void setLatitude(String latitude) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LATITUDE, latitude);
        editor.commit();
    }

    public String getLongitude() {
        return settings.getString(LONGITUDE, "");
    }

    public String getNotifyServiceEmptyDataCity() {
        return settings.getString(NOTIFYSERVICEEMPTYDATACITY, "");
    }

    public void setNotifyServiceemptydatacity(String city) {
        // Appends the city plus a trailing comma without checking for duplicates. Starting from
        // empty, "X" then "Y" gives "X,Y,", and a null city adds "null,".
        StringBuffer sb = new StringBuffer();
        sb.append(getNotifyServiceEmptyDataCity());
        sb.append(city + ",");
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NOTIFYSERVICEEMPTYDATACITY, sb.toString());
        editor.commit();
    }

    public String getNotifyTalentEmptyDataCity() {
        return settings.getString(NOTIFYTALENTEMPTYDATACITY, "");
    }

    public void setNotifyTalentemptydatacity(String city) {
        // Same append rule as the service list, but under its own key.
        StringBuffer sb = new StringBuffer();
        sb.append(getNotifyTalentEmptyDataCity());
        sb.append(city + ",");
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NOTIFYTALENTEMPTYDATACITY, sb.toString());
        editor.commit();
    }

    public void setLongitude(String longitude) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LONGITUDE, longitude);
        editor.commit();
    }

    public String getGpsCity() {
        return settings.getString(GPSCITY, "");
    }

    public void setGpsCity(String gpscity) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GPSCITY, gpscity);
        editor.commit();
    }

    public String getAdName() {
        return settings.getString(AD_NAME, "");
    }

    public void setAdName(String AdName) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_NAME, AdName);
        editor.commit();
    }

    public String getAdUrl() {
        return settings.getString(AD_URL, "");
    }

    public void setAdUrl(String AdUrl) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_URL, AdUrl);
        editor.commit();
    }

    public int getAdFlag() {
        return settings.getInt(AD_FLAG, 0);
    }

    public void setAdFlag(int AdFlag) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AD_FLAG, AdFlag);
        editor.commit();
    }

    public String getAdLink() {
        return settings.getString(AD_LINK, "");
    }

    public void setAdLink(String AdLink) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_LINK, AdLink);
        editor.commit();
    }


    /**
     * Reads INTEREST_GIDS, not INDUS_ID.
     */
    public String getIndusId() {
        return settings.getString(INTEREST_GIDS, "");
    }

    public void setIndusId(String indusId) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INTEREST_GIDS, indusId);
        editor.commit();
    }

    public String getIndus() {
        return settings.getString(INDUS_ID, "");
    }

    /**
     * 保存历史分类
     */
    public void saveIndus(String indusId) {
        SharedPreferences.Editor editor = settings.edit();
        String strIndus = getIndus();
        // An empty history stores the id alone, with no comma.
        if (!strIndus.equals("")) {
            String[] arrayIndus = strIndus.split(",");
            for (int i1 = 0; i1 < arrayIndus.length; i1++) {
                String str = arrayIndus[i1];
                // An id already in the history leaves it untouched. The id is neither moved to the
                // end nor written again.
                if (indusId.equals(str)) {
                    return;
                }
            }
            //已有5条及以上时去掉最早的一条
            StringBuilder sb = new StringBuilder();
            // At five or more entries, the first and oldest entry is cut off by skipping its text
            // plus its comma, which keeps the history at five. For example, "1,2,3,4,5" plus "6"
            // becomes "2,3,4,5,6".
            if (arrayIndus.length >= 5) {
                sb.append(strIndus.subSequence(arrayIndus[0].length() + 1, strIndus.length()) + ",");
            } else {
                // Below five entries the new id is appended after a comma, so "1,2" plus "3" gives
                // "1,2,3".
                sb.append(strIndus + ",");
            }
            sb.append(indusId);
            indusId = sb.toString();
            indusId = indusId.replace(",,", "");
        }
        editor.putString(INDUS_ID, indusId);
        editor.commit();
    }

    /**
     * 快速发布任务工作描述记录
     */
    public String getQuick_releasetask_json() {
        return settings.getString(QUICK_RELEASETASK_JSON, "");
    }

    /**
     * 快速发布任务工作描述记录
     */
    public void setQuick_releasetask_json(String quick_releasetask_json) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(QUICK_RELEASETASK_JSON, quick_releasetask_json);
        editor.commit();
    }

    public int getDayOfYear() {
        return settings.getInt(DAY_OF_YEAR, 0);
    }

    public void setDayOfYear(int dayOfYear) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(DAY_OF_YEAR, dayOfYear);
        editor.commit();
    }

    public boolean getIspay() {
        // Defaults to false when the flag has never been set.
        return settings.getBoolean(isPay, false);
    }

    public void setIsPay(boolean ispay) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(isPay, ispay);
        editor.commit();
    }

    public String getWorkid() {
        return settings.getString(WORK_ID, "");
    }

    public void setWorkid(String workid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WORK_ID, workid);
        editor.commit();
    }
    public String getQuestionnaireIsshowDateConfig() {
        return settings.getString(QUESTIONNAIRE_ISSHOW_DATE_CONFIG, "");
    }
    public void setQuestionnaireIsshowDateConfig(String dateConfig) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(QUESTIONNAIRE_ISSHOW_DATE_CONFIG, dateConfig);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after already sees the new value.
        editor.apply();
    }

    public String getRegEmail() {
        return settings.getString(REG_EMAIL_KEY, "");
    }

    public void setRegEmail(String email) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REG_EMAIL_KEY, email);
        editor.commit();
    }

    public String get_phone() {
        return settings.getString(CHANGE_AUTH_PHONE_TEMP, "");
    }

    public void set_phone(String phone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHANGE_AUTH_PHONE_TEMP, phone);
        editor.commit();
    }

    public String getHelperNumber() {
        return settings.getString(HELPER_NUMBER, "");
    }

    public void setHelperNumber(String phone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(HELPER_NUMBER, phone);
        editor.commit();
    }

    public int getOpenBusCardFlag() {
        // Defaults to 0 when unset.
        return settings.getInt(OPEN_BUS_CARD_FLAG, 0);
    }

    public void setOpenBusCardFlag(int openBusCardFlag) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(OPEN_BUS_CARD_FLAG, openBusCardFlag);
        editor.commit();
    }

    public String getServicePhoneNum() {
        // When TextUtil.isEmpty reports the stored value empty, the service_phone_num string
        // resource is returned through the application context instead. The key is read twice.
        if(!TextUtil.isEmpty(settings.getString(SERVICE_PHONE_NUM, ""))){
            return settings.getString(SERVICE_PHONE_NUM, "");
        }else {
            return BaseApplication.getContext().getString(R.string.service_phone_num);
        }
    }

    public void setServicePhoneNum(String phone) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERVICE_PHONE_NUM, phone);
        editor.commit();
    }

    /**
     * INDUS_IDS is a separate key from both INDUS_ID and INTEREST_GIDS. The JSON is stored as a
     * plain string and not parsed here.
     */
    public String getThreeIndusIdListJson() {
        return settings.getString(INDUS_IDS, "");
    }

    /**
     * 分类选择集合
     *
     * @param indusIdListJson
     */
    public void setThreeIndusIdListJson(String indusIdListJson) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INDUS_IDS, indusIdListJson);
        editor.commit();
    }
}
