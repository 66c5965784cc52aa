/*
 * Shows a three-tab introduction screen in which tapping a tab header highlights it and shows its
 * scroll view while hiding the other two. The starting tab comes from the launching intent's
 * "tab_index" extra, read in initData and applied in initView, so the code needs initData to run
 * first. No network requests are made here, so both request callbacks are empty.
 */
package com.norreza.employer.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;

public class IntegrityIntroduceActivity extends BaseAsyncActivity implements View
		.OnClickListener {

	private LinearLayout tab1Layout;
	private ScrollView tab1Scroll;
	private LinearLayout tab2Layout;
	private ScrollView tab2Scroll;
	private LinearLayout tab3Layout;
	private ScrollView tab3Scroll;

	@Override
	protected void initView() {
		setTitleText("介绍");
		tab1Layout = findViewById(R.id.tab1_layout);
		tab1Layout.setOnClickListener(this);
		tab1Scroll = findViewById(R.id.tab1_scroll);
		tab2Layout = findViewById(R.id.tab2_layout);
		tab2Layout.setOnClickListener(this);
		tab2Scroll = findViewById(R.id.tab2_scroll);
		tab3Layout = findViewById(R.id.tab3_layout);
		tab3Layout.setOnClickListener(this);
		tab3Scroll = findViewById(R.id.tab3_scroll);

		selectTab(tabIndex);
	}

	/**
	 * Defaults to 0 when the intent has no "tab_index" extra; it holds only the starting tab and
	 * is not updated by clicks.
	 */
	private int tabIndex;

	@Override
	protected void initData(Bundle savedInstanceState) {
		tabIndex = getIntent().getIntExtra("tab_index", 0);
	}

	@Override
	public void onClick(View v) {
		// This local shadows the field, so clicks switch the view without changing the stored
		// starting tab.
		int tabIndex = 0;
		switch (v.getId()) {
			case R.id.tab1_layout:
				tabIndex = 0;
				break;
			case R.id.tab2_layout:
				tabIndex = 1;
				break;
			case R.id.tab3_layout:
				tabIndex = 2;
				break;
			default:
				// Clicks on views other than the three headers are ignored.
				return;
		}
		selectTab(tabIndex);
	}

	/**
	 * Each case sets all three headers and all three scroll views, so the result does not depend
	 * on the tab shown before. An index outside 0 to 2 matches no case and leaves the layout's
	 * initial state untouched.
	 */
	private void selectTab(int index) {
		switch (index) {
			case 0:
				tab1Layout.setBackgroundColor(Color.parseColor("#f84f4d"));
				tab2Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab3Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab1Scroll.setVisibility(View.VISIBLE);
				tab2Scroll.setVisibility(View.GONE);
				tab3Scroll.setVisibility(View.GONE);
				break;
			case 1:
				tab1Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab2Layout.setBackgroundColor(Color.parseColor("#f84f4d"));
				tab3Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab1Scroll.setVisibility(View.GONE);
				tab2Scroll.setVisibility(View.VISIBLE);
				tab3Scroll.setVisibility(View.GONE);
				break;
			case 2:
				tab1Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab2Layout.setBackgroundColor(Color.parseColor("#383e47"));
				tab3Layout.setBackgroundColor(Color.parseColor("#f84f4d"));
				tab1Scroll.setVisibility(View.GONE);
				tab2Scroll.setVisibility(View.GONE);
				tab3Scroll.setVisibility(View.VISIBLE);
				break;
		}
	}


	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}


	@Override
	protected int setContentView() {
		return R.layout.activity_integrity_introduce;
	}

	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult
			.HttpResultLoadState loadState, String tag) {

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
	                          HttpResult.HttpResultLoadState loadState, String errMessage) {

	}
}
