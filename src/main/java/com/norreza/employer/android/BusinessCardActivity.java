/*
 * Displays the user's business card from values cached in SharedManager, masking each contact
 * field unless its flag is 2. bindCardInfo fills the views in initView and again whenever a result
 * comes back. The settings screen, BusCardSettingActivity, is opened by the title bar's right
 * button with request code 1111. When the cached created-card flag is 0, initView also calls the
 * editCard API. A reply with status 1 sets that flag to 1, so later visits skip the call.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WKStringUtil;

public class BusinessCardActivity extends BaseAsyncActivity {
    private TextView realNameView;
    private View creditRow;
    private TextView phoneView;
    private TextView wechatView;
    private TextView emailView;
    private TextView taskNumView;
    private TextView hireNumView;
    private TextView taskCashView;

    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set before initView, which reads the avatar and every card value through it.
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("我的专属名片");
        setR3BtnText("设置");

        ImageView headView = findViewById(R.id.card_head);
        realNameView = findViewById(R.id.card_realname);
        creditRow = findViewById(R.id.card_credit_row);
        phoneView = findViewById(R.id.card_phone);
        wechatView = findViewById(R.id.card_wechat);
        emailView = findViewById(R.id.card_email);
        taskNumView = findViewById(R.id.card_task_fabucishu);
        hireNumView = findViewById(R.id.card_task_jiedanrenci);
        taskCashView = findViewById(R.id.card_task_sumcash);

        GlideImageLoad.loadCircleImage(this, sharedManager.getUser_Icon(), headView);

        bindCardInfo();

        // Runs after bindCardInfo, so the card shows cached values without waiting on the network.
        if (sharedManager.getCreatedBusCard() == 0) fetchCardInfo();
    }

    private void fetchCardInfo() {
        EmployerApi.editCard(10011, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebinds for every request and result code, so a cancelled settings screen just redraws
        // the same values.
        bindCardInfo();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        int status = JsonUtil.getStatus(unCoderData);
        if (status == 1) {
            sharedManager.setCreatedBusCard(1);
        }
    }

    private void bindCardInfo() {
        // Each field picks one of three texts. Example for the name: with the real-name flag not 1
        // it shows 未设置; with the flag at 1 and the card flag at 2 it shows the full name; with any
        // other card flag it shows the encryptReanName form.
        realNameView.setText(sharedManager.get_Auth_realname() == 1 ?
                sharedManager.getCardHideUserName() == 2 ? sharedManager.getRealname() : WKStringUtil.encryptReanName(sharedManager.getRealname()) : "未设置");
        phoneView.setText(sharedManager.get_Auth_mobile() == 1 ?
                sharedManager.getCardHidePhone() == 2 ? sharedManager.get_phone() : WKStringUtil.encryptPhoneNum(sharedManager.get_phone()) : "未设置");
        // WeChat has no verification flag; a non-empty id is enough to show it.
        wechatView.setText(!TextUtil.isEmpty(sharedManager.get_weixin()) ?
                sharedManager.getCardHideWeixin() == 2 ? sharedManager.get_weixin() : WKStringUtil.encryptWXNum(sharedManager.get_weixin()) : "未设置");
        emailView.setText(sharedManager.get_Auth_email() == 1 ?
                sharedManager.getCardHideEmail() == 2 ? sharedManager.get_email() : WKStringUtil.encryptEmail(sharedManager.get_email()) : "未设置");
        // The credit figures below are never masked; the whole row is shown only when the flag is
        // 2.
        creditRow.setVisibility(sharedManager.getCardHideCredit() == 2 ? View.VISIBLE : View.GONE);
        taskNumView.setText(sharedManager.getTaskNum());
        hireNumView.setText(sharedManager.getHireNum());
        taskCashView.setText(sharedManager.getTaskCashSum());
    }

    @Override
    protected void onR3BtnClick() {
        startActivityForResult(new Intent(this, BusCardSettingActivity.class), 1111);
    }
}
