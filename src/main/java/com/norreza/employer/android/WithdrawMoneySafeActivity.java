/*
 * Asks for a security password before a withdrawal may go ahead. PasswordWatcher keeps password in
 * step with the field and enables the submit button only at six or more characters, cutting input
 * longer than 20. Submitting shows a progress dialog, hashes the text with MD5 and calls
 * EmployerApi.verifyWithdrawCode with 1. The response is routed back by that code to
 * handleVerifyResult, which opens WithdrawMoneyActivity and closes this screen when status is 1,
 * and otherwise shows the server's message. The eye icon toggles masking, and two links open
 * password recovery screens.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

/**安全验证*/

public class WithdrawMoneySafeActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText passwordInput;
    private Button submitButton;
    private ImageView eyeIcon;
    /**
     * Flipped between 0 and 1 by each click on the eye icon, and chooses which icon and input type
     * are applied next.
     */
    private int passwordVisible =0; //0 不可见，1可见
    private View payPasswordLayout,tipLayout;
    /**
     * Written only by PasswordWatcher on each text change, so it holds the field's latest text
     * when submitPassword reads it.
     */
    private String password;
    public static void newInstance(Context context){
        Intent intent = new Intent(context, WithdrawMoneySafeActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        // Dismissed before dispatch so the dialog opened in submitPassword closes on every
        // response, whatever its request code.
        dissprogressDialog();
       // 1 is the value submitPassword passes to verifyWithdrawCode, so only that call's responses
       // are parsed here.
       if(requestCode==1){
           handleVerifyResult(result);
       }
    }

    private void handleVerifyResult(String result){
        // A response that is not valid JSON, or lacks status or msg, is only logged: no toast, and
        // the screen stays open.
        try {
            JSONObject verifyJson = new JSONObject(result);
            int status = verifyJson.getInt("status");
            if(status ==1){
                WithdrawMoneyActivity.newInstance(this);
                finish();
            }else {
                WKToast.show(this,verifyJson.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this,errMessage);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_fitstep;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.withdraw_money_apply));
        eyeIcon = (ImageView) findViewById(R.id.eye);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        passwordInput.addTextChangedListener(new PasswordWatcher());
        eyeIcon.setOnClickListener(this);
        payPasswordLayout = findViewById(R.id.pay_password_layout);
        payPasswordLayout.setOnClickListener(this);
        tipLayout = findViewById(R.id.tip_layout);
        findViewById(R.id.forget_safe_password).setOnClickListener(this);
        submitButton = ((Button) findViewById(R.id.btn_submit));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both recovery links, and each sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.eye:
                if(passwordVisible==0) {
                    passwordVisible=1;
                    eyeIcon.setBackgroundResource(R.mipmap.pwd_visible);
                    // The password variation set in the other branch masks the characters again.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    passwordVisible=0;
                    eyeIcon.setBackgroundResource(R.mipmap.pwd_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            // Opens the pay-password screen on top, leaving this screen in the back stack.
            case R.id.pay_password_layout://：忘记支付密码
                intent.setClass(this,PayMentPassWordActivity.class);
                startActivity(intent);
               break;
            // Unlike the pay-password link, this finishes the current screen, so returning from
            // the recovery screen does not land here.
            case R.id.forget_safe_password://：忘记安全密码
                intent.putExtra("type",1);
                intent.putExtra("from",100);
                intent.setClass(this,FindSafetyCodeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_submit: //提交
                submitPassword();
                break;
        }
    }

    private void submitPassword(){
        showLoadingProgressDialog();
        // Only the MD5 hash of the typed text is passed to the API, never the text itself.
        String passwordMd5 = Md5Util.MD5(password);
        EmployerApi.verifyWithdrawCode(passwordMd5,"","",1,hashCode());
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    /**
     * Keeps the password field within 6 to 20 characters: under six disables submit, and over
     * twenty is truncated.
     */
    class PasswordWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            password = passwordInput.getText().toString();
            // Five characters disable the button and six enable it; an empty field is covered by
            // the length test as well.
            if("".equals(password)||password.length()<6) {
                submitDisabled = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.dim_foreground_disabled_material_dark));
                submitButton.setEnabled(false);
            }else {
                submitDisabled = false;
                submitButton.setBackgroundResource(R.drawable.btn_red);
                submitButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Pasting 25 characters keeps the first 20 and moves the cursor to the end. setText
            // fires the watcher again, but the new length of 20 stops the recursion and re-runs
            // the enable check.
            if(editable.length()> 20){
                String subStr = editable.subSequence(0,20).toString();
                passwordInput.setText(subStr);
                passwordInput.setSelection(subStr.length());
                String msgStr = getString(R.string.safetycode_lenth_error);
                WKToast.show(WithdrawMoneySafeActivity.this, msgStr);
            }
        }
    }

    /**
     * Mirrors the button state set in onTextChanged: true while the text is shorter than six
     * characters.
     */
    public boolean submitDisabled;
}
