/*
 * Shows two pages in one container by switching between two HomeSearchFragment instances created
 * with type 0 and type 1; each is paired with a check box and an indicator view in a two-tab
 * header. initView reuses fragments restored by tag, or else adds the first one. onClick first
 * hides both fragments in one committed transaction, then shows or adds the chosen one in a
 * second. currentTab records which tab is showing and turns taps on it into no-ops; the two
 * fragment fields are the state shared by initView, onClick and resetTabState. No requests are
 * made, so both result callbacks are empty.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.fragment.HomeSearchFragment;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;

/**
 * 我的足迹
 */
public class MyFootPrintActivity extends BaseAsyncActivity implements View.OnClickListener {

    private CheckBox tab0Cb, tab1Cb;
    private View tab0View, tab1View;

    /* (non-Javadoc)
     * @see com.norreza.epwk_lib.BaseAsyncActivity#setContentView()
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_my_foot_print;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /* (non-Javadoc)
     * @see com.norreza.epwk_lib.BaseAsyncActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /* (non-Javadoc)
     * @see com.norreza.epwk_lib.BaseAsyncActivity#initView()
     */
    @Override
    protected void initView() {
        setTitleText("我的足迹");

        findViewById(R.id.ll_tab0).setOnClickListener(this);
        findViewById(R.id.ll_tab1).setOnClickListener(this);

        tab0Cb = (CheckBox) findViewById(R.id.cb_tab0);
        tab1Cb = (CheckBox) findViewById(R.id.cb_tab1);

        tab0View = findViewById(R.id.tab0_view);
        tab1View = findViewById(R.id.tab1_view);

        // The first tab's fragment (type 0) is added on open, matching currentTab 0. The second is
        // created on first switch. Fragments restored after recreation are reused instead.
        FragmentManager fm = getSupportFragmentManager();
        firstFragment = (HomeSearchFragment) fm.findFragmentByTag("tab0");
        secondFragment = (HomeSearchFragment) fm.findFragmentByTag("tab1");
        if (secondFragment != null) {
            // the type is not restored with the fragment
            secondFragment.setType(1);
        }
        if (firstFragment == null) {
            firstFragment = new HomeSearchFragment();
            firstFragment.setType(0);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_main, firstFragment, "tab0");
            ft.commit();
        } else if (secondFragment != null && !secondFragment.isHidden()) {
            currentTab = 1;
            tab0Cb.setChecked(false);
            tab0View.setVisibility(View.GONE);
            tab1Cb.setChecked(true);
            tab1View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    /**
     * Kept across taps so each fragment is created once and afterwards only shown or hidden. The
     * tags "tab0" and "tab1" let initView find them again after recreation.
     */
    HomeSearchFragment firstFragment, secondFragment;
    /**
     * Takes the value 0 or 1; it starts at 0, matching the first fragment that initView adds.
     */
    int currentTab = 0;


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // the tab already showing stays as it is
        if ((id == R.id.ll_tab0 && currentTab == 0) || (id == R.id.ll_tab1 && currentTab == 1)) {
            return;
        }
        // With currentTab 0, a tap on ll_tab1 unchecks both boxes, hides both indicators and hides
        // both fragments. The switch below then checks tab 1 and shows the second fragment, or
        // adds it on first use.
        resetTabState();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (id) {
            case R.id.ll_tab0:
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                tab0Cb.setChecked(true);
                tab0View.setVisibility(View.VISIBLE);
                if (firstFragment != null) {
                    ft.show(firstFragment);
                } else {
                    firstFragment = new HomeSearchFragment();
                    firstFragment.setType(0);
                    // The same tag that initView searches for is used, so a fragment added here is
                    // found again after recreation.
                    ft.add(R.id.fl_main, firstFragment, "tab0");
                }
                break;
            case R.id.ll_tab1:
                if (currentTab == 1) {
                    return;
                }
                currentTab = 1;
                tab1View.setVisibility(View.VISIBLE);
                tab1Cb.setChecked(true);
                if (secondFragment != null) {
                    ft.show(secondFragment);
                } else {
                    secondFragment = new HomeSearchFragment();
                    secondFragment.setType(1);
                    ft.add(R.id.fl_main, secondFragment, "tab1");
                }
                break;
            default:
                return;
        }
        // This commit follows the hide transaction that resetTabState already committed, so the
        // hides are applied before this show or add.
        ft.commit();
    }

    /**
     * Unchecks both boxes, hides both indicators and hides whichever fragments exist, in a
     * transaction committed on its own; the caller then shows the chosen tab.
     */
    private void resetTabState() {
        tab1Cb.setChecked(false);
        tab0Cb.setChecked(false);
        tab1View.setVisibility(View.GONE);
        tab0View.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (firstFragment != null) {
            ft.hide(firstFragment);
        }
        if (secondFragment != null) {
            ft.hide(secondFragment);
        }
        ft.commit();
    }
}
