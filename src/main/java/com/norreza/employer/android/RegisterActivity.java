/*
 * Runs the first step of phone registration: the user types a phone number and a code is sent to
 * it before MessageCheckActivity checks it. The Next button is enabled only for an 11-character
 * number that passes checkPhone. Next sends a new code unless the number equals the one last
 * stored by OtherManager; in that case it opens the check screen directly with the wait time left.
 * The check screen and the email registration screen report back through onActivityResult, which
 * can close this screen and pass result 100 on.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText phoneInput;

    private Button nextButton;
    /**
     * registeredPhone is the number a code was last sent to, reloaded from OtherManager in
     * onResume; phone is the trimmed input kept by the text watcher.
     */
    private String phone, registeredPhone = "";
    /**
     * Minimum wait between codes in milliseconds. It starts at 60000 and is replaced by the
     * server's spacetime after each send, but resets to 60000 when the activity is recreated.
     */
    private long codeInterval = 60000;
    private TextView agreementLink,emailRegisterLink;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    private void handleSendResult(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            int status = object.optInt("status");
            // Only status 1 moves on; status 0 shows the server message and any other status does
            // nothing. A parse error shows a failure toast with the exception text.
            if (status == 1) {
                JSONObject data = object.getJSONObject("data");
                // spacetime arrives in seconds, so 60 becomes 60000 ms. The phone and send time
                // are stored so that a later Next with the same number can skip resending.
                codeInterval = data.getInt("spacetime") * 1000;
                OtherManager.getInstance(this).saveRegistPhone(phoneInput.getText().toString());
                OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
                Intent intent = new Intent(RegisterActivity.this, MessageCheckActivity.class);
                intent.putExtra("phone", phoneInput.getText().toString());
                intent.putExtra("spacetime", String.valueOf(codeInterval));
                startActivityForResult(intent, 100);
            } else if (status == 0) {
                showToast(object.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作失败" + e.getMessage());
        }
    }

    private void sendCode() {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneInput.getText().toString());
        EmployerApi.sendRegisterCode(params, 1, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setBackBtnImage(R.mipmap.regist_close);
        setTitleText(getString(R.string.regist_register));

        setR3BtnText(getString(R.string.user_login));

        agreementLink = (TextView) findViewById(R.id.registr_agreement_link);
        agreementLink.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.register_phone_input);
        nextButton = (Button) findViewById(R.id.register_next_btn);

        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        nextButton.setOnClickListener(this);
        //邮箱入口
        emailRegisterLink = (TextView) findViewById(R.id.email_register_link);
        emailRegisterLink.setOnClickListener(this);
        // The email link shows only when the stored getRegEmail value is "1".
        emailRegisterLink.setVisibility(OtherManager.getInstance(this).getRegEmail().equals("1") ?
                View.VISIBLE : View.GONE);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        this.dissprogressDialog();
        switch (requestCode) {
            case 1:
                handleSendResult(data);
                break;
            default:
                break;

        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status
            , HttpResult.HttpResultLoadState loadState, String error) {
        this.dissprogressDialog();
        // Any failure, including a failed code request, closes the dialog and shows the error
        // text.
        showToast(error);
    }

    @Override
    protected void onR3BtnClick() {
        // The right-hand button, labelled login, just closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.register_next_btn:
                long currentTime = System.currentTimeMillis();
                long diffTime = currentTime - OtherManager.getInstance(this).getRegistTime();
                // A different number sends a new code. For the same number, no code is sent and
                // the check screen gets the wait left. Example: codeInterval 60000 and 45000 ms
                // since the send gives spacetime "15000"; after 70000 ms it gives "0".
                if (!phoneInput.getText().toString().equals(registeredPhone)) {
                    sendCode();

                } else {
                    intent = new Intent(RegisterActivity.this, MessageCheckActivity.class);
                    intent.putExtra("phone", phoneInput.getText().toString());
                    if (diffTime > codeInterval) {
                        intent.putExtra("spacetime", String.valueOf(0));
                    } else {
                        intent.putExtra("spacetime", String.valueOf(codeInterval - diffTime));
                    }
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.registr_agreement_link:
                RuleActivity.newInstance(this, "示例平台服务协议", "service");
                break;
            case R.id.email_register_link:
                intent = new Intent(RegisterActivity.this,EmailRegisterActivity.class);
                startActivityForResult(intent,2222);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. Setting the text fires the text watcher, so the Next button
        // state follows the restored number.
        registeredPhone = OtherManager.getInstance(this).getRegistPhone();
        phoneInput.setText(registeredPhone);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Request 100 is the check screen; result 100 finishes registration here and
                // passes 100 to the caller.
                if (resultCode == 100) {
                    setResult(100);
                    finish();

                }
                break;
                case 2222:
                    // From email registration, 1111 only closes this screen, while 3333 also
                    // passes result 100 back.
                    if(resultCode == 1111){
                        finish();
                    }else if(resultCode == 3333){
                        setResult(100);
                        finish();
                    }
                    break;
        }
    }

    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            phone = phoneInput.getText().toString().trim();
            // The length test uses the trimmed text. An 11-character number that fails checkPhone
            // shows an error toast and falls through to the lines below, which disable the button;
            // a valid one returns with the button enabled.
            if (phone.length() > 0 && phone.length() == 11) {
                nextButton.setBackgroundResource(R.drawable.btn_red);
                nextButton.setEnabled(true);
                if (!WKStringUtil.checkPhone(phoneInput.getText().toString())) {
                    showToast(getString(R.string.phone_input_error));
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_red);
                    nextButton.setEnabled(true);
                    return;

                }
            }
            nextButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));
            nextButton.setEnabled(false);
        }
    }

}
