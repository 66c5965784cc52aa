/*
 * Lets the user choose which business card fields are shown in full, one checkbox per field.
 * Stored flags use 2 for checked and 1 for unchecked. initView reads them from SharedManager, row
 * clicks toggle the boxes, and the save button posts the five values. Only when the server answers
 * with status 1 are the same values written back to SharedManager, after which the activity
 * returns RESULT_OK and closes. The reply's message is shown as a toast whatever the status.
 */
package com.norreza.employer.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;

import java.util.HashMap;

public class BusCardSettingActivity extends BaseAsyncActivity implements View.OnClickListener {
    private CheckBox userNameBox;
    private CheckBox phoneBox;
    private CheckBox weixinBox;
    private CheckBox emailBox;
    private CheckBox creditBox;

    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_bus_card_setting;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView reads the stored flags through this, so it has to be set before initView runs.
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("设置专属名片");
        setR3BtnText("保存");
        userNameBox = findViewById(R.id.cb_username);
        phoneBox = findViewById(R.id.cb_phone);
        weixinBox = findViewById(R.id.cb_weixin);
        emailBox = findViewById(R.id.cb_email);
        creditBox = findViewById(R.id.cb_credit);

        // Any stored value other than 2, including 1, leaves the box unchecked.
        userNameBox.setChecked(sharedManager.getCardHideUserName() == 2);
        phoneBox.setChecked(sharedManager.getCardHidePhone() == 2);
        weixinBox.setChecked(sharedManager.getCardHideWeixin() == 2);
        emailBox.setChecked(sharedManager.getCardHideEmail() == 2);
        creditBox.setChecked(sharedManager.getCardHideCredit() == 2);

        // Clicks are taken on the whole row, and onClick toggles the matching box.
        findViewById(R.id.username_ll).setOnClickListener(this);
        findViewById(R.id.phone_ll).setOnClickListener(this);
        findViewById(R.id.weixin_ll).setOnClickListener(this);
        findViewById(R.id.email_ll).setOnClickListener(this);
        findViewById(R.id.credit_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = null;
        switch (v.getId()) {
            case R.id.username_ll:
                checkBox = userNameBox;
                break;
            case R.id.phone_ll:
                checkBox = phoneBox;
                break;
            case R.id.weixin_ll:
                checkBox = weixinBox;
                break;
            case R.id.email_ll:
                checkBox = emailBox;
                break;
            case R.id.credit_ll:
                checkBox = creditBox;
                break;
            // Unknown ids return here, so checkBox is never null at the toggle below.
            default:
                return;
        }
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    protected void onR3BtnClick() {
        showLoadingProgressDialog();
        HashMap<String, String> dataParams = new HashMap<>();
        // Example: a checked username box sends "2" and an unchecked one sends "1"; the same
        // mapping is stored on success.
        dataParams.put("user_name_value", String.valueOf(userNameBox.isChecked() ? 2 : 1));
        dataParams.put("phone_value", String.valueOf(phoneBox.isChecked() ? 2 : 1));
        dataParams.put("weixin_value", String.valueOf(weixinBox.isChecked() ? 2 : 1));
        dataParams.put("email_value", String.valueOf(emailBox.isChecked() ? 2 : 1));
        dataParams.put("credit_value", String.valueOf(creditBox.isChecked() ? 2 : 1));
        EmployerApi.postCard(dataParams, 10011, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        // The dialog opened in onR3BtnClick is closed on both failure and success.
        dissprogressDialog();
        showToast(errMessage);
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(unCoderData);
        // Flags are saved from the boxes as they stand when the reply arrives, not as they were
        // when the request was sent.
        if (status == 1) {
            sharedManager.setCardHideCredit(creditBox.isChecked() ? 2 : 1);
            sharedManager.setCardHideUserName(userNameBox.isChecked() ? 2 : 1);
            sharedManager.setCardHidePhone(phoneBox.isChecked() ? 2 : 1);
            sharedManager.setCardHideWeixin(weixinBox.isChecked() ? 2 : 1);
            sharedManager.setCardHideEmail(emailBox.isChecked() ? 2 : 1);
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Shown for every reply; with a status other than 1 the screen stays open and nothing is
        // stored.
        showToast(JsonUtil.getMsg(unCoderData));
    }
}
