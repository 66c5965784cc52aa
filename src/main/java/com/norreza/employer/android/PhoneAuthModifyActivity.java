/*
 * Changes the account's bound phone number in two steps: request a code for the new number, then
 * submit that code. Send calls sendReauthCode under request 100. On success, the send time and the
 * server's "spacetime" are saved in TimeCountManager, and checkInit starts a countdown that locks
 * the send button. Because those values are stored, reopening the screen resumes the remaining
 * wait. Next checks the number and a code of at least six characters, then calls verifyChangePhone
 * under 101. Success stores the new number, sets result 4 and finishes, while a back press saves
 * the typed number in OtherManager so initView can prefill it next time.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthModifyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextBt, sendBt;
    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    /**
     * True while a countdown runs. Send taps are ignored until onFinish or checkInit clears it.
     */
    private boolean isSend = false;
    private String newPhone;
    /**
     * Chooses the label shown when the countdown ends: the first-send label while still true, the
     * resend label after any send tap.
     */
    private boolean isFirst = true;
    private String code;

    @Override
    protected int setContentView() {
        return R.layout.activity_phone_auth_modify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // This code is passed unchanged to verifyChangePhone.
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.phone_modify_title));
        codeEdit = (EditText) findViewById(R.id.edit_code);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        sendBt = (Button) findViewById(R.id.bt_send);
        nextBt = (Button) findViewById(R.id.bt_next);
        String phone = OtherManager.getInstance(this).get_phone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        sendBt.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 11 characters shows a toast, and afterTextChanged then keeps the first 11
                // and moves the cursor to the end. For example, a pasted 13-digit number keeps its
                // first 11 digits. The shortened text re-fires the watcher at length 11, so it
                // does not loop.
                if (s.length() > 11) {
                    WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.phone_input_wrong));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 11) {
                    phoneEdit.setText(s.subSequence(0, 11));
                    phoneEdit.setSelection(phoneEdit.length());
                }
            }
        });
        checkInit();
    }

    @Override
    public void onBackPressed() {
        // The typed text is saved even when empty, which replaces any earlier draft.
        newPhone = phoneEdit.getText().toString().trim();
        OtherManager.getInstance(this).set_phone(newPhone);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                if (isSend) {
                    return;
                }
                // Cleared before validation, so even a rejected tap makes the finished countdown
                // show the resend label.
                isFirst = false;
                if (checkPhone()) {
                    return;
                }
                showLoadingProgressDialog();
                // newPhone was just set by checkPhone. Request code 100 must match
                // onRequestSuccess.
                EmployerApi.sendReauthCode(newPhone, 1, 100, hashCode());
                break;
            case R.id.bt_next:
                if (checkPhone()) {
                    return;
                }
                String testCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(testCode)) {
                    WKToast.show(this, getString(R.string.phone_code_empty));
                    return;
                }
                // Codes shorter than six characters are rejected. Longer codes are sent as typed.
                if (testCode.length() < 6) {
                    WKToast.show(this, getString(R.string.phone_code_length_tip));
                    return;
                }

                showLoadingProgressDialog();
                // The current number comes from SharedManager, and newPhone was just refreshed by
                // checkPhone.
                EmployerApi.verifyChangePhone(sharedManager.get_phone(), code, newPhone, testCode, 101, hashCode());
                break;
        }
    }

    /**
     * Returns true when the number is invalid. It also refreshes newPhone, which both callers
     * rely on. The number must be exactly 11 characters and pass checkPhone.
     */
    private boolean checkPhone() {
        newPhone = phoneEdit.getText().toString().trim();
        if (newPhone == null || newPhone.isEmpty()) {
            WKToast.show(this, getString(R.string.phone_input_empty));
            return true;
        }
        // A 10-digit entry fails the length test before WKStringUtil.checkPhone runs. An
        // 11-character entry must still pass that check.
        if (newPhone.length() != 11 || !WKStringUtil.checkPhone(newPhone)) {
            WKToast.show(this, getString(R.string.phone_input_wrong));
            return true;
        }
        return false;
    }

    /**
     * The remaining wait is the stored count minus the time since the stored send time. For
     * example, a stored count of 60000 with 15000 elapsed starts a 45000 countdown ticking every
     * 1000. A timer is created only when none exists, so a running one is not duplicated.
     */
    private void checkInit() {
        long oldTime = timeCountManager.load_accCodeTime();
        long elapsed = System.currentTimeMillis() - oldTime;
        long time_count = timeCountManager.load_accTimeCount();
        if (elapsed < time_count) {
            if (countDownTimer == null) {
                sendBt.setBackgroundResource(R.drawable.btn_gray_pressed);
                isSend = true;
                countDownTimer = new MyCountDownTimer(time_count - elapsed, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                // Once the wait has passed, any remaining timer is stopped and sending is allowed
                // again.
                countDownTimer.cancel();
            }
            isSend = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish reaches this activity's views after it is
        // destroyed.
        cancelTimer();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label shows whole seconds left. For example, 45000 ms left shows 45.
        sendBt.setText(getString(R.string.phone_code_countdown, (millisUntilFinished / 1000) + ""));
    }

    @Override
    public void onFinish() {
        if (isFirst) {
            sendBt.setText(R.string.phone_send_code);
        } else {
            sendBt.setText(getString(R.string.phone_code_resend));
        }
        sendBt.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer lets a later checkInit start a new one after the next send.
        countDownTimer = null;
        isSend = false;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, errMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String reJson, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        if (requestCode == 100) {
            try {
                JSONObject json = new JSONObject(reJson);
                int status = json.getInt("status");
                WKToast.show(this, json.getString("msg"));
                if (status == 1) {
                    // After a code is sent, the number field is locked so the number being
                    // verified stays the one the code was sent to.
                    phoneEdit.setEnabled(false);
                    JSONObject object = json.getJSONObject("data");
                    int spacetime = object.getInt("spacetime");
                    // Saving the send time and the server's "spacetime" lets checkInit compute the
                    // remaining wait, also after the screen is reopened.
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(spacetime);
                    timeCountManager.save_accPhone(newPhone);
                    checkInit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure or missing field shows a generic send-failure message after
                // the server's message.
                WKToast.show(this, getString(R.string.phone_code_send_failed));
            }
        } else if (requestCode == 101) {
            try {
                JSONObject json = new JSONObject(reJson);
                if (json.optInt("status") == 1) {
                    WKToast.show(this, json.optString("msg"));
                    // The saved draft is cleared so the next visit does not prefill the old entry,
                    // and the cache now holds the new number.
                    OtherManager.getInstance(this).set_phone("");
                    sharedManager.set_phone(newPhone);
                    // Result code 4 tells the caller the phone number was changed.
                    setResult(4);
                    finish();
                } else {
                    WKToast.show(this, json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
