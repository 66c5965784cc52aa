/*
 * Logs a user in with a phone number and a one-time SMS code. A watcher enables the get-code
 * button only for an 11-character number that passes WKStringUtil.checkPhone, and a successful
 * send switches from the phone entry layout to the code grid. The send reply stores the send time
 * and the server's spacetime in TimeCountManager, and restoreCountDown turns these into a resend
 * countdown that blocks the resend button while it runs. Filling every cell of the grid submits
 * the login; on success the user info is saved asynchronously, an EventBus event is posted and the
 * screen finishes with result 100. Requests use code 1 for sending and code 2 for login, both
 * dispatched in onRequestSuccess.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机动态密码快速登录
 */

public class DynamicPassWordActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private Button getCodeButton;
    private EditText phoneEdit;
    /**
     * Shown after a code has been sent; onBackPressed checks its visibility to decide whether back
     * returns to phone entry or closes the screen.
     */
    private View successLayout;
    private View codeInputLayout;
    private GridPasswordView passwordView; // 输入密码的view
    private ImageButton clearPhoneButton; // 清除按钮
    private TextView cancelText;
    private TextView phoneHintText; // 手机号
    private Button resendButton; // 重新请求验证码
    /**
     * Non-null while a countdown runs; restoreCountDown checks it so that it does not start a
     * second timer, and onFinish sets it back to null.
     */
    private MyCountDownTimer countDownTimer;    // 计时器
    /**
     * Holds the last send time and the interval that restoreCountDown compares against.
     */
    private TimeCountManager timeCountManager;
    /**
     * True while the countdown runs; only the resend button checks it, not the first get-code
     * button.
     */
    private boolean counting = false;


    @Override
    protected int setContentView() {
        return R.layout.activity_dynamicpassword;

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        timeCountManager = TimeCountManager.getInstance(this);
    }
    @Override
    protected void initView() {
        setTitleText(getString(R.string.quickLogin));
        setR3BtnText(getString(R.string.registernew));
        codeInputLayout = findViewById(R.id.rl_login_dynamic_code);
        resendButton = findViewById(R.id.tv_getCode);
        phoneHintText = findViewById(R.id.tv_phone);
        resendButton.setOnClickListener(this);
        successLayout = findViewById(R.id.rl_login_dynamic_success);
        clearPhoneButton = findViewById(R.id.ib_clearPhone);
        clearPhoneButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.edit_phone);
        // getCodeButton is assigned later in initView; this works because the watcher only fires
        // on edits made after setup.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    // Only exactly 11 characters that pass checkPhone turn the button red and
                    // enable it; every other path falls through to the grey, disabled state below.
                    if (s.length() == 11) {
                        if (WKStringUtil.checkPhone(s.toString())) {
                            getCodeButton.setBackgroundResource(R.drawable.btn_red);
                            getCodeButton.setEnabled(true);
                            return;
                        }
                    }
                }
                getCodeButton.setBackgroundResource(R.drawable.btn_enable_bg);
                getCodeButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordView = findViewById(R.id.gridPasswordView);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // Fires once the code grid is full, so the login request goes out with request
                // code 2 and no separate submit button.
                showLoadingProgressDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", phoneEdit.getText().toString());
                map.put("phone_code", psw);
                EmployerApi.loginByMobile(DynamicPassWordActivity.this, map, 2, DynamicPassWordActivity.this.hashCode());
            }
        });
        passwordView.togglePasswordVisibility();
        getCodeButton = findViewById(R.id.btn_login_getCode);
        // Starts disabled until the phone watcher sees a valid number.
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back from the code-entry stage returns to phone entry, clears any typed code and unlocks
        // the phone field; the countdown keeps running.
        if (successLayout.getVisibility() == View.VISIBLE) {
            successLayout.setVisibility(View.GONE);
            codeInputLayout.setVisibility(View.VISIBLE);
            passwordView.setPassword("");
            phoneEdit.setEnabled(true);
        } else
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_getCode:
                // The resend button ignores taps while the countdown runs; the get-code button
                // below relies on its enabled state instead.
                if (counting) {
                    return;
                }
                loadCodeNet();
                break;
            case R.id.btn_login_getCode:
                loadCodeNet();
                break;
            case R.id.ib_clearPhone: // 清空手机号
                if (!TextUtils.isEmpty(phoneEdit.getText().toString()))
                    phoneEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops any running countdown when the screen is destroyed.
        cancelCountDown();
    }

    @Override
    public void onFinish() {
        resendButton.setText(getString(R.string.resempphoneCode));
        resendButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer lets the next restoreCountDown create a fresh one.
        countDownTimer = null;
        counting = false;
    }

    @Override
    protected void onR3BtnClick() {
        // The register button returns result 102 to the caller instead of opening registration
        // here.
        setResult(102);
        finish();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this,errMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultJson, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        switch (requestCode) {
            // 获取动态密码的结果处理
            case 1: {
                dissprogressDialog();
                handleSendCodeResponse(resultJson);
            }
            break;
            // 获取快速登录结果处理
            case 2 :{
                handleVerifyResponse(resultJson);
            }
            break;
        }
    }

    /**
     * 手机验证码验证返回结果处理
     */
    private void handleVerifyResponse(String json_str){
        try {
            JSONObject jsonObject  = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            final String msg = jsonObject.getString("msg");
            if(status == 1){
                final JSONObject jsonData = jsonObject.getJSONObject("data");
                // On success the dialog stays open until saveUserInfoAsync calls back; success
                // posts EventBus event 1 before finishing, and failure only closes the dialog.
                UserInfoHelper.saveUserInfoAsync(this, jsonData, getCodeButton, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent(1));
                        dissprogressDialog();
                        WKToast.show(DynamicPassWordActivity.this, msg);
                        onVerifySuccess(jsonData);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });

            }else{
                dissprogressDialog();
                WKToast.show(this, msg);
                // A rejected code empties the grid, so the whole code must be typed again, which
                // triggers onMaxLength once more.
                passwordView.clearPassword();
            }
        }catch (Exception e){
            dissprogressDialog();
            e.printStackTrace();
            WKToast.show(this,getString(R.string.errParseJson));
        }

    }

    private void onVerifySuccess(JSONObject jsonObject){
        // Sets the login flag in OtherManager and returns result 100 to the caller before closing.
        OtherManager.getInstance(this).setLoginFlag(1);
        setResult(100, null);
        finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 45000 ms remaining shows 45 in the resend text; integer division drops the
        // remainder, so 44999 ms shows 44.
        resendButton.setText(getString(R.string.resendFormat, (millisUntilFinished / 1000) + ""));
    }

    /**
     * 处理发送验证码结果
     */
    private void handleSendCodeResponse(String json_str){
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            // The server message is shown for success and failure statuses alike.
            WKToast.show(this,msg);
            if(status == 1){
                phoneEdit.setEnabled(false);
                phoneHintText.setText(getString(R.string.tophone) + WKStringUtil.encryptPhoneNum(phoneEdit.getText().toString()));
                JSONObject jsonData = jsonObject.getJSONObject("data");
                int spaceTime = jsonData.getInt("spacetime");
                // The send time is saved just before restoreCountDown reads it back, so the
                // countdown starts at almost the full stored interval.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spaceTime);
                restoreCountDown();
                codeInputLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
            WKToast.show(this, getString(R.string.errParseJson));
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.relogin(this, "");
    }

    private void restoreCountDown() {
        // Remaining time is the stored count minus the milliseconds since the last send, so the
        // count is used as milliseconds. Example: a count of 60000 with 15000 ms elapsed starts a
        // 45000 ms timer that ticks every 1000 ms.
        long lastTime = timeCountManager.load_accCodeTime();
        long elapsed = System.currentTimeMillis() - lastTime;
        long totalCount = timeCountManager.load_accTimeCount();
        if (elapsed < totalCount) {
            // A timer that is already running is left alone, so calling this again during a
            // countdown does not reset it.
            if (countDownTimer == null) {
                resendButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                counting = true;
                countDownTimer = new MyCountDownTimer(totalCount - elapsed, 1000, this);
                countDownTimer.start();
            }
        } else {
            // Once the interval has passed, any timer is cancelled and counting is reset, so the
            // resend button accepts taps again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            counting = false;
        }
    }

    /**
     * 功能描述：取消计时器
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 功能描述：获取验证码
     */
    private void loadCodeNet() {
        showLoadingProgressDialog();
        // Sent with request code 1; onRequestSuccess closes the dialog and then passes the reply
        // to handleSendCodeResponse.
        EmployerApi.sendLoginCode(phoneEdit.getText().toString(), 1, hashCode());
    }
}
