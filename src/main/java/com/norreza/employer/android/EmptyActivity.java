/*
 * Hosts a dialog telling the user that no payment password is set. initData builds and shows it,
 * and initView adds nothing. The positive button opens PayMentPassWordActivity, and both buttons
 * finish this activity. No requests are made, so the request callbacks are left empty.
 */
package com.norreza.employer.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.Custom1Dialog;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;

public class EmptyActivity extends BaseAsyncActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Built in initData, so the dialog appears as soon as the activity starts. Either button
        // ends the activity, so leaving the dialog also leaves this screen.
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(this);
        builder.setTitle("设置支付密码");
        builder.setMessage("您未设置支付密码");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(EmptyActivity.this, PayMentPassWordActivity.class);
                startActivity(intent);
                // Finishes after starting the password screen, so going back from that screen does
                // not return to this dialog.
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int setContentView() {
        return R.layout.wk_activity_empty;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
