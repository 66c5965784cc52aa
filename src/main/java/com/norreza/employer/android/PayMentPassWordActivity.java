/*
 * Lets the user set an online payment password by entering a six-digit SMS code and a
 * six-character password typed twice. Three text watchers keep completeness flags so that the
 * submit button is enabled only when all three fields qualify. Tapping submit runs a longer check
 * chain before sending the request. Code requests use request code 3 and password requests use
 * request code 2, and onRequestSuccess sends each response to its handler. A successful code
 * request stores the send time and wait period, then updateCountdown starts a timer whose onTick
 * and onFinish drive the code button and the countingDown flag that blocks repeat requests.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener and countdown listener, so the views and MyCountDownTimer all
 * call back into this class.
 */
public class PayMentPassWordActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private SharedManager sharedManager;
    private TextView phoneText;
    private EditText codeEdit, passwordEdit, confirmEdit;
    private Button getCodeButton, submitButton;
    private String phoneCode, password;
    private ImageView passwordVisibleIcon, confirmVisibleIcon;
    /**
     * Each state is 0 while its field is masked (the starting value) and 1 while its digits are
     * shown.
     */
    private int pwdVisibleState, confirmVisibleState;
    private MyCountDownTimer countDownTimer;
    /**
     * True from the start of a countdown until onFinish, or until updateCountdown finds the wait
     * expired. While true, taps on the code button are ignored.
     */
    private boolean countingDown = false;
    private TimeCountManager timeCountManager;
    /**
     * Read from the launching intent and handed back as the result code on back press or after a
     * successful save.
     */
    private int payType = 0;
    /**
     * Each flag is true while its field is still incomplete. All three start true, so submit stays
     * off until every field has been filled in.
     */
    public boolean codeValid = true;
    public boolean passwordValid = true;
    public boolean confirmValid = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_payment_password;
    }

    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(this);
        WkApplication application = (WkApplication) BaseApplication.getInstance();
        timeCountManager = TimeCountManager.getInstance(this);
        // When the launcher supplies no "type" extra, payType stays 0, and 0 is returned as the
        // result code.
        payType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.set_onlinepay_psw));
        passwordEdit = (EditText) findViewById(R.id.password_edit_paymentpsw);
        confirmEdit = (EditText) findViewById(R.id.confirmpaypsw);
        confirmVisibleIcon = (ImageView) findViewById(R.id.confirmpaypsw_image);
        passwordVisibleIcon = (ImageView) findViewById(R.id.password_image_paymentpsw);
        confirmVisibleIcon.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone_edit_paymentpsw);
        passwordVisibleIcon.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.verify_code_button_paymentpsw);
        getCodeButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.verify_code_edit_paymentpsw);
        submitButton = (Button) findViewById(R.id.reset_button_paymentpsw);
        submitButton.setOnClickListener(this);
        // The stored phone is shown through encryptPhoneNum here. The same stored value is sent
        // unchanged in both network requests.
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = passwordEdit.getText().toString();

                // Below six characters, the password is marked incomplete and submit is disabled
                // whatever the other fields hold. At six or more, submit is enabled only if the
                // code and confirmation flags are already cleared, so whichever field becomes
                // complete last turns the button on.
                if (pwd.isEmpty() || pwd.length() < 6) {
                    passwordValid = true;
                    submitButton.setBackgroundColor(getResources().getColor(com.norreza.epwk_lib.R.color.gray_1));
                    submitButton.setEnabled(false);
                } else {
                    passwordValid = false;
                    if (!codeValid && !confirmValid) {
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than six is cut back to its first six characters. The setText call
                // re-enters this watcher, which then sees exactly six and stops. For example,
                // typing a seventh digit after 123456 leaves 123456 with the cursor at the end,
                // plus a toast.
                if (s.length() > 6) {
                    CharSequence sequence = s.subSequence(0, 6);
                    String truncated = sequence.toString();
                    passwordEdit.setText(truncated);
                    passwordEdit.setSelection(truncated.length());
                    WKToast.show(PayMentPassWordActivity.this, getString(R.string.register_pwd_limit));
                }
            }
        });


        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String confirm = confirmEdit.getText().toString();

                // Same rule as the password watcher, with the code and password flags as the other
                // two conditions.
                if (confirm.isEmpty() || confirm.length() < 6) {
                    confirmValid = true;
                    submitButton.setBackgroundColor(getResources().getColor(com.norreza.epwk_lib.R.color.gray_1));
                    submitButton.setEnabled(false);
                } else {
                    confirmValid = false;
                    if (!codeValid && !passwordValid) {
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 6) {
                    CharSequence sequence = s.subSequence(0, 6);
                    String truncated = sequence.toString();
                    confirmEdit.setText(truncated);
                    confirmEdit.setSelection(truncated.length());
                    WKToast.show(PayMentPassWordActivity.this, getString(R.string.register_pwd_limit));
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = codeEdit.getText().toString().trim();

                // The trimmed code must be exactly six characters. No truncation happens here, so
                // a seventh character disables submit until one is removed.
                if (code.isEmpty() || code.length() != 6) {
                    codeValid = true;
                    submitButton.setBackgroundColor(getResources().getColor(com.norreza.epwk_lib.R.color.gray_1));
                    submitButton.setEnabled(false);
                } else {
                    codeValid = false;
                    if (!confirmValid && !passwordValid) {
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The caller receives payType as the result code even when no password was saved.
        setResult(payType);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        String pwStr;
        switch (v.getId()) {
            case R.id.reset_button_paymentpsw:
                password = passwordEdit.getText().toString();
                int errorRes;
                phoneCode = codeEdit.getText().toString();
                // The checks run in order and the first failure picks the toast message.
                // codeEdit.length() counts the untrimmed text, unlike the watcher above.
                if (phoneCode.isEmpty()) {
                    errorRes = R.string.login_phone_code_empty;
                } else if (codeEdit.length() < 6) {
                    errorRes = R.string.login_phone_code_error;
                } else if (confirmEdit.getText() == null || confirmEdit.getText().toString().isEmpty()) {
                    errorRes = R.string.reset_password_re_hint;
                } else if (password == null || password.isEmpty()) {
                    errorRes = R.string.findpwd_confirm_password;
                } else if (password.length() < 6 || confirmEdit.getText().toString().length() < 6) {
                    errorRes = R.string.register_pwd_limit;
                } else if (!WKStringUtil.checkSafeCode(password) || !WKStringUtil.checkSafeCode(confirmEdit.getText().toString())) {
                    errorRes = R.string.pwd_special_symbols;
                } else if (!password.equals(confirmEdit.getText().toString())) {
                    errorRes = R.string.findpwd_confirm_password_not_equal;
                } else {
                    showLoadingProgressDialog();
                    HashMap<String, String> requestDataMap = new HashMap<>();
                    requestDataMap.put("phone", sharedManager.get_phone());
                    requestDataMap.put("phone_code", phoneCode);
                    requestDataMap.put("password", password);
                    // Request code 2 routes the reply to handleSetPasswordResult. The return skips
                    // the error toast below.
                    EmployerApi.setSecurityCode(requestDataMap, 2, hashCode());
                    return;
                }
                WKToast.show(this, getString(errorRes));
                break;
            case R.id.password_image_paymentpsw:
                pwStr = passwordEdit.getText().toString();
                // pwdVisibleState belongs to the password field's eye icon only. Each tap flips it.
                if (pwdVisibleState == 0) {
                    pwdVisibleState = 1;
                    passwordVisibleIcon.setImageResource(R.mipmap.pwd_visible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    pwdVisibleState = 0;
                    passwordVisibleIcon.setImageResource(R.mipmap.pwd_invisible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // Restores the cursor to the end of the text captured before the input type
                // changed.
                passwordEdit.setSelection(pwStr.length());
                break;
            case R.id.confirmpaypsw_image:
                pwStr = confirmEdit.getText().toString();
                if (confirmVisibleState == 0) {
                    confirmVisibleState = 1;
                    confirmVisibleIcon.setImageResource(R.mipmap.pwd_visible);
                    confirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    confirmVisibleState = 0;
                    confirmVisibleIcon.setImageResource(R.mipmap.pwd_invisible);
                    confirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                confirmEdit.setSelection(pwStr.length());
                break;
            case R.id.verify_code_button_paymentpsw:
                // Blocks a second code request while the countdown runs.
                if (countingDown) {
                    return;
                }
                loadCodeNet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running timer, so it no longer updates the button of a destroyed screen.
        cancelCountdown();
    }

    @Override
    public void onFinish() {
        getCodeButton.setText(getString(R.string.send_code));
        getCodeButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red_normal);
        // Clearing the reference lets the next updateCountdown call create a fresh timer.
        countDownTimer = null;
        countingDown = false;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        // The loading dialog is closed and the failure message shown. No countdown starts and no
        // flags change.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Request codes other than 2 and 3 only dismiss the dialog.
        switch (requestCode) {
            case 2:
                handleSetPasswordResult(result);
                break;
            case 3:
                handleSendCodeResult(result);
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left, e.g. 59500 ms becomes "59".
        getCodeButton.setText(getString(R.string.code_countdown, millisUntilFinished / 1000 + ""));
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    private void handleSendCodeResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            // The server message is shown whatever the status. Only status 1 goes on to start the
            // countdown.
            WKToast.show(PayMentPassWordActivity.this, msg);
            if (status == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // spacetime is later compared with elapsed milliseconds, so it serves as the wait
                // length in milliseconds.
                int spacetime = data.getInt("spacetime");
                // Send time, wait and phone are saved through TimeCountManager before
                // updateCountdown reads the time and wait back.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spacetime);
                timeCountManager.save_accPhone(sharedManager.get_phone());
                updateCountdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(PayMentPassWordActivity.this, getString(R.string.network_request_fail));
        }
    }

    private void handleSetPasswordResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            WKToast.show(PayMentPassWordActivity.this, msg);
            // For any other status the screen stays open, so the user can correct the input and
            // resubmit.
            if (status == 1) {
                sharedManager.setIs_security_code("1");
                setResult(payType);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(PayMentPassWordActivity.this, getString(R.string.network_request_fail));
        }
    }

    private void updateCountdown() {
        long oldTime = timeCountManager.load_accCodeTime();
        long currentTimeMillis = System.currentTimeMillis();

        long elapsed = currentTimeMillis - oldTime;
        long timeCount = timeCountManager.load_accTimeCount();
        // Example: saved 10000 ms ago with a wait of 60000 gives a timer for the remaining 50000
        // ms, ticking each second. A timer that already exists is left running.
        if (elapsed < timeCount) {
            if (null == countDownTimer) {
                getCodeButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_gray_pressed);
                countingDown = true;
                countDownTimer = new MyCountDownTimer(timeCount - elapsed, 1000, this);
                countDownTimer.start();
            }
        } else {
            // Once the wait has passed, any timer is cancelled and requests are allowed again.
            if (countDownTimer != null)
                countDownTimer.cancel();
            countingDown = false;
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 加载验证码网络
     */
    private void loadCodeNet() {
        // The dialog is dismissed in onRequestSuccess or onRequestFail. Request code 3 routes the
        // reply to handleSendCodeResult.
        showLoadingProgressDialog();
        EmployerApi.sendSecurityCode(sharedManager.get_phone(), 3, hashCode());
    }
}
