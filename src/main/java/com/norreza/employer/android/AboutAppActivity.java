/*
 * Static screen that shows the about_app_activity layout under the about_app_text title and loads
 * no data, because initData is empty.
 */
package com.norreza.employer.android;

import android.os.Bundle;

import com.norreza.epwk_lib.BaseActivity;

public class AboutAppActivity extends BaseActivity {
    @Override
    protected int setContentView() {
        return R.layout.about_app_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.about_app_text));
    }
}
