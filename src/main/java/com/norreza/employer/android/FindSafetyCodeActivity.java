/*
 * Lets the user recover the payment safety code in two stages on one screen. Launched with type 1,
 * it shows the verification layout, sends an SMS code to the stored phone and checks the code the
 * user types; on success it switches itself to the reset layout. Any other type opens straight on
 * the reset layout. The top-right button drives both stages through onR2BtnClick, and server
 * replies come back through onRequestSuccess, keyed by request code 3 (send code), 4 (check code)
 * or 2 (set new code). The resend countdown is persisted in TimeCountManager, so reopening the
 * screen resumes it rather than restarting it.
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
 * 找回支付安全码：先校验手机验证码，再设置新的安全码
 */
public class FindSafetyCodeActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {


    private SharedManager sharedManager;
    /**
     * Stage selector: 1 means the verify stage; handleCheckCodeResult sets it to 2 so the next
     * button press takes the reset branch.
     */
    private int type;
    private View verifyLayout, resetLayout;
    private TextView phoneText;
    private Button codeButton;
    private MyCountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; onClick ignores taps on the send button while it is
     * set, so no second SMS request goes out.
     */
    private boolean isCounting = false;
    private EditText codeEdit, passwordEdit, confirmEdit;
    /**
     * Captured in the verify stage and sent again, together with the new code, in the reset
     * request.
     */
    private String phoneCode;
    private String newPassword;
    private TimeCountManager timeCountManager;
    /**
     * Visibility toggles for the confirm and password fields: 0 means masked, 1 means shown as
     * plain digits.
     */
    private int eyeState, passwordEyeState;
    private ImageView confirmEyeView, passwordEyeView;
    /**
     * Decides what happens after a successful reset: 100 opens the withdraw screen, 101 sets
     * result 101, and any other value just closes.
     */
    private int fromSource = 0;


    @Override
    protected int setContentView() {
        return R.layout.activity_findpassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        WkApplication application = (WkApplication) BaseApplication.getInstance();
        timeCountManager = TimeCountManager.getInstance(this);
        // Defaults to 0 when the extra is missing, which selects the reset layout rather than
        // verification.
        type = getIntent().getIntExtra("type", 0);
        fromSource = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void initView() {
        setR2BtnImage(R.drawable.btn_emp);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        confirmEdit = (EditText) findViewById(R.id.confirmEdit);
        confirmEyeView = (ImageView) findViewById(R.id.iv_pwd_confirm);
        passwordEyeView = (ImageView) findViewById(R.id.iv_pwd);
        confirmEyeView.setOnClickListener(this);
        passwordEyeView.setOnClickListener(this);
        verifyLayout = findViewById(R.id.verifyLayout);
        resetLayout = findViewById(R.id.resetLayout);
        phoneText = (TextView) findViewById(R.id.phoneText);

        codeButton = (Button) findViewById(R.id.sendCodeButton);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        if (type == 1) {
            setTitleText(getString(R.string.safety_code_title));
            verifyLayout.setVisibility(View.VISIBLE);
            // Shows the stored phone number in masked form; the unmasked number is what gets sent
            // to the server.
            phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
            codeButton.setOnClickListener(this);

            // Restores a countdown that is still running from an earlier send, so the button stays
            // disabled across screen re-entries.
            resumeCountDown();
        } else {
            setTitleText(getString(R.string.pay_code_set_tip));
            resetLayout.setVisibility(View.VISIBLE);
        }
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the code at 6 characters: typing a 7th keeps only the first 6, moves the
                // cursor to the end and shows the length rule. The setText call fires this watcher
                // again, but with length 6, so it does not loop.
                if (editable.length() > 6) {
                    String tempStr = editable.subSequence(0, 6).toString();
                    passwordEdit.setText(tempStr);
                    passwordEdit.setSelection(tempStr.length());
                    WKToast.show(FindSafetyCodeActivity.this, getString(R.string.safety_code_reg));
                }
            }
        });
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same 6-character cap as the password field, applied to the confirmation field.
                if (editable.length() > 6) {
                    String tempStr = editable.subSequence(0, 6).toString();
                    confirmEdit.setText(tempStr);
                    confirmEdit.setSelection(tempStr.length());
                    WKToast.show(FindSafetyCodeActivity.this, getString(R.string.safety_code_reg));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeButton:
                if (isCounting) {
                    return;
                }
                loadCodeNet();
                break;
            case R.id.iv_pwd_confirm:
                // Reads the length before the input type changes, so the cursor can be put back at
                // the end afterwards.
                String confirm = confirmEdit.getText().toString();
                if (eyeState == 0) {
                    eyeState = 1;
                    confirmEyeView.setImageResource(R.mipmap.pwd_visible);
                    // Plain number input shows the digits; the else branch adds the password
                    // variation to mask them again.
                    confirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    eyeState = 0;
                    confirmEyeView.setImageResource(R.mipmap.pwd_invisible);
                    confirmEdit.setInputType(
                            InputType.TYPE_CLASS_NUMBER
                                    | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                confirmEdit.setSelection(confirm.length());
                break;
            case R.id.iv_pwd:
                // Same toggle as the confirm field, tracked separately by passwordEyeState.
                String password = passwordEdit.getText().toString();
                if (passwordEyeState == 0) {
                    passwordEyeState = 1;
                    passwordEyeView.setImageResource(R.mipmap.pwd_visible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    passwordEyeState = 0;
                    passwordEyeView.setImageResource(R.mipmap.pwd_invisible);
                    passwordEdit.setInputType(
                            InputType.TYPE_CLASS_NUMBER
                                    | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                passwordEdit.setSelection(password.length());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates the button once the activity is gone.
        cancelCountDown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left; for example, 44999 ms remaining displays as 44 because of
        // integer division.
        codeButton.setText(getString(R.string.register_resend_sms, ("" + millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        codeButton.setText(getString(R.string.register_send_sms));
        codeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Cleared so that resumeCountDown can create a fresh timer after the next successful send.
        countDownTimer = null;
        isCounting = false;
    }

    @Override
    protected void onR2BtnClick() {
        int tipId;
        HashMap<String, String> hashMap = new HashMap<>();
        // Verify stage: an empty code or one shorter than 6 characters only shows a hint;
        // otherwise the code is checked on the server and the method returns before the toast.
        if (type == 1) {
            phoneCode = codeEdit.getText().toString();
            if (phoneCode.isEmpty()) {
                tipId = R.string.code_hint;
            } else if (phoneCode.length() < 6) {
                tipId = R.string.code_len;
            } else {
                showLoadingProgressDialog();
                hashMap.put("phone", sharedManager.get_phone());
                hashMap.put("phone_code", phoneCode);
                // Request code 4 routes the reply to handleCheckCodeResult.
                EmployerApi.checkTxtCode(hashMap, 4, hashCode());
                return;
            }
        } else {
            newPassword = passwordEdit.getText().toString();
            // Checks run in a fixed order, so the first failing rule decides the hint: empty
            // confirmation, empty password, either shorter than 6, mismatch, then the format
            // check.
            if (confirmEdit.getText() == null || confirmEdit.getText().toString().isEmpty()) {
                tipId = R.string.safety_code_input_reg;
            } else if (newPassword == null || newPassword.isEmpty()) {
                tipId = R.string.forgetpwd_hint1;
            } else if (newPassword.length() < 6 || confirmEdit.getText().toString().length() < 6) {
                tipId = R.string.safety_code_reg;
            } else if (!newPassword.equals(confirmEdit.getText().toString())) {
                tipId = R.string.safety_code_notSame;
            } else if (WKStringUtil.checkSafeCode(newPassword)
                    && WKStringUtil.checkSafeCode(confirmEdit.getText().toString())) {
                showLoadingProgressDialog();
                hashMap.put("phone", sharedManager.get_phone());
                hashMap.put("phone_code", phoneCode);
                hashMap.put("password", newPassword);
                // Request code 2 routes the reply to handleResetPasswordResult.
                EmployerApi.setSecurityCode(hashMap, 2, hashCode());
                return;
            } else {
                tipId = R.string.safety_code_reg_error;
            }

        }
        // Reached only when a validation rule failed; every successful branch returns before this
        // line.
        WKToast.show(this, getString(tipId));
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Dismisses the progress dialog before dispatching, so every reply closes it, whatever its
        // request code.
        dissprogressDialog();
        switch (requestCode) {
            case 3:
                handleSendCodeResult(result);
                break;
            case 4:
                handleCheckCodeResult(result);
                break;
            case 2:
                handleResetPasswordResult(result);
                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {
        dissprogressDialog();
        // Shows the error message that the network layer supplies for any failed request.
        WKToast.show(this, errMessage);
    }

    private void handleResetPasswordResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            WKToast.show(this, msg);
            // Status 1 means the code was set. The server's message is shown whether or not the
            // status is 1, and the screen stays open on failure so the user can retry.
            if (status == 1) {
                if (fromSource == 100) {
                    WithdrawMoneyActivity.startFrom(this, 100);
                } else if (fromSource == 101) {
                    setResult(101);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.exception));
        }
    }

    private void handleCheckCodeResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == 1) {
                // Moves to the reset stage in place, without opening a new activity, so phoneCode
                // stays available for the reset request.
                type = 2;
                setTitleText(getString(R.string.pay_code_set_tip));
                resetLayout.setVisibility(View.VISIBLE);
                verifyLayout.setVisibility(View.GONE);
            } else {
                String msg = object.getString("msg");
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.exception));
        }
    }

    private void handleSendCodeResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            WKToast.show(this, msg);
            if (status == 1) {
                // The server's spacetime value sets the length of the countdown.
                JSONObject dataObject = object.getJSONObject("data");
                int spaceTime = dataObject.getInt("spacetime");
                // Saves the send time, the countdown length and the phone so resumeCountDown can
                // rebuild the remaining time later, even after the activity is recreated.
                timeCountManager.save_findPayPwdCodeTime(System.currentTimeMillis());
                timeCountManager.save_findPayPwdTimeCount(spaceTime);
                timeCountManager.save_accPhone(sharedManager.get_phone());
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.exception));
        }
    }

    private void resumeCountDown() {
        long codeTime = timeCountManager.load_findPayPwdCodeTime();
        long elapsed = System.currentTimeMillis() - codeTime;
        long time = timeCountManager.load_findPayPwdTimeCount();

        // Remaining time is the saved length minus the time since the send. For example, a length
        // of 60000 with 15000 elapsed starts a 45000 ms timer that ticks every 1000 ms.
        if (elapsed < time) {
            // Skips creating a timer when one already exists, so a repeated call does not start a
            // second countdown.
            if (countDownTimer == null) {
                codeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(time - elapsed, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Once the period has passed, the send button is usable again.
            isCounting = false;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void loadCodeNet() {
        showLoadingProgressDialog();
        // Request code 3 routes the reply to handleSendCodeResult, which starts the countdown on
        // success.
        EmployerApi.sendSecurityCode(sharedManager.get_phone(), 3, hashCode());
    }


    @Override
    protected void singleLogin() {
        // Passes an empty string to LoginHelper.updateUser when the base class reports a
        // single-login event.
        LoginHelper.updateUser(this, "");
    }
}
