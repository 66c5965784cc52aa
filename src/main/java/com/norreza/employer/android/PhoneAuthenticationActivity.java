/*
 * Runs a phone-binding and re-verification screen whose layout and flow depend on the stored
 * mobile-auth flag. When the flag is 0, the user enters a password and phone, requests a code
 * (request 1), then submits it through the title's right button (request 2). Otherwise, the bound
 * number is shown masked, a code is sent to it (request 1), and a verified code (request 3) opens
 * PhoneAuthModifyActivity. Responses come back through onRequestSuccess or onRequestFail keyed by
 * those request codes. The resend countdown is persisted in TimeCountManager, so it survives
 * leaving and reopening the screen, and isCounting blocks resends while it runs.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthenticationActivity extends BaseAsyncActivity implements View.OnClickListener,MyCountDownTimer.onCountDownTimerListener {

    /**
     * phone and password are captured when a code is requested and reused unchanged by the bind
     * request, so later edits to the fields are not what gets submitted.
     */
    private String phoneCode, phone, password;
    /**
     * Non-null only while a countdown runs; updateCountDown starts a new timer only when this is
     * null, which is why onFinish clears it.
     */
    private MyCountDownTimer countDownTimer;
    private Button sendCodeButton, altSendCodeButton, verifyCodeButton;
    private EditText passwordEdit, phoneEdit, phoneCodeEdit, codeEdit;
    private View boundPhoneLayout, phoneInputLayout;
    private ImageView passwordToggle;
    private TimeCountManager timeCountManager;
    private SharedManager sharedManager;
    /**
     * Set only after a successful send response; onR2BtnClick refuses to submit a code until it is
     * true.
     */
    private boolean codeSent;
    private TextView servicePhoneText, maskedPhoneText;
    /**
     * 0 means the password is masked, 1 means it is shown; the eye icon toggles between them.
     */
    private int passwordVisible;
    /**
     * resultType comes from the "type" extra and is returned as the result code on back or after
     * binding; nextAfterAuth comes from "mark", and 1 sends the user to the deposit screen after
     * binding.
     */
    private int resultType = 0, nextAfterAuth = 0;

    /**
     * True while a resend countdown is active; both send buttons return early while it is set.
     */
    private boolean isCounting = false;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // A missing "type" extra gives 0, so the caller then receives result code 0.
        resultType = getIntent().getIntExtra("type", 0);
        try {
            nextAfterAuth = getIntent().getIntExtra("mark", 0);
        } catch (Exception e) {
            e.printStackTrace();
            nextAfterAuth = 0;
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.auth_phone_title));
        servicePhoneText = (TextView) findViewById(R.id.service_phone_tv);
        servicePhoneText.setOnClickListener(this);
        maskedPhoneText = (TextView) findViewById(R.id.phone_num_tv);
        phoneCodeEdit = (EditText) findViewById(R.id.phone_code_edt);
        passwordEdit = (EditText) findViewById(R.id.pwd_edt);
        passwordToggle = (ImageView) findViewById(R.id.auth_pwd_toggle_im);
        phoneEdit = (EditText) findViewById(R.id.mobile_edit);
        phoneInputLayout = (View) findViewById(R.id.auth_phone_input_l);
        boundPhoneLayout = (View) findViewById(R.id.auth_phone_bound_l);
        sendCodeButton = (Button) findViewById(R.id.code_send_bt);
        sendCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        altSendCodeButton = (Button) findViewById(R.id.code_send_bt2);
        verifyCodeButton = (Button) findViewById(R.id.verify_bt);
        codeEdit = (EditText) findViewById(R.id.phone_code_edt2);
        altSendCodeButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);

        // A flag of 0 means no phone is bound yet: the input layout is shown, prefilled with the
        // stored phone, and the right title button is enabled for submitting the code. Any other
        // value shows the masked bound number and removes that button image.
        if (sharedManager.get_Auth_mobile() == 0) {
            setR2BtnImage(R.drawable.btn_emp);
            phoneEdit.setText(sharedManager.get_phone());
            phoneInputLayout.setVisibility(View.VISIBLE);
            boundPhoneLayout.setVisibility(View.GONE);
        } else {
            setR2BtnImage(0);
            boundPhoneLayout.setVisibility(View.VISIBLE);
            phoneInputLayout.setVisibility(View.GONE);
            maskedPhoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        }
        // Resumes a countdown that was started before the activity was recreated, so the button
        // stays locked for the remaining interval.
        updateCountDown();
    }

    @Override
    protected int setContentView() {
        return R.layout.phone_auth_act;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code, so any child returning 4 makes this
        // screen return 10000 and close.
        if (resultCode == 4) {
            setResult(10000);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the phone held in OtherManager before returning resultType to the caller.
        OtherManager.getInstance(this).set_phone("");
        setResult(resultType);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_pwd_toggle_im:
                String pwdStr = passwordEdit.getText().toString();
                if (passwordVisible == 0) {
                    passwordVisible = 1;
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = 0;
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type resets the cursor, so it is put back at the end of the
                // existing text.
                passwordEdit.setSelection(pwdStr.length());
                break;
            case R.id.service_phone_tv:
                // The dialog is built only when a service number is stored; the number is wrapped
                // in a red font tag inside the message.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    EpDialog dialog = new EpDialog(this, getString(R.string.dialog_msg1),
                            "<font color=\"#f74d4d\">" + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>",
                            1, new EpDialog.CommonDialogListener() {
                        @Override
                        public void cancel(EpDialog dialog) {

                        }

                        @Override
                        public void ok() {
                            // Dialing needs CALL_PHONE, so the call is placed only after
                            // XXPermissions reports every requested permission granted.
                            XXPermissions permissionRequest = XXPermissions.with(PhoneAuthenticationActivity.this);
                            permissionRequest.permission(Manifest.permission.CALL_PHONE);
                            permissionRequest.request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean isAllGranted) {
                                    if (isAllGranted) {
                                        DeviceUtil.callphone(PhoneAuthenticationActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                    } else {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean hasPermanentDenied) {
                                    // On permanent denial the user is sent to the app's permission
                                    // settings, because the system prompt will no longer appear.
                                    if (hasPermanentDenied) {
                                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                        XXPermissions.startPermissionActivity(PhoneAuthenticationActivity.this, deniedPermissions);
                                    } else {
                                        showToast("获取拨打电话权限失败");
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                } else {
                    showToast("暂无客服电话");
                }
                break;
            case R.id.code_send_bt:
                if (isCounting) {
                    return;
                }
                // Validation runs in order: password length 6 to 20 inclusive, then phone
                // non-empty, then phone format. The first failure shows its toast and stops.
                password = passwordEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                int errorRes;
                if (password != null && !password.isEmpty()) {
                    if (password.length() < 6 || password.length() > 20) {
                        errorRes = R.string.text_tip_pwd2;
                        WKToast.show(this, getString(errorRes));
                        return;
                    } else if (phone.isEmpty()) {
                        errorRes = R.string.text_tip_phone;
                        WKToast.show(this, getString(errorRes));
                        return;
                    } else if (!WKStringUtil.checkPhone(phone)) {
                        errorRes = R.string.text_tip_phone_error;
                        WKToast.show(this, getString(errorRes));
                        return;
                    } else {
                        // All checks passed, so the code request goes out; break skips the
                        // empty-password toast below.
                        loadCodeNet();
                        break;
                    }
                }
                // Reached only when the password is empty, since every non-empty path returns or
                // breaks above.
                errorRes = R.string.tip_loginpwd;
                WKToast.show(this, getString(errorRes));
                return;
            case R.id.code_send_bt2:
                if (isCounting) {
                    return;
                }
                showLoadingProgressDialog();
                // In bound mode the code goes to the stored phone. The response reuses request
                // code 1, so it is handled by handleSendCodeResponse like the unbound send.
                EmployerApi.sendReauthCode(sharedManager.get_phone(), 0, 1, this.hashCode());
                break;
            case R.id.verify_bt:
                // The trimmed code must be at least 6 characters; longer input is still sent to
                // the server.
                String codeStr = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(codeStr)) {
                    WKToast.show(this, getString(R.string.tip_code_null));
                    return;
                } else if (codeStr.length() < 6) {
                    WKToast.show(this, getString(R.string.tip_phone_code));
                    return;
                } else {
                    showLoadingProgressDialog();
                    // Request code 3 routes the response to handleVerifyCodeResult.
                    EmployerApi.verifyReauthCode(sharedManager.get_phone(), codeStr, 3, this.hashCode());
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running timer so it stops ticking once the activity is gone.
        cancelCountDown();
    }

    @Override
    public void onFinish() {
        // Restores the label and red background on whichever send button the current mode shows.
        if (sharedManager.get_Auth_mobile() == 0) {
            sendCodeButton.setText(getString(R.string.text_getcode));
            sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        } else {
            altSendCodeButton.setText(getString(R.string.text_getcode));
            altSendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        }
        // Clearing both fields lets the next successful send start a fresh countdown and
        // re-enables the send buttons.
        countDownTimer = null;
        isCounting = false;
    }

    @Override
    protected void onR2BtnClick() {
        // Acts only in unbound mode; in bound mode the right button has no image and a click does
        // nothing.
        if (sharedManager.get_Auth_mobile() == 0) {
            if (codeSent) {
                int errorRes = 0;
                // As with the verify button, fewer than 6 characters is rejected; unlike it, the
                // text is not trimmed.
                phoneCode = phoneCodeEdit.getText().toString();
                if (phoneCode.isEmpty()) {
                    errorRes = R.string.tip_code_null;
                } else if (phoneCode.length() < 6) {
                    errorRes = R.string.tip_code_error;
                } else {
                    showLoadingProgressDialog();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("phone", phone);
                    hashMap.put("phone_code", phoneCode);
                    hashMap.put("password", password);
                    // Submits the phone and password captured at send time together with the code;
                    // request code 2 routes the reply to handleBindResponse.
                    EmployerApi.verifyPhone(hashMap, 2, this.hashCode());
                    return;
                }
                WKToast.show(this, getString(errorRes));
                return;
            }
            // Reached when no code has been sent successfully yet on this screen.
            WKToast.show(this, getString(R.string.text_code_not_send));
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Every failed request, whatever its code, dismisses the progress dialog and shows the
        // message it received.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Request codes match those passed to EmployerApi: 1 for sending a code, 2 for binding, 3
        // for re-verifying.
        switch (requestCode) {
            case 1:
                handleSendCodeResponse(result);
                break;
            case 2:
                handleBindResponse(result);
                break;
            case 3:
                handleVerifyCodeResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (sharedManager.get_Auth_mobile() == 0) {
            // Integer division truncates, so 44999 ms remaining shows as 44.
            sendCodeButton.setText(getString(R.string.text_get_again, millisUntilFinished / 1000 + ""));
        } else {
            altSendCodeButton.setText(getString(R.string.text_get_again, millisUntilFinished / 1000 + ""));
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
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("password", password);
        hashMap.put("phone", phone);
        EmployerApi.changePhone(hashMap, 1, this.hashCode());
    }

    private void handleSendCodeResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            // The server message is shown whatever the status. A missing status, data or spacetime
            // field throws, and the catch shows the network-failure toast instead.
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                // After a code is sent the password is locked, so the password submitted with the
                // code matches the one used to request it.
                passwordEdit.setEnabled(false);
                JSONObject data = object.getJSONObject("data");
                int spaceTime = data.getInt("spacetime");
                // Stores the send time, the interval and the phone so updateCountDown can compute
                // the remaining time, including after the screen is reopened.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spaceTime);
                timeCountManager.save_accPhone(phone);
                updateCountDown();
                codeSent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, this.getString(R.string.loading_fail_net));
        }
    }

    private void updateCountDown() {
        long startTime = timeCountManager.load_accCodeTime();
        long elapsed = System.currentTimeMillis() - startTime;
        long savedCount = timeCountManager.load_accTimeCount();
        // Remaining time is the stored interval minus the milliseconds since the stored send time.
        // For example, with an interval of 60000, sent 15000 ms ago, the timer runs 45000 ms with
        // one tick per second. Once elapsed reaches the interval, any timer is cancelled and
        // resending is allowed.
        if (elapsed < savedCount) {
            // Skipped when a timer already exists, so a repeated call does not start a second one.
            if (countDownTimer == null) {
                if (sharedManager.get_Auth_mobile() == 0) {
                    sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                } else {
                    altSendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                }
                isCounting = true;
                countDownTimer = new MyCountDownTimer(savedCount - elapsed, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    private void handleBindResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                // Saving the phone and setting the flag to 1 makes later screens, and this one if
                // reopened, use the bound-phone layout.
                sharedManager.set_phone(phone);
                sharedManager.set_Auth_mobile(1);
                // With mark 1 the deposit screen is opened and no result is set; any other value
                // switches this screen to the bound layout and returns resultType. Both paths
                // finish.
                if (nextAfterAuth == 1) { //转入保证金 其他操作这里添加
                    Intent intent = new Intent();
                    intent.setClass(this, DepositAcitvity.class);
                    startActivity(intent);
                } else {
                    setR2BtnImage(0);
                    boundPhoneLayout.setVisibility(View.VISIBLE);
                    phoneInputLayout.setVisibility(View.GONE);
                    maskedPhoneText.setText(WKStringUtil.encryptPhoneNum(phone));
                    setResult(resultType);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, this.getString(R.string.loading_fail_net));
        }
    }

    private void handleVerifyCodeResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // optInt gives 0 when status is missing, so a reply without it is treated as failure
            // and its message is shown.
            if (object.optInt("status") == 1) {
                Intent intent = new Intent(this, PhoneAuthModifyActivity.class);
                // The trimmed code is passed on as the "code" extra. If that screen returns result
                // code 4, onActivityResult closes this screen too.
                intent.putExtra("code", codeEdit.getText().toString().trim());
                startActivityForResult(intent, 4);
            } else {
                WKToast.show(this, object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
