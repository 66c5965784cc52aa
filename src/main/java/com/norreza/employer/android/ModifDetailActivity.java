/*
 * Edits one account setting, chosen by the "type" extra: 1 login password, 2 QQ, 3 phone, 4 email,
 * 5 region, 6 security code, 7 pay password, 8 weixin. initData reads the extras, and for type 5
 * starts a worker thread that loads the region lists and passes them to handler to build the
 * picker. initView shows only the layout section for that type. onR2BtnClick validates the input
 * and sends it through EmployerApi, using the type as the request code; types 1 and 7 first fetch
 * server time to encode the secret. onRequestSuccess copies accepted values into SharedManager,
 * sets result 987 and finishes, while isRequestng blocks repeat submissions in between.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifDetailActivity extends BaseAsyncActivity implements View.OnClickListener, GpsInfoListener {
    /**
     * Request parameters for the modifyProfile calls; each submission builds a new map, and the
     * type 6 branch uses a local map instead.
     */
    private HashMap<String, String> params;
    private SharedManager mSharedManager;
    private CityDB mCityDB;
    private WkApplication mApp;
    private String qq;//qq
    private String weixin;//微信号
    private String mobile;//手机号
    private String email;//邮箱
    private String passwordOld;//旧密码
    private String passwordNew;//新密码
    /**
     * Old and new security code text for type 6; they are read from their fields only when the
     * user submits.
     */
    private String securityCodeOld;
    private String securityCodeNew;
    /**
     * Region names shown in regionText and sent by the type 5 save; they come from the intent, the
     * picker or a GPS fix.
     */
    private String province;
    private String city;
    private String area;
    /**
     * First and confirmation entries of the pay password for type 7; they must be equal before
     * submitPayPassword is called.
     */
    private String securityCode, secondSecurityCode;//支付密码
    /**
     * Database ids that match the chosen region names, found by updateRegionIndices and stored
     * locally only after the server accepts the save.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * Three-level region picker; it is created only for type 5, so only that layout can open it.
     */
    private OptionsPopupWindow optionsPopup;//省市县选择
    /**
     * Parallel nested lists: cities.get(p) holds the cities of provinces.get(p), and
     * areas.get(p).get(c) holds the areas of that city.
     */
    private ArrayList<City> provinces;//省
    private ArrayList<ArrayList<City>> cities;//市
    private ArrayList<ArrayList<ArrayList<City>>> areas;//区县
    /**
     * Field type from the intent; it selects the layout and validation and is also passed as the
     * request code, so onRequestSuccess switches on the same numbers.
     */
    private int originType;//传过来的类型
    /**
     * Privacy flag sent as is_hide_qq/phone/email/weixin; it holds only 1 or 2 after
     * updatePrivacyIcon, and each value has its own button image.
     */
    private int is_hide = 2;
    /**
     * Picker positions of the current province, city and area; updateRegionIndices sets them and
     * they start at 0.
     */
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;
    private TextView hintText, regionText;
    /**
     * Current value passed by the caller; types 2, 3, 4 and 8 call value.length(), so those
     * callers must supply the extra.
     */
    private String value;
    private ImageButton privacyButton, clearOldCodeButton, clearNewCodeButton;
    private EditText valueEdit, securityCodeOldEdit, newSecurityCodeEdit;
    private EditText passwordOldEdit, passwordEdit, passwordPlainEdit;

    private EditText setPasswordEdit, confirmPasswordEdit;
    private ImageView setPasswordIcon, confirmPasswordIcon;
    private View relLayout, ll_confirm_password, ll_modify_password, ll_region, ll_security_code;
    private ImageView securityCodeIcon, newSecurityCodeIcon, clearValueIcon;
    /**
     * Eye-button state that the security-code, new-security-code and set-password buttons share;
     * each button flips it and sets its own icon from the new value.
     */
    private int passwordShowType = 0;
    /**
     * Eye-button state for the pay password confirmation field only.
     */
    private int confirmPasswordShowType = 0;
    private RelativeLayout bottom_layout;
    /**
     * True while a submission is in flight; onRequestFail, onRequestSuccess and the service-time
     * failure in submitPassword set it back to false.
     */
    private boolean isRequestng;
    /**
     * Reads all provinces, cities and areas off the main thread, then posts what=1 to handler,
     * which uses the lists on the main thread; a Thread object can be started only once.
     */
    Thread thread = new Thread(new Runnable() {
        public void run() {
            mCityDB.getProvince(1);
            provinces = mCityDB.getAllprovince();
            cities = mCityDB.getAllcity();
            areas = mCityDB.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }
    });

    /**
     * Returns the layout resource that the base activity inflates.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_modif_detail;
    }

    /**
     * Reads the intent and shared objects; initView later relies on originType, value and, for
     * type 5, province/city/area set here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mSharedManager = SharedManager.getInstance(this);
        mApp = (WkApplication) BaseApplication.getInstance();
        mCityDB = mApp.getCityDB();
        Intent intent = getIntent();
        originType = intent.getIntExtra("type", 0);
        value = intent.getStringExtra("value");
        // The region names are assigned after thread.start(), yet before handler uses them,
        // because handleMessage runs on the main thread, which is still busy in this method.
        if (originType == 5) {
            optionsPopup = new OptionsPopupWindow(this);
            showLoadingProgressDialog();
            thread.start();
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
        }

    }

    @Override
    protected void initView() {
        // The right title button set here is the save action; its clicks go to onR2BtnClick.
        setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_emp);
        privacyButton = (ImageButton) findViewById(R.id.btn_privacy);
        privacyButton.setOnClickListener(this);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // Hidden by default; only types 2, 3, 4 and 8 show it again.
        bottom_layout.setVisibility(View.GONE);
        clearOldCodeButton = (ImageButton) findViewById(R.id.btn_listscrdel_addlist);
        clearNewCodeButton = (ImageButton) findViewById(R.id.btn_listscrdel_addlist2);
        clearOldCodeButton.setOnClickListener(this);
        clearNewCodeButton.setOnClickListener(this);
        ll_modify_password = findViewById(R.id.ll_modify_password);
        relLayout = findViewById(R.id.ll_opinion);
        ll_region = findViewById(R.id.region);
        ll_security_code = findViewById(R.id.ll_secruty_code);
        findViewById(R.id.rl_gps).setOnClickListener(this);
        regionText = (TextView) findViewById(R.id.region_text);
        passwordOldEdit = (EditText) findViewById(R.id.et_security_code);
        passwordEdit = (EditText) findViewById(R.id.ed_addlist_auth);
        passwordPlainEdit = (EditText) findViewById(R.id.et_confirm_security_code_new_new);
        securityCodeOldEdit = (EditText) findViewById(R.id.et_security_code_old);
        newSecurityCodeEdit = (EditText) findViewById(R.id.et_confirm_security_code_new);
        hintText = (TextView) findViewById(R.id.tv_tip);
        ll_confirm_password = findViewById(R.id.ll_confirm_password);
        setPasswordEdit = (EditText) findViewById(R.id.ed_set_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_security_code);
        setPasswordIcon = (ImageView) findViewById(R.id.iv_set_password_eye);
        confirmPasswordIcon = (ImageView) findViewById(R.id.iv_confirm_password_eye);
        setPasswordIcon.setOnClickListener(this);
        confirmPasswordIcon.setOnClickListener(this);
        // Shows the clear button only when there is text and caps the new security code at 6
        // characters.
        newSecurityCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearNewCodeButton.setVisibility(View.GONE);
                } else {
                    clearNewCodeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1234567" leaves "123456" with the cursor at the end; the
                // setText call fires the watcher again, but 6 passes the check, so it does not
                // loop.
                if (s.length() > 6) {
                    WKToast.show(ModifDetailActivity.this, getString(R.string.txt_safe_code_limit));
                    String truncated = s.subSequence(0, 6).toString();
                    newSecurityCodeEdit.setText(truncated);
                    newSecurityCodeEdit.setSelection(truncated.length());
                }
            }
        });

        // Same clear-button handling for the old security code, with a 20-character cap; "a"
        // repeated 21 times is cut back to 20 with a toast.
        securityCodeOldEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearOldCodeButton.setVisibility(View.GONE);
                } else {
                    clearOldCodeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 20) {
                    String truncated = s.subSequence(0, 20).toString();
                    securityCodeOldEdit.setText(truncated);
                    securityCodeOldEdit.setSelection(truncated.length());
                    WKToast.show(ModifDetailActivity.this, getString(R.string.original_secruity_code_limit));
                }
            }
        });
        securityCodeIcon = (ImageView) findViewById(R.id.iv_secruty_code_eye);
        newSecurityCodeIcon = (ImageView) findViewById(R.id.iv_confirm_secruty_code_eye);
        valueEdit = (EditText) findViewById(R.id.opinion_edit);
        clearValueIcon = (ImageView) findViewById(R.id.iv_addlist_auth);
        regionText.setOnClickListener(this);
        securityCodeIcon.setOnClickListener(this);
        newSecurityCodeIcon.setOnClickListener(this);
        clearValueIcon.setOnClickListener(this);
        // Each case reveals one section and sets the title; cases 2, 3, 4 and 8 share the
        // single-line valueEdit and differ in hint, input type and limits.
        switch (originType) {
            case 1:
                setTitleText(getString(R.string.txt_modification_password));
                ll_modify_password.setVisibility(View.VISIBLE);
                break;
            case 7:
                setTitleText(getString(R.string.txt_set_paypassword));
                ll_confirm_password.setVisibility(View.VISIBLE);
                break;
            case 6:
                setTitleText(getString(R.string.txt_modification_secruty_code));
                ll_security_code.setVisibility(View.VISIBLE);
                break;
            case 2:
                setTitleText(getString(R.string.txt_qq));
                relLayout.setVisibility(View.VISIBLE);
                valueEdit.setText(value);
                valueEdit.setHint(R.string.txt_qq);
                // QQ entry is limited to the numeric keyboard class.
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                valueEdit.addTextChangedListener(new ClearIconWatcher());
                // With a non-empty value, the clear icon is shown at once and the cursor moves to
                // the end, because the watcher only reacts to later edits.
                if (value.length() > 0) {
                    clearValueIcon.setVisibility(View.VISIBLE);
                    valueEdit.setSelection(value.length());
                }
                bottom_layout.setVisibility(View.VISIBLE);
                break;
            case 8:
                setTitleText(getString(R.string.fx_weixin_hint));
                relLayout.setVisibility(View.VISIBLE);
                valueEdit.setText(value);
                valueEdit.setHint(R.string.fx_weixin_hint);
                // Limits the weixin entry to 50 characters at input time; the 6–20 check happens
                // only on save.
                valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                valueEdit.addTextChangedListener(new ClearIconWatcher());
                if (value.length() > 0) {
                    clearValueIcon.setVisibility(View.VISIBLE);
                    valueEdit.setSelection(value.length());
                }
                bottom_layout.setVisibility(View.VISIBLE);
                break;

            case 4://邮箱 输入框布局
                setTitleText(getString(R.string.txt_email));
                relLayout.setVisibility(View.VISIBLE);
                valueEdit.setText(value);
                valueEdit.setHint(R.string.txt_email);
                valueEdit.addTextChangedListener(new ClearIconWatcher());
                if (value.length() > 0) {
                    clearValueIcon.setVisibility(View.VISIBLE);
                    valueEdit.setSelection(value.length());
                }
                // When the stored auth flag for email is 1, the field is disabled, the clear icon
                // hidden and a notice shown; saving then sends the unchanged value.
                if (mSharedManager.get_Auth_email() == 1) {
                    valueEdit.setEnabled(false);
                    valueEdit.addTextChangedListener(null);
                    clearValueIcon.setVisibility(View.GONE);
                    hintText.setText(getString(R.string.txt_email_not_allowed_edits));
                }
                bottom_layout.setVisibility(View.VISIBLE);
                break;
            case 3://手机号输入框布局
                setTitleText(getString(R.string.txt_phone));
                relLayout.setVisibility(View.VISIBLE);
                valueEdit.setText(value);
                valueEdit.setHint(R.string.txt_phone2);
                valueEdit.addTextChangedListener(new ClearIconWatcher());
                if (value.length() > 0) {
                    clearValueIcon.setVisibility(View.VISIBLE);
                    valueEdit.setSelection(value.length());
                }
                // Same lock for a phone whose auth flag is 1.
                if (mSharedManager.get_Auth_mobile() == 1) {
                    valueEdit.setEnabled(false);
                    valueEdit.addTextChangedListener(null);
                    clearValueIcon.setVisibility(View.GONE);
                    hintText.setText(getString(R.string.txt_phone_cannot_edit));
                }
                bottom_layout.setVisibility(View.VISIBLE);
                break;
            case 5:
                setTitleText(getString(R.string.left_mysetting_region));
                ll_region.setVisibility(View.VISIBLE);
                // An empty province shows the location-failed text and returns, so
                // updatePrivacyIcon is not called on this path.
                if (province.isEmpty()) {
                    regionText.setText(getString(R.string.txt_location_failed));
                    return;
                }
                // Without an area the text is "province-city", for example "A-B" instead of
                // "A-B-C".
                if (!area.isEmpty())
                    regionText.setText(province + "-" + city + "-" + area);
                else
                    regionText.setText(province + "-" + city);
                break;
            default:
                break;
        }
        // Loads the stored privacy flag for the field type and sets the privacy button image to
        // match.
        updatePrivacyIcon(originType);
    }

    @Override
    protected void onR2BtnClick() {
        // Ignores taps while a request is pending so the same change is not sent twice.
        if (isRequestng) {
            return;
        }
        // Checks run in a fixed order and only the first failure is shown: empty fields,
        // checkSafeCode rule, lengths 6–20, spaces, then old equals new.
        if (originType == 1) {//修改密码
            passwordOld = passwordOldEdit.getText().toString();
            // The new password may be in the masked or the plain field, so getPasswordText reads
            // whichever is visible.
            passwordNew = getPasswordText();
            if (passwordOld.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_please_write_original_password));
            } else if (passwordNew.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_please_write_new_password));
            } else if (!WKStringUtil.checkSafeCode(passwordNew)) {
                WKToast.show(this, getString(R.string.txt_secruity_code_rule));
            } else if (passwordOld.length() < 6 || passwordOld.length() > 20) {
                WKToast.show(this, getString(R.string.txt_password_low_limit));
            } else if (passwordNew.length() < 6 || passwordNew.length() > 20) {
                WKToast.show(this, getString(R.string.txt_password_length_limit));
            } else if (passwordNew.contains(" ")) {
                WKToast.show(this, getString(R.string.txt_secruity_code_cannot_contain_space));
                passwordEdit.setText("");
                passwordPlainEdit.setText("");
            } else if (passwordOld.equals(passwordNew)) {
                WKToast.show(this, getString(R.string.txt_password_same_not_allowed));
                passwordEdit.setText("");
                passwordPlainEdit.setText("");
                Log.e("ModifDetailActivity", "onR2BtnClick ");
            } else {
                // Set before the async call; submitPassword clears it if the server time cannot be
                // loaded.
                isRequestng = true;
                submitPassword(passwordOld, passwordNew);
            }

        } else if (originType == 2) {//修改QQ
            qq = valueEdit.getText().toString();
            showLoadingProgressDialog();
            params = new HashMap<>();
            params.put("type", String.valueOf(originType));
            params.put("qq", qq);
            params.put("is_hide_qq", "" + is_hide);
            isRequestng = true;
            EmployerApi.modifyProfile(params, originType, hashCode());
        } else if (originType == 3) {//修改手机号
            mobile = valueEdit.getText().toString();
            if (mobile.isEmpty()) {
                WKToast.show(this, getString(R.string.stragegy_phone_hint));
            } else if (!WKStringUtil.checkPhone(mobile)) {
                WKToast.show(this, getString(R.string.txt_please_write_correct_phone));
            } else {
                showLoadingProgressDialog();
                params = new HashMap<>();
                params.put("type", String.valueOf(originType));
                params.put("phone", mobile);
                params.put("is_hide_phone", "" + is_hide);
                isRequestng = true;
                EmployerApi.modifyProfile(params, originType, hashCode());
            }
        } else if (originType == 4) {//修改邮箱
            email = valueEdit.getText().toString();
            if (email.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_hint_email));
            } else if (!WKStringUtil.checkEmail(email)) {
                WKToast.show(this, getString(R.string.txt_please_write_correct_email));
            } else {
                showLoadingProgressDialog();
                params = new HashMap<>();
                params.put("type", String.valueOf(originType));
                params.put("email", email);
                params.put("is_hide_email", "" + is_hide);
                isRequestng = true;
                EmployerApi.modifyProfile(params, originType, hashCode());
            }
        } else if (originType == 5) {//保存地区
            showLoadingProgressDialog();
            params = new HashMap<>();
            params.put("type", String.valueOf(originType));
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            isRequestng = true;
            EmployerApi.modifyProfile(params, originType, hashCode());
        } else if (originType == 6) {//修改安全码
            securityCodeOld = securityCodeOldEdit.getText().toString();
            securityCodeNew = newSecurityCodeEdit.getText().toString();
            if (securityCodeOld == null || securityCodeOld.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_please_write_safecode));
            } else if (securityCodeOld.length() < 6 || securityCodeOld.length() > 20) {
                WKToast.show(this, getString(R.string.original_secruity_code_limit));
            } else if (securityCodeNew.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_hint_new_security_code));
            } else if (securityCodeNew.length() < 6) {
                WKToast.show(this, getString(R.string.txt_safe_code_limit));
            } else if (!WKStringUtil.checkSafeCode(securityCodeNew)) {
                WKToast.show(this, getString(R.string.txt_new_safercode));
            } else {
                showLoadingProgressDialog();
                HashMap<String, String> params = new HashMap<>();
                // Both codes are sent as Md5Util.MD5 digests rather than as typed text.
                String securityCodeOld_MD5 = Md5Util.MD5(securityCodeOld);
                String securityCodeNew_MD5 = Md5Util.MD5(securityCodeNew);
                params.put("now_scode", securityCodeOld_MD5);
                params.put("new_scode", securityCodeNew_MD5);
                isRequestng = true;
                EmployerApi.updateSecurityCode(params, 6, hashCode());
            }
        } else if (originType == 7) {//设置支付密码
            securityCode = setPasswordEdit.getText().toString();
            secondSecurityCode = confirmPasswordEdit.getText().toString();
            if (securityCode.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_hint_security_code));
            } else if (!WKStringUtil.checkSafeCode(securityCode)) {
                WKToast.show(this, getString(R.string.txt_secruity_code_rule));
            } else if (secondSecurityCode.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_hint_security_code_confirm));
            } else if (securityCode.length() < 6 || securityCode.length() > 20) {
                WKToast.show(this, getString(R.string.txt_password_length_limit));
            } else if (secondSecurityCode.length() < 6 || secondSecurityCode.length() > 20) {
                WKToast.show(this, getString(R.string.txt_password_length_limit));
            } else if (securityCode.equals(secondSecurityCode)) {
                submitPayPassword(securityCode);
            } else {
                WKToast.show(this, getString(R.string.txt_password_inconsistent_twice));
                setPasswordEdit.setText("");
                confirmPasswordEdit.setText("");
            }
        } else if (originType == 8) {//微信
            weixin = valueEdit.getText().toString();
            if (weixin.isEmpty()) {
                WKToast.show(this, getString(R.string.txt_please_write_weixin));
                return;
            }
            //首字符不是字母且长度不在6-20之间时提示格式错误
            String regex = "[a-zA-Z]";
            String headStr = weixin.substring(0, 1);
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(headStr);

            // Rejects only when the first character is not a letter and the length is outside
            // 6–20: "1abc" fails, "abc" passes because it starts with a letter, and "123456"
            // passes on length.
            if (!weixin.equals("") && !m.matches() && (weixin.length() < 6 || weixin.length() > 20)) {
                WKToast.show(this, getString(R.string.txt_please_write_correct_weixin));
                return;
            }
            showLoadingProgressDialog();
            params = new HashMap<>();
            params.put("type", String.valueOf(originType));
            params.put("weixin", weixin);
            params.put("is_hide_weixin", "" + is_hide);
            isRequestng = true;
            EmployerApi.modifyProfile(params, originType, hashCode());
        }
    }

    /**
     * Fetches server time, encodes the pay password with UCenter using 60 and that time, and then
     * calls setPassword with request code 7.
     */
    private void submitPayPassword(final String code) {
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(ModifDetailActivity.this, getString(R.string.servicetime_failed));
            }

            @Override
            public void onSuccess(long time) {
                HashMap<String, String> params = new HashMap<>();
                try {
                    // Encoding exceptions are only printed, so no request is sent in that case.
                    String encodedCode = UCenter.getInstance(ModifDetailActivity.this).encode(code, 60, time);
                    if (originType == 7) {
                        EmployerApi.setPassword(encodedCode, 7, ModifDetailActivity.this.hashCode());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same server-time step for the login password; both passwords are encoded with the same time
     * value before changePassword is sent with request code 1.
     */
    private void submitPassword(final String passwordOld, final String passwordNew) {
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onFaile() {
                dissprogressDialog();
                isRequestng = false;
                WKToast.show(ModifDetailActivity.this, getString(R.string.servicetime_failed));
            }

            @Override
            public void onSuccess(long time) {
                HashMap<String, String> params = new HashMap<>();
                try {
                    String encodedOld = UCenter.getInstance(ModifDetailActivity.this).encode(passwordOld, 60, time);
                    String encodedNew = UCenter.getInstance(ModifDetailActivity.this).encode(passwordNew, 60, time);
                    if (originType == 1) {//密码
                        params.put("now_pwd", encodedOld);
                        params.put("new_pwd", encodedNew);
                        EmployerApi.changePassword(params, 1, ModifDetailActivity.this.hashCode());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls LoginHelper.updateUser with this activity and an empty string.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Handles every click listener registered in initView, switching on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy://公开和保密切换
                // Flips is_hide between 1 and 2; the new value is sent with the next save and
                // stored only if that save succeeds.
                if (is_hide == 2) {//切换公开和保密
                    is_hide = 1;
                    privacyButton.setImageResource(R.mipmap.epwk_set_3);
                } else {
                    is_hide = 2;
                    privacyButton.setImageResource(R.mipmap.epwk_set_2);
                }
                break;
            case R.id.btn_listscrdel_addlist2://清除EditText内容
                newSecurityCodeEdit.setText("");
                break;
            case R.id.btn_listscrdel_addlist://清除EditText内容
                securityCodeOldEdit.setText("");
                break;
            case R.id.iv_addlist_auth://清除EditText内容
                valueEdit.setText("");
                break;
            // Swaps the masked and plain new-password fields through switchPasswordField; it uses
            // the shared passwordShowType flag.
            case R.id.iv_secruty_code_eye://新密码的眼睛图标
                if (passwordShowType == 0) {
                    passwordShowType = 1;
                    securityCodeIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                    switchPasswordField(true);
                } else {
                    passwordShowType = 0;
                    securityCodeIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                    switchPasswordField(false);
                }
                break;
            // Switches the new security code between plain numeric input and numeric password
            // input, then puts the cursor back at the end of the saved text.
            case R.id.iv_confirm_secruty_code_eye:
                String stringNewSecurityCode = newSecurityCodeEdit.getText().toString();
                if (passwordShowType == 0) {
                    passwordShowType = 1;
                    newSecurityCodeIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                    newSecurityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    passwordShowType = 0;
                    newSecurityCodeIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                    newSecurityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                newSecurityCodeEdit.setSelection(stringNewSecurityCode.length());
                break;
            // Shows or masks the pay password by changing the transformation method, so the field
            // keeps its input type.
            case R.id.iv_set_password_eye:
                if (passwordShowType == 0) {
                    passwordShowType = 1;
                    setPasswordIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                    setPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordShowType = 0;
                    setPasswordIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                    setPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                setPasswordEdit.setSelection(setPasswordEdit.length());
                break;
            case R.id.iv_confirm_password_eye:
                if (confirmPasswordShowType == 0) {
                    confirmPasswordShowType = 1;
                    confirmPasswordIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPasswordShowType = 0;
                    confirmPasswordIcon.setImageResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.length());
                break;
            // optionsPopup exists only for type 5, which is also the only layout that shows
            // region_text.
            case R.id.region_text:
                optionsPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            // Asks for fine location permission; only when every permission is granted does this
            // activity register with GpsManager and start it, and the fix arrives in
            // onPositionChanged.
            case R.id.rl_gps://获取位置
                XXPermissions request = XXPermissions.with(this);
                request.permission("android.permission.ACCESS_FINE_LOCATION");
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial opens the system permission screen, since the request
                        // dialog can no longer be shown.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            // never为true，建议去设置界面去打开权限
                            XXPermissions.startPermissionActivity(ModifDetailActivity.this, permissions);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            GpsManager.getInstance(ModifDetailActivity.this).addObserver(ModifDetailActivity.this);
                            GpsManager.getInstance(ModifDetailActivity.this).start();
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 省市县数据加载完成后初始化选择器
     */
    public Handler handler = new Handler() {
        // Runs on the main thread after the worker thread has filled provinces, cities and areas.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                // The lists must be loaded before setPicker and updateRegionIndices, which is why
                // this code waits for message 1.
                optionsPopup.setPicker(provinces, cities, areas, true);
                // Preselects the province, city and area that match the names from the intent.
                updateRegionIndices();//加载时 设置下默认选项
                //点击确定的时候设置text为当前选择到的值
                optionsPopup
                        .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                            // The three arguments are positions in the province, city and area
                            // lists; they are turned into names here.
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3) {
                                //返回的分别是三个级别的选中位置
                                province = provinces.get(options1).getName();
                                city = cities.get(options1).get(option2)
                                        .getName();
                                // The area lookup is guarded because a city may have no area at
                                // that position; then area becomes "" and the text has two parts.
                                try {
                                    area = areas.get(options1).get(option2)
                                            .get(options3).getName();
                                    regionText.setText(province + "-" + city + "-" + area);
                                } catch (Exception e) {
                                    area = "";
                                    regionText.setText(province + "-" + city);
                                }

                                // Looks up the ids again so a later save stores ids that match the
                                // new names.
                                updateRegionIndices();
                            }
                        });
            }
            // Passes every message, including other what values, to the base Handler.
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化省市县默认显示
     */
    private void updateRegionIndices() {

        // Finds the province by name and records its index and id; if no name matches, the
        // previous index (0 at first) is kept.
        if (province != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (province.equals(provinces.get(i).getName())) {
                    provinceIndex = i;
                    provinceId = provinces.get(i).getId();
                    break;
                }
            }

        }
        // The city search runs only among the cities of the province found above.
        if (city != null) {
            for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
                if (city.equals(cities.get(provinceIndex).get(i).getName())) {
                    cityIndex = i;
                    cityId = cities.get(provinceIndex).get(i).getId();
                    break;
                }
            }
        }
        // Area index and id are reset on each call, so an unmatched or empty area is stored as id
        // 0 rather than an old value.
        areaIndex = 0;
        areaId = 0;
        // This loop has no break, so when two areas share the name, the last match is used.
        if (area != null) {
            for (int i = 0; i < areas.get(provinceIndex).get(cityIndex).size(); i++) {
                if (area.equals(areas.get(provinceIndex).get(cityIndex).get(i)
                        .getName())) {
                    areaIndex = i;
                    areaId = areas.get(provinceIndex).get(cityIndex).get(i).getId();
                }
            }
        }
        // Exceptions from setSelectOptions are caught and printed, so a mismatch cannot stop the
        // method.
        try {
            optionsPopup.setSelectOptions(provinceIndex, cityIndex, areaIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog, shows the server error and allows another submission.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
        isRequestng = false;
    }

    /**
     * requestCode equals originType because every call above passes the type; status 1 means the
     * server accepted the change.
     */
    @Override
    public void onRequestSuccess(int requestCode, String response,
                                 String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
            int status = jObj.getInt("status");
            if (status == 1) {
                WKToast.show(this, JsonUtil.getMsg(response));
                switch (requestCode) {
                    case 8:
                        // Stores the value captured when the user tapped save, together with the
                        // privacy flag sent with it.
                        mSharedManager.set_weixin(weixin);
                        mSharedManager.setIs_hide_weixin(is_hide);
                        break;
                    case 2:
                        mSharedManager.set_qq(qq);
                        mSharedManager.setIs_hide_qq(is_hide);
                        break;
                    case 3:
                        mSharedManager.set_phone(mobile);
                        mSharedManager.setIs_hide_phone(is_hide);
                        break;
                    case 4:
                        mSharedManager.set_email(email);
                        mSharedManager.setIs_hide_email(is_hide);
                        break;
                    case 1://修改密码
                        // Stores passwordNew as the user entered it.
                        mSharedManager.setUser_PWD(passwordNew);
                        break;
                    case 6:
                        WKToast.show(this, jObj.getString("msg"));
                        break;
                    case 7:
                        // Marks the pay password as set by writing "1" to both flags.
                        mSharedManager.setIs_security_code("1");
                        mSharedManager.setPassWord("1");
                        break;
                    // Saves names and the ids found by the last updateRegionIndices call.
                    case 5://更改地区

                        mSharedManager.set_area(area);
                        mSharedManager.set_city(city);
                        mSharedManager.set_province(province);
                        mSharedManager.set_province_id(String.valueOf(provinceId));
                        mSharedManager.set_city_id(String.valueOf(cityId));
                        mSharedManager.set_area_id(String.valueOf(areaId));
                        break;
                    default:
                        break;
                }
                // Result code 987 tells the calling screen that a value changed before this screen
                // closes.
                setResult(987);
                finish();
            } else {
                // On rejection, clears the old password or old security code so the user must
                // enter it again.
                if (requestCode == 1) {//修改密码
                    passwordOldEdit.setText("");
                }
                if (requestCode == 6) {
                    securityCodeOldEdit.setText("");
                }
                WKToast.show(this, jObj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRequestng = false;
    }

    /**
     * 显示保密状态
     */
    private void updatePrivacyIcon(int originType) {
        // Loads the stored flag only for the four contact types; for other types is_hide keeps its
        // current value.
        switch (originType) {
            case 2://qq
                is_hide = mSharedManager.getIs_hide_qq();
                break;
            case 3://手机号
                is_hide = mSharedManager.getIs_hide_phone();
                break;
            case 4://邮箱
                is_hide = mSharedManager.getIs_hide_email();
                break;
            case 8://微信
                is_hide = mSharedManager.getIs_hide_weixin();
                break;
            default:
                break;
        }
        // Any value other than 1 becomes 2; for example, a stored 0 is shown and sent as 2.
        if (is_hide == 1) {
            privacyButton.setImageResource(R.mipmap.epwk_set_3);
        } else {
            is_hide = 2;
            privacyButton.setImageResource(R.mipmap.epwk_set_2);
        }
    }

    /**
     * 在新密码的密文和明文输入框之间切换，保留已输入内容
     */
    private void switchPasswordField(boolean isShowPassword) {
        // Copies the text into the field about to appear, so toggling visibility never loses what
        // was typed, and puts the cursor at the end of both fields.
        if (isShowPassword) {
            passwordEdit.setVisibility(View.GONE);
            passwordPlainEdit.setVisibility(View.VISIBLE);
            passwordPlainEdit.requestFocus();
            String text = passwordEdit.getText().toString();
            passwordPlainEdit.setText(text);
            passwordPlainEdit.setSelection(text.length());
            passwordEdit.setSelection(text.length());
        } else {
            passwordEdit.setVisibility(View.VISIBLE);
            passwordPlainEdit.setVisibility(View.GONE);
            passwordEdit.requestFocus();
            String text = passwordPlainEdit.getText().toString();
            passwordEdit.setText(text);
            passwordPlainEdit.setSelection(text.length());
            passwordEdit.setSelection(text.length());
        }
    }

    /**
     * 取当前可见的新密码输入框内容
     */
    private String getPasswordText() {
        String password;
        // Reads the visible field, because only that one received the user's latest edits.
        if (passwordEdit.getVisibility() == View.VISIBLE) {
            password = passwordEdit.getText().toString();
        } else {
            password = passwordPlainEdit.getText().toString();
        }
        return password;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from GpsManager so position callbacks stop reaching the destroyed activity.
        GpsManager.getInstance(this).removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPositionChanged(BDLocation location) {
        // Replaces the region names with the fix's province, city and district, syncs the picker
        // and ids, then stops GPS so only one fix is used.
        if (location != null) {
            //获取当前所处城市（ex：北京、上海、广州等地区级行政区）
            city = location.getCity();
            //获取当前所处省/直辖市
            province = location.getProvince();
            //获取当前所处区县
            area = location.getDistrict();
            regionText.setText(province + "-" + city + "-" + area);
            updateRegionIndices();
            GpsManager.getInstance(this).stop();
        }

    }

    /**
     * Shows the clear icon for valueEdit only while the field has text.
     */
    class ClearIconWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty treats both null and zero length as empty.
            if (TextUtils.isEmpty(s)) {
                clearValueIcon.setVisibility(View.GONE);
            } else {
                clearValueIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
