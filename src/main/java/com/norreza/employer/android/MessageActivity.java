/*
 * Empty message screen that uses the shared base activity's layout, login and request hooks, all
 * of which do nothing here except the layout and single-login handling.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;

public class MessageActivity extends BaseAsyncActivity {
    /**
     * Launches through the fragment so the result goes to that fragment's onActivityResult with
     * the given request code.
     */
    public static void start(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, MessageActivity.class);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message;
    }

    /**
     * 需要做单点登录的跳转。
     */
    @Override
    protected void singleLogin() {
        // Single-login handling refreshes the user through LoginHelper with an empty argument.
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }
}
