/*
 * Shows the employer's followed talents and followed services in two tabs, and hides a third tab
 * that the layout also contains. The RadioGroup listener stores the chosen tab in showPosition and
 * calls showSelectedFragment. That method hides both fragments, creates the chosen one on first
 * use, and shows it in the fl container. The position and both fragments go into the saved state
 * and are read back in initData, so a recreated activity reuses the restored fragments instead of
 * adding new ones.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.fragment.FavTalentFragment;
import com.norreza.employer.android.fragment.FavoriteServiceFragment;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;

/***
 * 雇主端 我关注的
 * **/
public class MyFavoriteActivity extends BaseAsyncActivity {

    private FragmentManager fragmentManager;

    /**
     * Created on first show and then kept, so switching tabs hides and shows them instead of
     * building them again.
     */
    private FavTalentFragment recommendFragment;
    private FavoriteServiceFragment followFragment;

    private RadioGroup tabGroup;

    /**
     * 0 selects the talent tab and 1 the service tab; the value is saved and restored across
     * recreation.
     */
    private int showPosition = 0;

    /**
     * Left empty: nothing in this class starts a request.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_follow;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // On a fresh start the fragments stay null and showPosition stays 0, so the talent tab is
        // built the first time it is shown.
        if (saveInstanceState == null) {
            return;
        }
        showPosition = saveInstanceState.getInt("showPosition");
        // These keys must match the ones used in onSaveInstanceState. A key that was not saved
        // gives null, and that fragment is built again when first shown.
        recommendFragment = (FavTalentFragment) fragmentManager.getFragment(saveInstanceState, "RC");
        followFragment = (FavoriteServiceFragment) fragmentManager.getFragment(saveInstanceState, "FW");
    }

    @Override
    public void initView() {
        this.setTitleText(getString(R.string.my_follow));
        initTabs();
        // When this changes the checked tab, the listener shows the matching fragment.
        tabGroup.check(showPosition == 0 ? R.id.tab_recommend : R.id.tab_follow);
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_ser);
        RadioButton myServiceTab = (RadioButton) findViewById(R.id.tab_myservice);
        myServiceTab.setVisibility(View.GONE);
        RadioButton recommendTab = (RadioButton) findViewById(R.id.tab_recommend);
        RadioButton followTab = (RadioButton) findViewById(R.id.tab_follow);
        recommendTab.setText(getString(R.string.follow_talent));
        followTab.setText(getString(R.string.follow_service));
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_recommend:
                        showPosition = 0;
                        break;
                    case R.id.tab_follow:
                        showPosition = 1;
                        break;
                    default:
                        // Any other id leaves the shown fragment unchanged.
                        return;
                }
                showSelectedFragment();
            }
        });
    }

    private void hideFragments(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (followFragment != null) {
            transaction.hide(followFragment);
        }
        // Committed as its own transaction, ahead of the show transaction in showSelectedFragment.
        transaction.commit();
    }

    private void showSelectedFragment() {

        hideFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A position other than 0 or 1 adds and shows nothing, so both fragments stay hidden.
        switch (showPosition) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new FavTalentFragment();
                    transaction.add(R.id.fl, recommendFragment);
                }
                transaction.show(recommendFragment);
                break;
            case 1:
                if (followFragment == null) {
                    followFragment = new FavoriteServiceFragment();
                    transaction.add(R.id.fl, followFragment);
                }
                transaction.show(followFragment);
                break;
        }

        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("showPosition", showPosition);
        // Only fragments that have already been created are saved, so a tab that was never opened
        // stays null after recreation.
        if (recommendFragment != null) {
            fragmentManager.putFragment(outState, "RC", recommendFragment);
        }

        if (followFragment != null) {
            fragmentManager.putFragment(outState, "FW", followFragment);
        }
    }
}
