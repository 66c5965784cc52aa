/*
 * Shows a login form for an account and password, enables the login button only while both fields
 * hold text, and validates the input before sending a login request. Login first fetches the
 * server time through BaseApplication, encodes the MD5 of the password with that time via UCenter,
 * and sends it through EmployerApi under USER_LOGIN. The reply comes back in onRequestSuccess and
 * is parsed in handleLoginResponse. If the user info saves, the password, login flag and remember
 * choice are stored and the activity finishes with result 100. Fast login, forgotten password and
 * registration run as child activities whose results onActivityResult maps onto this one.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    private Button loginButton;
    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Latest password text, refreshed by the password watcher and again on login click;
     * saveLoginAndFinish stores this value, so it must match what was sent.
     */
    private String password;
    private View rememberLayout;
    private CheckBox rememberBox;
    private ImageButton clearAccountButton;
    private ImageButton clearPasswordButton;
    private TextView forgetPwdText;
    /**
     * Password text as it was before the current edit, captured in beforeTextChanged so
     * onTextChanged can roll back an edit that adds a space.
     */
    String lastPasswordText;
    /**
     * Both flags start true so the button stays disabled until each field gets text; each watcher
     * reads the other watcher's flag to decide whether to enable it.
     */
    public boolean accountEmpty = true;
    public boolean passwordEmpty = true;
    /**
     * Request code passed to EmployerApi.login and matched in onRequestSuccess to route the reply
     * to handleLoginResponse.
     */
    private static final int USER_LOGIN = 1;

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }


    @Override
    protected void initView() {
        setTitleText(getString(R.string.login_title));
        setR3BtnText(getString(R.string.register_title));
        setBackBtnImage(R.drawable.btn_cancel);
        accountInput = findViewById(R.id.et_UserName);
        accountInput.addTextChangedListener(new AccountWatcher());
        findViewById(R.id.iv_fastlogin).setOnClickListener(this);
        passwordInput = findViewById(R.id.et_Password);
        passwordInput.addTextChangedListener(new PasswordWatcher());
        forgetPwdText = findViewById(R.id.tv_Forget);
        forgetPwdText.setOnClickListener(this);
        rememberLayout = findViewById(R.id.rememberBox_layout);
        rememberBox = findViewById(R.id.rememberBox);
        loginButton = findViewById(R.id.btn_Login);
        clearPasswordButton = findViewById(R.id.iv_clearPwd);
        clearAccountButton = findViewById(R.id.iv_clearAccount);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        // The watchers are attached before these setText calls, so prefilling fires them and the
        // flags, clear buttons and login button update as if the user had typed. The account is
        // always prefilled; the password only when remember is set.
        boolean remember = SharedManager.getInstance(LoginActivity.this).getRemember();
        accountInput.setText(SharedManager.getInstance(LoginActivity.this).getUser_Account());
        if (remember) {
            passwordInput.setText(SharedManager.getInstance(LoginActivity.this).getUser_PWD());
            rememberBox.setChecked(true);
        }
        bindClickListeners();
    }

    class PasswordWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastPasswordText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; both hold the same new text at this point.
            password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                passwordEmpty = true;

                // An empty password disables login whatever the account holds.
                loginButton.setBackgroundResource(R.drawable.btn_gray);
                loginButton.setEnabled(false);
                clearPasswordButton.setVisibility(View.GONE);
            } else {
                passwordEmpty = false;
                if (password.contains(" ")) {
                    // Spaces are not allowed: restore the previous text
                    WKToast.show(LoginActivity.this, getString(R.string.password_not_space));
                    // setText re-enters this watcher: beforeTextChanged records the rejected text
                    // and onTextChanged runs again on the restored text.
                    String restoredText = lastPasswordText;
                    passwordInput.setText(restoredText);
                    passwordInput.setSelection(Math.max(0, restoredText.length() - 1));
                }
                // Checked after a possible restore, so the button reflects the text now in the
                // field.
                if (!accountEmpty && !passwordEmpty) {
                    loginButton.setBackgroundResource(R.drawable.btn_red);
                    loginButton.setEnabled(true);
                }
                clearPasswordButton.setVisibility(View.VISIBLE);
            }
        }

    }

    class AccountWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the account disables login even when a password is present.
            if (TextUtils.isEmpty(s)) {
                clearAccountButton.setVisibility(View.GONE);
                accountEmpty = true;

                loginButton.setBackgroundResource(R.drawable.btn_gray);
                loginButton.setEnabled(false);
            } else {
                accountEmpty = false;

                // Typing an account enables login only if the password watcher has already marked
                // the password non-empty.
                if (!passwordEmpty) {
                    loginButton.setBackgroundResource(R.drawable.btn_red);
                    loginButton.setEnabled(true);
                }
                clearAccountButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindClickListeners() {
        rememberLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Request codes pair with the launches in this class: 100 registration, 101 forgotten
     * password, 102 fast login. An accepted result sets result 100 and breaks to finish(); any
     * other result returns and leaves this screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode != 100) {
                    return;
                }
                setResult(100);
                break;
            case 101:
                if (resultCode != 101) {
                    return;
                }
                setResult(100);
                break;
            case 102:
                if (resultCode == 100) {//账号登录当正常登录处理
                    OtherManager.getInstance(this).setLoginFlag(1);
                    setResult(100, null);
                    break;
                }
                // Fast login can hand off to registration; that child is started with code 100, so
                // its success later finishes this activity through the first case.
                if (resultCode == 102) {
                    startActivityForResult(new Intent(this, RegisterActivity.class), 100);
                }
                return;
            default:
                return;
        }
        finish();
    }

    public void onBackPressed() {
        DeviceUtil.closeKeyBoard(this);
        // Result 1 differs from the 100 set after a successful login, so backing out is not
        // reported as a login.
        setResult(1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fastlogin:
                Intent fastLoginIntent = new Intent();
                fastLoginIntent.setClass(this, DynamicPassWordActivity.class);
                startActivityForResult(fastLoginIntent, 102);
                break;
            case R.id.tv_Forget:
                startActivityForResult(new Intent(this, ForgetPwdActivity.class), 101);
                break;
            case R.id.btn_Login:
                String account = accountInput.getText().toString();
                password = passwordInput.getText().toString();
                // Checks run in order: empty account, account format, empty password, spaces,
                // length. Only the first failure is shown, and nothing is sent.
                if (account.isEmpty()) {
                    WKToast.show(this, getString(R.string.account_context_hint));
                    return;
                } else if (!checkAccount(account)) {
                    return;
                }
                if (password == null || password.isEmpty()) {
                    WKToast.show(this, getString(R.string.pwd_hint));
                    return;
                } else if (password.contains(" ")) {
                    WKToast.show(this, getString(R.string.password_not_space));
                    return;
                } else if (password.length() < 6) {
                    WKToast.show(this, getString(R.string.pwd_rule));
                    return;
                }
                login(account, password);
                break;
            case R.id.rememberBox_layout:
                // The choice is saved at once when toggled and saved again after a successful
                // login.
                rememberBox.setChecked(!rememberBox.isChecked());
                SharedManager.getInstance(this).setRemember(rememberBox.isChecked());
                break;
            case R.id.iv_clearAccount:
                // Clearing the field fires its watcher, which hides the clear button and disables
                // login.
                if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                    accountInput.setText("");
                }
                break;
            case R.id.iv_clearPwd:
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordInput.setText("");
                }
                break;
        }
    }

    private void saveLoginAndFinish(JSONObject data) {
        SharedManager.getInstance(this).setUser_PWD(password);
        OtherManager.getInstance(this).setLoginFlag(1);
        SharedManager.getInstance(this).setRemember(rememberBox.isChecked());
        dissprogressDialog();
        setResult(100, null);
        finish();
    }

    private void login(final String account, final String pwd) {
        showLoadingProgressDialog();
        // The password encoding needs the server time, so the request is only built inside
        // onSuccess; if the time cannot be loaded, the dialog is dismissed and no request is sent.
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(LoginActivity.this, getString(R.string.load_service_faile));
            }

            @Override
            public void onSuccess(long time) {
                HashMap<String, String> map = new HashMap<>();
                map.put("txt_account", account);
                // The password is hashed with MD5 first; the hash, not the plain text, is what
                // UCenter encodes with 60 and the server time.
                String md5Pwd = Md5Util.MD5(pwd);
                try {
                    map.put("pwd_password", UCenter.getInstance(LoginActivity.this).encode(md5Pwd, 60, time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EmployerApi.login(LoginActivity.this, map, USER_LOGIN, LoginActivity.this.hashCode());
            }
        });
    }

    /**
     * The caller has already rejected an empty account, which substring(0, 1) relies on. An
     * 11-character account starting with a digit and without "@" is checked as a phone number.
     * Otherwise one holding both "@" and "." is checked as an email. Anything else only needs a
     * length of 2 to 16; for example "a" fails, "ab" passes.
     */
    private boolean checkAccount(String account) {
        String firstChar = account.substring(0, 1);
        // Applied to the one-character firstChar, this matches only when that character is a
        // digit.
        Pattern p = Pattern.compile("[0-9]*");
        if (p.matcher(firstChar).matches() && account.length() == 11 && !account.contains("@")) {
            if (!WKStringUtil.checkPhone(account)) {
                WKToast.show(this, getString(R.string.wrong_account_input));
                return false;
            } else {
                return true;
            }
        } else if (account.contains("@") && account.contains(".")) {
            if (!WKStringUtil.checkEmail(account)) {
                WKToast.show(this, getString(R.string.email_number));
                return false;
            } else {
                return true;
            }
        } else if (account.length() < 2 || account.length() > 16) {
            WKToast.show(this, getString(R.string.account_len_string));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void onR3BtnClick() {
        startActivityForResult(new Intent(this, RegisterActivity.class), 100);
    }

    @Override
    protected void onDestroy() {
        // Clears the stored registration phone whenever this screen is destroyed, whether or not
        // login succeeded.
        OtherManager.getInstance(this).saveRegistPhone("");
        super.onDestroy();
    }

    /**
     * The reply must be JSON with an int "status" and a string "msg"; msg is read before status is
     * tested, so a missing msg goes to the catch block even when status is 1. Status 1 saves the
     * "data" object through UserInfoHelper. Any other status shows the server's msg.
     */
    private void handleLoginResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("status");
            String msg = obj.getString("msg");
            if (status == 1) {
                final JSONObject data = obj.getJSONObject("data");
                UserInfoHelper.saveUserInfoAsync(this, data, loginButton, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        // The event is sent before saveLoginAndFinish stores the credentials and
                        // finishes the activity.
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        saveLoginAndFinish(data);
                    }

                    @Override
                    public void onFail() {
                        // On a failed save only the dialog is dismissed; the user stays on the
                        // form with no message.
                        dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            WKToast.show(this, getString(R.string.login_faile));
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, getString(R.string.login_faile));
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        switch (requestCode) {
            case USER_LOGIN:
                // The decoded payload, not the raw data string, is what gets parsed as JSON.
                handleLoginResponse(decodedData);
                break;
        }
    }
}
