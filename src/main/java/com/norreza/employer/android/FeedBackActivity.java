/*
 * Sends user feedback: a required comment, an optional phone number, and the device brand, model
 * and OS release gathered through DeviceUtil, all in one submitReview request with code 1. A text
 * watcher keeps the remaining-character count current. A request failure toasts the message. On
 * success the server msg is toasted, and status 1 closes the screen.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText contentEdit, phoneEdit;
    private TextView wordCountView;
    /**
     * Used only to compute the remaining-character counter.
     */
    private int maxTextLength = 150;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.wk_feedback));
        findViewById(R.id.btn_commit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        phoneEdit = (EditText) findViewById(R.id.et_num);
        wordCountView = (TextView) findViewById(R.id.word_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 20 typed characters show 130.
                wordCountView.setText(String.valueOf(maxTextLength - s.length()));
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            String content = contentEdit.getText().toString();
            String phoneNum = phoneEdit.getText().toString();
            HashMap<String, String> map = new HashMap<>();
            // Empty content returns before the progress dialog appears, so no dialog is left to
            // dismiss. Whitespace-only text still counts as content.
            if (content.isEmpty()) {
                WKToast.show(this, getString(R.string.please_input_error));
                return;
            }
            showLoadingProgressDialog();
            map.put("content", content);
            map.put("phone", phoneNum);
            // Brand and model are joined with no separator between them.
            map.put("phone_type", DeviceUtil.getDeviceBrand() + DeviceUtil.getDeviceModel());
            // The app_ver key is filled with the Android OS release string.
            map.put("app_ver", DeviceUtil.getOsBuildVersionRelease());
            EmployerApi.submitReview(map, 1, hashCode());

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState resultLoadState, String tag) {
        dissprogressDialog();
        handleResult(result);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }

    /**
     * Statuses other than 1 keep the form open so the user can edit and send again. Any parse
     * error is only logged.
     */
    private void handleResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
