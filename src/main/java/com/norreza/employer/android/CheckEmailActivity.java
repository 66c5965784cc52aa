/*
 * Drives an email verification screen in one of two modes chosen by the "type" extra. Type 1 shows
 * the already bound email, masked, with a link that reopens this activity in type 2 and closes the
 * current one. Any other type shows an input field whose next button submits the address through
 * EmployerApi. A success status from that request saves the address as the pending email and opens
 * EmailActivationActivity. Otherwise the server message is shown.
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
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

public class CheckEmailActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText emailEdit;
    private Button nextButton;
    /**
     * Overwritten in initData, where a missing extra becomes 0 and so selects the input mode.
     */
    private int type = -1;
    private String email;

    @Override
    protected int setContentView() {
        return R.layout.activity_check_email;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Only checks for non-empty text; the email format is checked later in onClick. Called only
     * from the text watcher, which exists only in input mode, so the views here are set.
     */
    public void updateNextButton() {
        if (!TextUtil.isEmpty(emailEdit.getText().toString())) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.btn_red);
        } else {
            nextButton.setEnabled(false);
            // disabled button background
            nextButton.setBackgroundResource(R.color.list_line_color);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView branches on these values, so they must be read before it runs.
        type = getIntent().getIntExtra("type", 0);
        email = getIntent().getStringExtra("email");

    }

    @Override
    protected void initView() {
        setTitleText("邮箱认证");
        // In type 1 emailEdit and nextButton stay null, so the input-mode code must not run in
        // this mode.
        if (type == 1) {
            findViewById(R.id.email_layout1).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.tv_bind_email);
            textView.setText(WKStringUtil.encryptEmail(email));
            findViewById(R.id.tv_change_email).setOnClickListener(this);
        } else {
            findViewById(R.id.email_layout2).setVisibility(View.VISIBLE);
            emailEdit = (EditText) findViewById(R.id.et_email);
            nextButton = (Button) findViewById(R.id.btn_check_next);
            nextButton.setOnClickListener(this);
            // Type 2 is the mode reached through the change-email link; it only relabels the
            // button.
            if (type == 2) {
                nextButton.setText("修改认证邮箱");
            }
            emailEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateNextButton();
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_check_next) {
            String email = emailEdit.getText().toString();
            // An invalid address shows a hint and sends nothing.
            if (WKStringUtil.checkEmail(email)) {
                showLoadingProgressDialog();
                EmployerApi.submitEmail(email, 10086, hashCode());
            } else {
                WKToast.show(this, getString(R.string.txt_input_email));
            }

        } else if (viewId == R.id.tv_change_email) {
            Intent intent = new Intent();
            // Reopening this same activity with type 2 swaps the masked view for the input form;
            // finish() keeps the old mode off the back stack.
            intent.setClass(CheckEmailActivity.this, CheckEmailActivity.class);
            intent.putExtra("type", 2);
            startActivity(new Intent(intent));
            finish();

        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // The dialog opened before submitEmail is dismissed on both the success and failure paths.
        dissprogressDialog();
        // Status 1 counts as accepted, and any other status shows the message from the response.
        // The address is read back from emailEdit, which is only valid because the request is sent
        // from input mode.
        if (JsonUtil.getStatus(result) == 1) {
            Intent intent = new Intent(this, EmailActivationActivity.class);
            intent.putExtra("email", emailEdit.getText().toString());
            SharedManager.getInstance(this).setUnAuthEmail(emailEdit.getText().toString());
            // The pending email and state 2 are stored before the activation screen opens, which
            // is also given the address and from=1.
            SharedManager.getInstance(this).set_Auth_email(2);
            intent.putExtra("from", 1);
            startActivity(intent);
            finish();
        } else {
            WKToast.show(this, JsonUtil.getMsg(result));
        }


    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, errMessage);
    }
}
