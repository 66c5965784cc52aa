/*
 * Runs a password-reset screen: the user enters a phone number or e-mail address, requests a
 * six-character captcha, then types a new password twice and submits. Four text watchers each keep
 * a "not ready" flag and turn the commit button on only when all four flags are false. Both
 * network actions first load a server time, encode the account (and the password) with UCenter
 * using that time, and then call EmployerApi with request code 1 (send code) or 2 (reset). The
 * results return through onRequestSuccess. The resend cooldown is stored in TimeCountManager as a
 * start time plus a duration, so restoreCountdown can resume the timer when the screen is opened
 * again.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private EditText mAccountET, mCaptchaET, mPwdET, mPwd2ET;
    private Button mSendCaptchaBtn, mCommitBtn;

    private ImageView mPwd1EyeImg, mPwd2EyeImg;
    /**
     * True while the first password field shows plain text. Each tap on its eye icon flips this
     * flag, and pwd2EyeFlag does the same for the second field.
     */
    private boolean pwd1EyeFlag = false;
    private boolean pwd2EyeFlag = false;

    /**
     * True while a resend cooldown is running. onClick ignores taps on the captcha button while it
     * is set. It is cleared in onFinish and in the expired branch of restoreCountdown.
     */
    private boolean isSend = false;

    /**
     * Latest field contents, written by the watchers, with captcha, pwd and pwd2 trimmed. The
     * commit button can only be enabled after both password watchers have filled pwd and pwd2, and
     * onClick relies on that.
     */
    private String account, captcha, pwd, pwd2;

    /**
     * "Not ready" flags for the account, captcha and two password fields. They start true, so
     * commit stays disabled until every field has passed its own check.
     */
    private boolean isAct = true;
    private boolean isCap = true;
    private boolean isPwd1 = true;
    private boolean isPwd2 = true;

    /**
     * Keeps the last send time and the cooldown length outside this activity, so a countdown
     * outlives closing and reopening the screen.
     */
    private TimeCountManager tcm;

    /**
     * Non-null while a countdown runs. restoreCountdown checks for null so it never starts a
     * second timer on top of a running one.
     */
    private MyCountDownTimer downTimer;

    /**
     * Set to 2 for a phone number and 1 for an e-mail address by AccountWatcher. It stays 0 until
     * a valid account is typed and is sent with both requests.
     */
    private int accountType = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // restoreCountdown, called from initView, reads tcm, so tcm must be assigned before
        // initView runs.
        tcm = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.forget_pwd_account));
        mAccountET = (EditText) findViewById(R.id.et_forget_pwd_account);
        mCaptchaET = (EditText) findViewById(R.id.et_forget_pwd_captcha);
        mPwdET = (EditText) findViewById(R.id.et_forget_pwd_pwd);
        mPwd2ET = (EditText) findViewById(R.id.et_forget_pwd_pwd2);
        mSendCaptchaBtn = (Button) findViewById(R.id.btn_forget_pwd_captcha);
        mCommitBtn = (Button) findViewById(R.id.btn_forget_pwd_commit);
        mPwd1EyeImg = (ImageView) findViewById(R.id.img_forget_pwd_eye_pwd1);
        mPwd2EyeImg = (ImageView) findViewById(R.id.img_forget_pwd_eye_pwd2);

        mSendCaptchaBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mPwd1EyeImg.setOnClickListener(this);
        mPwd2EyeImg.setOnClickListener(this);

        mAccountET.addTextChangedListener(new AccountWatcher());
        mCaptchaET.addTextChangedListener(new CaptchaWatcher());
        mPwdET.addTextChangedListener(new PwdWatcher());
        mPwd2ET.addTextChangedListener(new Pwd2Watcher());
        // Resumes a cooldown left from an earlier visit, so the captcha button stays locked for
        // the time that remains.
        restoreCountdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        String text = "";
        int id = view.getId();
        switch (id) {
            case R.id.btn_forget_pwd_captcha:
                if (!isSend) {
                    sendVerificationCode();
                }
                break;
            case R.id.btn_forget_pwd_commit:
                // pwd and pwd2 are already trimmed, so this check only catches inner spaces. For
                // example, "ab cdef" is rejected, while "abcdef " was trimmed to "abcdef" and
                // passes.
                if (pwd.contains(" ") || pwd2.contains(" ")) {
                    WKToast.show(this, getString(R.string.string_pwd_cont_space));
                } else {
                    if (pwd.equals(pwd2)) {
                        submitPassword();
                    } else {
                        WKToast.show(this, getString(R.string.string_pwd_not_same));
                    }
                }
                break;
            case R.id.img_forget_pwd_eye_pwd1:
                // The text length is read first so that, after the transformation changes,
                // setSelection can put the cursor back at the end of the text.
                text = mPwdET.getText().toString();
                if (!pwd1EyeFlag) {
                    pwd1EyeFlag = true;
                    mPwd1EyeImg.setImageResource(R.mipmap.pwd_visible);
                    mPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwd1EyeFlag = false;
                    mPwd1EyeImg.setImageResource(R.mipmap.pwd_invisible);
                    mPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPwdET.setSelection(text.length());
                break;
            case R.id.img_forget_pwd_eye_pwd2:
                text = mPwd2ET.getText().toString();
                if (!pwd2EyeFlag) {
                    pwd2EyeFlag = true;
                    mPwd2EyeImg.setImageResource(R.mipmap.pwd_visible);
                    mPwd2ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwd2EyeFlag = false;
                    mPwd2EyeImg.setImageResource(R.mipmap.pwd_invisible);
                    mPwd2ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPwd2ET.setSelection(text.length());
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep calling onTick on a destroyed screen. The stored
        // time in tcm remains, so a later visit resumes the cooldown.
        cancelCountdown();
    }

    @Override
    protected void onR1BtnClick() {
        super.onR1BtnClick();
        finish();
    }

    /**
     * Checks the account on every edit and decides the account type. It enables the captcha button
     * as soon as the account is valid, but enables commit only when the other three flags are also
     * clear.
     */
    private class AccountWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

            account = mAccountET.getText().toString();
            // An empty account locks both buttons and shows a toast, which happens every time the
            // field is emptied.
            if (account.isEmpty()) {
                isAct = true;
                mSendCaptchaBtn.setEnabled(false);
                mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_gray_pressed);
                mCommitBtn.setEnabled(false);
                mCommitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                WKToast.show(ForgetPwdActivity.this, getString(R.string.string_not_empty));
            } else {
                // account may be a phone number (type 2) or an e-mail address (type 1)
                if (WKStringUtil.checkPhone(account)) {
                    accountType = 2;
                    mSendCaptchaBtn.setEnabled(true);
                    mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_red_normal);
                    isAct = false;
                    // If any other field is not ready, commit is left disabled. Control reaches
                    // the enabling lines below only when all four flags are false.
                    if (isCap || isPwd1 || isPwd2) {
                        return;
                    }
                } else if (WKStringUtil.checkEmail(account)) {
                    accountType = 1;
                    mSendCaptchaBtn.setEnabled(true);
                    mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_red_normal);
                    isAct = false;
                    if (isCap || isPwd1 || isPwd2) {
                        return;
                    }
                } else {
                    // Text that is neither a phone number nor an e-mail address marks the account
                    // as not ready and locks both buttons.
                    isAct = true;
                    mCommitBtn.setEnabled(false);
                    mCommitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    mSendCaptchaBtn.setEnabled(false);
                    mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_gray_pressed);
                    return;
                }
                mCommitBtn.setEnabled(true);
                mCommitBtn.setBackgroundResource(R.drawable.btn_red);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    /**
     * The check runs in onTextChanged. The trimmed captcha must be exactly 6 characters long, so
     * "12345" or "1234567" keeps commit disabled.
     */
    private class CaptchaWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            captcha = mCaptchaET.getText().toString().trim();
            if (captcha.isEmpty() || captcha.length() != 6) {
                isCap = true;
                mCommitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                mCommitBtn.setEnabled(false);
            } else {
                isCap = false;
                if (isAct || isPwd1 || isPwd2) {
                    return;
                }
                mCommitBtn.setEnabled(true);
                mCommitBtn.setBackgroundResource(R.drawable.btn_red);
            }
        }

    }

    private class PwdWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Text longer than 20 characters is cut back to 20. setText triggers the watchers
            // again, this time with 20 characters, so that second pass does no further truncation.
            if (s.length() > 20) {
                String text = s.subSequence(0, 20).toString();
                mPwdET.setText(text);
                mPwdET.setSelection(text.length());
                WKToast.show(ForgetPwdActivity.this, getString(R.string.string_pwd_more_twenty));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            pwd = mPwdET.getText().toString().trim();
            // A trimmed password shorter than 6 characters is not ready. For example, "  abc  "
            // trims to length 3 and disables commit.
            if (pwd.isEmpty() || pwd.length() < 6) {
                isPwd1 = true;
                mCommitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                mCommitBtn.setEnabled(false);
            } else {
                isPwd1 = false;
                if (isAct || isCap || isPwd2) {
                    return;
                }
                mCommitBtn.setEnabled(true);
                mCommitBtn.setBackgroundResource(R.drawable.btn_red);
            }
        }

    }

    /**
     * Mirrors PwdWatcher for the confirmation field, with the same 20-character cap and
     * 6-character minimum, but it sets isPwd2.
     */
    private class Pwd2Watcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 20) {
                String text = s.subSequence(0, 20).toString();
                mPwd2ET.setText(text);
                mPwd2ET.setSelection(text.length());
                WKToast.show(ForgetPwdActivity.this, getString(R.string.string_pwd_more_twenty));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            pwd2 = mPwd2ET.getText().toString().trim();
            if (pwd2.isEmpty() || pwd2.length() < 6) {
                isPwd2 = true;
                mCommitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                mCommitBtn.setEnabled(false);
            } else {
                isPwd2 = false;
                if (isAct || isPwd1 || isCap) {
                    return;
                }
                mCommitBtn.setEnabled(true);
                mCommitBtn.setBackgroundResource(R.drawable.btn_red);
            }
        }

    }

    /**
     * Request code 1 comes from sendVerificationCode and code 2 comes from submitPassword. Any
     * other code is ignored.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData,
                                 HttpResult.HttpResultLoadState resultLoadState, String tag) {
        switch (requestCode) {
            case 1:
                handleSendCodeResponse(result);
                break;
            case 2:
                handleResetResponse(result);
                break;
            default:
                break;
        }
    }

    /**
     * Any failed request closes the progress dialog and shows the failure message as it is.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState resultLoadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    private void handleSendCodeResponse(String result) {
        dissprogressDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Status 1 means the code was sent. The data.spacetime value and the current time are
            // stored, and restoreCountdown then starts the cooldown from those stored values. A
            // missing data field throws and lands in the catch block, after the dialog has already
            // been closed.
            if (jsonObject.optInt("status") == 1) {
                WKToast.show(this, jsonObject.optString("msg"));
                JSONObject data = jsonObject.getJSONObject("data");
                int spaceTime = data.getInt("spacetime");

                tcm.save_resetCodeTime(System.currentTimeMillis());
                tcm.save_resetTimeCount(spaceTime);
                restoreCountdown();
            } else {
                // On a refusal any running countdown is stopped, and the server message is shown.
                cancelCountdown();
                WKToast.show(this, jsonObject.optString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResetResponse(String result) {
        dissprogressDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // On success the screen closes. On any other status it stays open with the server
            // message, so the user can retry.
            if (jsonObject.optInt("status") == 1) {
                WKToast.show(this, getString(R.string.forget_pwd_succ));
                finish();
            } else {
                WKToast.show(this, jsonObject.optString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the server time, encodes the account with it, and requests a code under request code
     * 1. If the time cannot be loaded, the dialog closes with a server-error toast. If encoding
     * throws, the exception is printed and username keeps the raw text.
     */
    private void sendVerificationCode() {
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long serviceTime) {
                String username = mAccountET.getText().toString();
                try {
                    username = UCenter.getInstance(ForgetPwdActivity.this).encode(username, 60, serviceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Request code 1 routes the reply to handleSendCodeResponse. The activity's hash
                // code is passed along with the request.
                EmployerApi.forgetPassword(accountType, username, 1, ForgetPwdActivity.this.hashCode());
            }

            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(ForgetPwdActivity.this, getString(R.string.lab_server_error));
            }
        });

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds remaining, using integer division. For example, 45900 ms left is
        // shown as "45".
        mSendCaptchaBtn.setText(getString(R.string.countdown_time, "" + (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the button is re-enabled only if the account is currently
        // valid. Otherwise it shows the resend text but stays gray and disabled.
        if (!isAct) {
            mSendCaptchaBtn.setText(getString(R.string.send_captcha));
            mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_red_normal);
            mSendCaptchaBtn.setEnabled(true);
        } else {
            mSendCaptchaBtn.setText(getString(R.string.again_send_captcha));
            mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_gray_pressed);
            mSendCaptchaBtn.setEnabled(false);

        }
        // Clearing both fields lets the next restoreCountdown start a new timer and lets onClick
        // accept captcha taps again.
        downTimer = null;
        isSend = false;
    }

    /**
     * Compares the time since the stored send time with the stored duration. For example, with a
     * duration of 60000 and 20000 ms elapsed, a timer runs for the remaining 40000 ms, ticking
     * every 1000 ms. Once elapsed reaches the duration, no timer starts and taps are accepted.
     */
    private void restoreCountdown() {
        long resetTime = tcm.load_resetCodeTime();
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - resetTime;
        long resetCount = tcm.load_resetTimeCount();
        if (elapsed < resetCount) {
            // Only starts a timer if none exists, so a call made while a cooldown is already
            // running leaves that countdown untouched.
            if (downTimer == null) {
                mSendCaptchaBtn.setBackgroundResource(R.drawable.btn_gray_pressed);
                isSend = true;
                downTimer = new MyCountDownTimer(resetCount - elapsed, 1000, this);
                downTimer.start();
            }
        } else {
            if (downTimer != null) {
                downTimer.cancel();
            }
            isSend = false;
        }
    }

    private void cancelCountdown() {
        if (null != downTimer) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    /**
     * Loads the server time, encodes the account and the trimmed password with it, and posts them
     * with the captcha and account type. The reply is handled under request code 2. If either
     * encoding throws, the remaining values keep their unencoded text.
     */
    private void submitPassword() {
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long serviceTime) {
                String username = mAccountET.getText().toString();
                String password = mPwdET.getText().toString().trim();
                try {
                    username = UCenter.getInstance(ForgetPwdActivity.this).encode(username, 60, serviceTime);
                    password = UCenter.getInstance(ForgetPwdActivity.this).encode(password, 60, serviceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("view", "updatepassword");
                params.put("txt_code", captcha);
                params.put("new_password", password);
                // The account type is sent as a decimal string, so 2 becomes "2".
                params.put("accout_type", accountType + "");
                params.put("text_str",username);
                // Request code 2 routes the reply to handleResetResponse.
                EmployerApi.postForget(params, 2, ForgetPwdActivity.this.hashCode());
            }

            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(ForgetPwdActivity.this, getString(R.string.lab_server_error));
            }
        });

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
