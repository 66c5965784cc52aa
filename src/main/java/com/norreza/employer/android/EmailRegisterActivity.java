/*
 * Collects an email, a password and an optional name for email registration, keeping the submit
 * button enabled only while email and password are both non-empty. On submit, onClick checks the
 * inputs in a fixed order and sends registerByEmail with request code 1. onRequestSuccess then
 * opens EmailActivationActivity with the typed email and the uid from the response. Results go
 * back to the caller through setResult: 3333 when the activation screen returns 100 for request
 * 100, and 1111 when the title-bar login button is tapped.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterActivity extends BaseAsyncActivity implements View.OnClickListener{
    private EditText emailEdit, nameEdit, passwordEdit;
    private Button submit;
    private String email, password;
    private TextView agreementText;
    private ImageButton showPwd;
    /**
     * true means the password is currently hidden, so the next tap on the eye button reveals it.
     */
    private boolean showPwdState = true;

    /**
     * Called by all three text watchers, but only the email and password fields decide the result;
     * the name field never affects it.
     */
    public void updateSubmitState () {
        if (!TextUtil.isEmpty(emailEdit.getText().toString()) && !TextUtil.isEmpty(passwordEdit.getText().toString())) {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.btn_red);
        } else {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.wk_point_gray);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

	}

    @Override
    protected void initView() {
        setTitleText(getString(R.string.email_register_head));
        setR3BtnText(getString(R.string.wk_title_login));
        showPwd = (ImageButton) findViewById(R.id.show_pwd);
        showPwd.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.email);
        nameEdit = (EditText) findViewById(R.id.name);
        passwordEdit = (EditText) findViewById(R.id.password);
        // Starts masked, matching showPwdState's initial value of true.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 只保留下划线、数字、字母及中文，其他字符被删除
                try {
                    // Runs before the filter so the button state follows every edit, including one
                    // the filter then undoes.
                    updateSubmitState();
                    String data = editable.toString();
                    // Only the last character is tested. On an empty field substring(-1, 0)
                    // throws, and the empty catch below ends the call quietly after the button
                    // state is already updated.
                    String lastChar = data.substring(data.length() - 1, data.length());
                    if (lastChar.equals("_")) {
                        return;
                    }
                    // Against a single character, "[0-9]*" matches exactly one digit.
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(lastChar);
                    if (m.matches()) {
                        return;
                    }
                    Pattern p2 = Pattern.compile("[a-zA-Z]");
                    Matcher m2 = p2.matcher(lastChar);
                    if (m2.matches()) {
                        return;
                    }
                    // Covers the main CJK Unified Ideographs block.
                    Pattern p3 = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m3 = p3.matcher(lastChar);
                    if (m3.matches()) {
                        return;
                    }
                    // Deleting from the Editable fires afterTextChanged again, so trailing
                    // disallowed characters are removed one by one. For example, "ab#$" loses "$",
                    // then "#", and stops at "b".
                    editable.delete(data.length() - 1, data.length());
                    updateSubmitState();
                } catch (Exception e) {

                }
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        agreementText = (TextView) findViewById(R.id.account_register_agreement);
        agreementText.setOnClickListener(this);

    }

    @Override
    protected int setContentView() {
        return R.layout.wk_activity_register_email;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the activation screen is started with request 100. A result code of 100 from it
        // becomes 3333 for this screen's caller, and this screen closes.
        if (requestCode == 100 && resultCode == 100) {
            setResult(3333);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                email = emailEdit.getText().toString();
                password = passwordEdit.getText().toString();
                String error = null;
                // The first failing check wins. With an empty password and a malformed email, the
                // empty-password message is shown, not the email-format one.
                if (TextUtil.isEmpty(email)) {
                    error = getString(R.string.not_input_email);
                } else if (TextUtil.isEmpty(password)) {
                    error = getString(R.string.wk_error_emptypwd);
                } else if (!WKStringUtil.checkEmail(email)) {
                    error = getString(R.string.wk_error_email);
                } else if (!WKStringUtil.checkSafeCode(password)) {
                    error = getString(R.string.wk_pwd_length_less);
                } else if (password.contains(" ")) {
                    error = getString(R.string.password_regex_error);
                } else if(password.length() < 6) {
                    error = getString(R.string.wk_password_length_error);
                }
                if (!TextUtils.isEmpty(error)) {
                    WKToast.show(this, error);
                    return;
                }

                showLoadingProgressDialog();
                // The 1 passed here is the request code that onRequestSuccess checks.
                EmployerApi.registerByEmail(email, password, 1, hashCode());
                break;
            case R.id.show_pwd:
                if(showPwdState) {
                    // HideReturnsTransformationMethod shows the characters as plain text.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwd.setImageResource(R.mipmap.pwd_visible);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwd.setImageResource(R.mipmap.pwd_invisible);
                }
                showPwdState = !showPwdState;
                passwordEdit.postInvalidate();
                // After the transformation changes, the cursor is placed at the end of the text.
                CharSequence text = passwordEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.account_register_agreement:
                // Opens RuleActivity for the service agreement, keyed by "service".
                RuleActivity.newInstance(this, "示例平台服务协议", "service");
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        // The caller gets 1111, which it can tell apart from the 3333 sent after activation.
        setResult(1111);
        finish();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this,msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(data);
        msg = JsonUtil.getMsg(data);
        if (requestCode == 1) {
            // A status other than 1 shows the server message and leaves the user on the form.
            if (status != 1) {
                WKToast.show(this, msg);
                return;
            }
            try {
                JSONObject result = new JSONObject(data);
                // The response must hold a data object with a uid. If either is missing, the
                // JSONException is only printed and the user sees no change.
                JSONObject infojson = result.getJSONObject("data");
                Intent intent = new Intent();
                intent.setClass(this, EmailActivationActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("uid", infojson.getString("uid"));
                // No "from" extra is sent, so the activation screen opens in registration mode and
                // resends through registerByEmailUid with this uid.
                startActivityForResult(intent, 100);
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
