/*
 * Shows the outcome of a withdrawal request. start() puts a WithdrawMoneyCheckData into the
 * launching Intent under the key "withdrawMoneyCheckData", initData reads it back into checkData,
 * and initView copies its amount, fee, HTML detail and time into four text views. initView reads
 * checkData, so it depends on initData having run first. A failed request is shown as a toast, and
 * singleLogin refreshes the user through LoginHelper.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.norreza.employer.android.model.WithdrawMoneyCheckData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.sdk.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 提现结果页
 */

public class WithdrawMoneyCheckActivity extends BaseAsyncActivity {
    private WithdrawMoneyCheckData checkData;
    /**
     * The extra key here must match the one read in initData, or the screen opens with no data.
     */
    public static void start(Context context, WithdrawMoneyCheckData checkData){
        Intent intent = new Intent(context,WithdrawMoneyCheckActivity.class);
        intent.putExtra("withdrawMoneyCheckData",checkData);
        context.startActivity(intent);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errMessage) {
        WKToast.show(this,errMessage);
    }
    private TextView moneyView,feeView,detailView,timeView;
    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_money_check;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null if the activity was started without this extra; initView dereferences checkData
        // without checking.
        checkData = getIntent().getParcelableExtra("withdrawMoneyCheckData");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.withdraw_money_apply));
        moneyView = (TextView) findViewById(R.id.tv_money);
        feeView = (TextView) findViewById(R.id.tv_fee);
        detailView = (TextView) findViewById(R.id.tv_detail);
        timeView = (TextView) findViewById(R.id.time);
        moneyView.setText(checkData.getMoney());
        feeView.setText(checkData.getFee());
        // The detail is treated as HTML markup, so tags in it are rendered as styling rather than
        // shown as text.
        detailView.setText(Html.fromHtml(checkData.getDetail()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // getTime is in seconds and format expects milliseconds: a value of 60 becomes 60000 ms,
        // one minute after the epoch, shown in the device's default time zone.
        String time = dateFormat.format(checkData.getTime() * 1000);
        timeView.setText(time);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }
}
