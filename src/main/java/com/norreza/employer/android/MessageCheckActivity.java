/*
 * Runs the phone-registration screen where the user enters an SMS code and a new password, then
 * submits them. The send-code button calls the send-code API and, while a countdown runs, ignores
 * taps and shows the seconds left. Three text watchers keep validity flags and enable the submit
 * button only when the code and both passwords pass their checks. Submitting validates again,
 * posts the register request, and routes the JSON reply through onRequestSuccess by request code.
 * A successful reply saves the user data, posts an event and opens RegisterSuccessActivity; when
 * that screen reports 100, this one passes 100 back and closes.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageCheckActivity extends BaseAsyncActivity
    implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    /**
     * The phone comes from the launching intent. The code and both passwords are overwritten by
     * the text watchers on each edit and again by validateInputs, and requestRegister sends
     * whatever values were stored last.
     */
    private String phone;
    private String code;
    private String password;
    private String confirmPassword;

    private TextView phoneView;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private Button sendCodeButton;
    private Button submitButton;
    private ImageView passwordToggle;
    private ImageView confirmToggle;

    /**
     * True while a countdown is running; onClick skips the send-code request while it is set.
     */
    private boolean counting = false;
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;
    /**
     * Non-null from the time startCountDown creates it until onFinish or cancelCountDown clears
     * it; while it is non-null, startCountDown will not start a second timer.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * Each flag starts true, so submit stays disabled until the matching watcher has seen a valid
     * value.
     */
    public boolean codeInvalid = true;
    public boolean passwordInvalid = true;
    public boolean confirmInvalid = true;

    /**
     * A positive duration starts a timer with one-second ticks, but only if none exists yet. A
     * zero or negative duration cancels any existing timer and clears the counting flag, though
     * the timer reference itself is kept.
     */
    private void startCountDown(long remainingMs) {
        if (remainingMs > 0) {
            if (countDownTimer == null) {
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                counting = true;
                countDownTimer = new MyCountDownTimer(remainingMs, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            counting = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the partial second, so 4500 ms left shows as 4.
        sendCodeButton.setText(getString(R.string.resend_count_down, millisUntilFinished / 1000 + ""));
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.send_auth_code));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the reference lets the next startCountDown create a fresh timer.
        countDownTimer = null;
        counting = false;
    }

    @Override
    public void onRequestSuccess(int requestCode, String rawJson, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        // Code 1 is the response to requestRegister and code 2 the response to requestSmsCode;
        // code 3 goes to handleRegisterResult.
        switch (requestCode) {
            case 1:
                handleVerifyResult(rawJson);
                break;
            case 2:
                handleSendCodeResult(rawJson);
                break;
            case 3:
                handleRegisterResult(rawJson);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errorMsg) {
        // Every failure, whatever its request code, hides the progress dialog and shows the error
        // text; the countdown state is left as it was.
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_check;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.set_password));
        phoneView = (TextView) findViewById(R.id.textPhone);
        codeInput = (EditText) findViewById(R.id.etAuthCode);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        confirmInput = (EditText) findViewById(R.id.etConfirmPassword);
        sendCodeButton = (Button) findViewById(R.id.btnSendCode);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        passwordToggle = (ImageView) findViewById(R.id.ivLookPassword);
        confirmToggle = (ImageView) findViewById(R.id.ivLookPassword1);
        sendCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new CodeInputWatcher());
        passwordInput.addTextChangedListener(new PasswordInputWatcher());
        confirmInput.addTextChangedListener(new ConfirmInputWatcher());

        // The phone number is only displayed here; both requests later read the mobile number back
        // from phoneView's text, not from this field.
        phone = getIntent().getStringExtra("phone");
        if (phone != null && !phone.isEmpty()) {
            phoneView.setText(phone);
        }
        // The extra holds the countdown time left in milliseconds as a string. A positive value
        // resumes the countdown; otherwise the button is put into its ready-to-send state.
        long remainingMs =
            TypeConversionUtil.stringToLong(getIntent().getStringExtra("spacetime"));
        if (remainingMs > 0) {
            startCountDown(remainingMs);
        } else {
            sendCodeButton.setText(getString(R.string.send_auth_code));
            sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
            sendCodeButton.setEnabled(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterSuccessActivity is started with request code 100; when it returns result 100,
        // this screen forwards that result to its own caller and finishes.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    /**
     * On status 1, clears the stored registration time and phone, then saves the returned user
     * data asynchronously. The progress dialog stays up until the save callback fires. Any other
     * status shows the server's msg. A parse error or a missing "data" object only dismisses the
     * dialog and prints the trace, with no toast.
     */
    private void handleVerifyResult(String rawJson) {
        try {
            JSONObject root = new JSONObject(rawJson);
            if (root.optInt("status") == 1) {
                OtherManager.getInstance(this).saveRegistTime(0);
                OtherManager.getInstance(this).saveRegistPhone("");

                UserInfoHelper.saveUserInfoAsync(this, root.getJSONObject("data"), submitButton, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        dissprogressDialog();
                        Intent intent = new Intent(MessageCheckActivity.this, RegisterSuccessActivity.class);
                        intent.putExtra("phone", phoneView.getText().toString().trim());
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(this, root.optString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed before parsing because every outcome ends the wait. A successful
     * send records the current time as the registration time and starts the countdown from the
     * server's spacetime, which is given in seconds; for example, 60 becomes 60000 ms. A refused
     * send cancels any running timer and shows msg.
     */
    private void handleSendCodeResult(String rawJson) {
        dissprogressDialog();
        try {
            JSONObject root = new JSONObject(rawJson);
            if (root.optInt("status") == 1) {
                OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
                JSONObject data = root.getJSONObject("data");
                startCountDown(data.getInt("spacetime") * 1000);
            } else {
                cancelCountDown();
                WKToast.show(this, root.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same success path as handleVerifyResult but leaves the stored registration time
     * and phone untouched. msg is read before branching so it is ready for the failure toast.
     */
    private void handleRegisterResult(String rawJson) {
        try {
            JSONObject root = new JSONObject(rawJson);
            int status = root.optInt("status");
            String errorMessage = root.optString("msg");
            if (status == 1) {
                UserInfoHelper.saveUserInfoAsync(this, root.getJSONObject("data"), submitButton, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<>(1));
                        dissprogressDialog();
                        Intent intent =
                            new Intent(MessageCheckActivity.this, RegisterSuccessActivity.class);
                        intent.putExtra("phone", phoneView.getText().toString().trim());
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(this, errorMessage);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendCode:
                // Taps during a countdown are ignored, so no second code request is sent while one
                // is pending.
                if (!counting) {
                    requestSmsCode();
                }
                break;
            case R.id.btnSubmit:
                // The watchers may already have enabled the button, but validateInputs re-reads
                // all three fields and applies the fuller rules before any request is sent.
                if (validateInputs()) {
                    requestRegister();
                }
                break;
            case R.id.ivLookPassword:
                if (!passwordVisible) {
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordInput.setSelection(passwordInput.getText().toString().length());
                break;
            case R.id.ivLookPassword1:
                if (!confirmVisible) {
                    confirmVisible = true;
                    confirmToggle.setImageResource(R.mipmap.pwd_visible);
                    confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmVisible = false;
                    confirmToggle.setImageResource(R.mipmap.pwd_invisible);
                    confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the toggle, as for the first password
                // field.
                confirmInput.setSelection(confirmInput.getText().toString().length());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The loading dialog is dismissed only in the result or failure callbacks. The request goes
     * out with request code 2 and this activity's hashCode.
     */
    private void requestSmsCode() {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneView.getText().toString());
        EmployerApi.sendRegisterCode(params, 2, hashCode());
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. The code is trimmed and
     * must be exactly 6 characters. The passwords are not trimmed: "abc def" fails the space rule
     * before the length rule is reached. The match test runs last, so two different passwords that
     * each pass every rule get the mismatch message.
     */
    private boolean validateInputs() {
        code = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        confirmPassword = confirmInput.getText().toString();
        String errorMsg;
        if (code == null || code.isEmpty() || code.length() != 6) {
            errorMsg = getString(R.string.input_reg_verifycode);
        } else if (password == null || password.isEmpty()) {
            errorMsg = getString(R.string.input_new_pwd);
        } else if (password.contains(" ")) {
            errorMsg = getString(R.string.not_include_sapcenum);
        } else if (password.length() < 6) {
            errorMsg = getString(R.string.pwd_length_error_tips);
        } else if (!WKStringUtil.checkSafeCode(password)) {
            errorMsg = getString(R.string.login_code_is_weak);
        } else if (confirmPassword == null || confirmPassword.isEmpty()) {
            errorMsg = getString(R.string.enter_confirm_pwd);
        } else if (confirmPassword.contains(" ")) {
            errorMsg = getString(R.string.not_include_sapcenum);
        } else if (confirmPassword.length() < 6) {
            errorMsg = getString(R.string.new_pwd_hint);
        } else if (!password.equals(confirmPassword)) {
            errorMsg = getString(R.string.repeat_pwd_error_tips);
        } else {
            return true;
        }
        WKToast.show(this, errorMsg);
        return false;
    }

    /**
     * Depends on validateInputs having just stored code and password; the confirmation itself is
     * not sent.
     */
    private void requestRegister() {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneView.getText().toString());
        params.put("password", password);
        params.put("code", code);
        EmployerApi.registerByMobile(params, 1, hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks stop updating the button once the activity is
        // destroyed.
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void singleLogin() {
        // Handles the base class's single-login hook by passing an empty string to
        // LoginHelper.updateUser.
        LoginHelper.updateUser(this, "");
    }

    // The submit button is enabled only once all three inputs are valid.
    private class PasswordInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s and stores the result in the shared password field.
            // Any length under 6, empty included, disables submit at once; re-enabling also needs
            // the other two flags to be false.
            password = passwordInput.getText().toString();
            if (password.isEmpty() || password.length() < 6) {
                passwordInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.app_red_more_checked));
                submitButton.setEnabled(false);
            } else {
                passwordInvalid = false;
                if (!codeInvalid && !confirmInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caps input at 20 characters. For example, pasting 25 keeps the first 20, moves the
            // cursor to the end and shows a toast. The setText call runs this watcher again, but
            // the 20-character text passes the check, so it does not loop.
            if (s.length() > 20) {
                String trimmed = s.subSequence(0, 20).toString();
                passwordInput.setText(trimmed);
                passwordInput.setSelection(trimmed.length());
                WKToast.show(MessageCheckActivity.this, getString(R.string.pwd_length_error_tips));
            }
        }
    }

    /**
     * Applies the same length rules as the password watcher, this time to the confirmation field
     * and the confirmInvalid flag.
     */
    private class ConfirmInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only length is checked here; whether it matches the first password is tested only in
            // validateInputs.
            confirmPassword = confirmInput.getText().toString();
            if (confirmPassword.isEmpty() || confirmPassword.length() < 6) {
                confirmInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.app_red_more_checked));
                submitButton.setEnabled(false);
            } else {
                confirmInvalid = false;
                if (!codeInvalid && !passwordInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same 20-character cap as the password field; setText triggers one more
            // pass that leaves the trimmed text alone.
            if (s.length() > 20) {
                String trimmed = s.subSequence(0, 20).toString();
                confirmInput.setText(trimmed);
                confirmInput.setSelection(trimmed.length());
                WKToast.show(MessageCheckActivity.this, getString(R.string.pwd_length_error_tips));
            }
        }
    }

    private class CodeInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming removes only leading and trailing whitespace, so " 123456" counts as a
            // valid 6-character code while "12 456" is rejected only later, by the server.
            code = codeInput.getText().toString().trim();
            if (code.isEmpty() || code.length() != 6) {
                codeInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.app_red_more_checked));
                submitButton.setEnabled(false);
            } else {
                codeInvalid = false;
                if (!passwordInvalid && !confirmInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
