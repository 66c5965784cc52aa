/*
 * Switches between two tabs that each host a ServiceTalentListFragment in the same container,
 * tagged "talent" and "service". A fragment's service mode is the opposite of showTalent. The
 * talent fragment is created at start, and the service fragment only on the first visit to its
 * tab. Fragments are found by tag after recreation, so they are not added twice. After any result
 * from the interest screen, the visible fragment reloads at once and needRefresh makes the other
 * fragment reload when its tab is next shown.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.fragment.ServiceTalentListFragment;
import com.norreza.epwk_lib.BaseActivity;

public class TalentAndService extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily. After recreation they are recovered by tag in initView.
     */
    ServiceTalentListFragment talentFragment;
    ServiceTalentListFragment serviceFragment;

    private TextView talent;
    private TextView service;
    private View talentIndicator;
    private View serviceIndicator;

    /**
     * Marks which tab is selected. It starts as true and is not saved, so recreation always opens
     * the talent tab.
     */
    private boolean showTalent = true;
    /**
     * Set by every activity result. It is cleared only when a tab switch reloads an already
     * existing fragment.
     */
    private boolean needRefresh;

    /**
     * Commits its own transaction, so callers start a separate one for the show or add step.
     */
    private void hideFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (talentFragment != null) {
            transaction.hide(talentFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        transaction.commit();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_talent_and_service;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        talent = (TextView) findViewById(R.id.talentTab);
        service = (TextView) findViewById(R.id.serviceTab);
        service.setOnClickListener(this);
        talent.setOnClickListener(this);
        talentIndicator = findViewById(R.id.talent_indicator);
        serviceIndicator = findViewById(R.id.service_indicator);
        findViewById(R.id.btn_title_left).setOnClickListener(this);
        findViewById(R.id.btn_title_right).setOnClickListener(this);
        // The fragment manager keeps fragments across recreation. Looking them up by tag reuses
        // them instead of adding a second copy.
        talentFragment = (ServiceTalentListFragment) getSupportFragmentManager().findFragmentByTag("talent");
        serviceFragment = (ServiceTalentListFragment) getSupportFragmentManager().findFragmentByTag("service");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (talentFragment == null) {
            talentFragment = new ServiceTalentListFragment();
            transaction.add(R.id.abccontent, talentFragment, "talent");
        } else {
            transaction.show(talentFragment);
        }
        // The talent tab lists talents: service mode is the opposite of showTalent. A restored
        // fragment starts in service mode, so the mode is set on it too.
        talentFragment.setServiceMode(!showTalent);
        // The talent tab is shown first, so a restored service fragment is hidden.
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for any request and result code. For example, a result on the talent tab reloads
        // talent now; a later switch to an existing service fragment reloads it and clears the
        // flag.
        needRefresh = true;
        if (showTalent) {
            talentFragment.reloadData();
        } else {
            // serviceFragment exists here, because showTalent becomes false only in the
            // service-tab branch, which creates it.
            serviceFragment.reloadData();
        }
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction;
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                return;
            case R.id.btn_title_right:
                // Opens the interest screen with flag 1. Its result arrives in onActivityResult
                // with request code 100.
                Intent intent = new Intent(this, InterestActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 100);
                return;
            case R.id.serviceTab:
                hideFragments();
                transaction = getSupportFragmentManager().beginTransaction();
                // Must be set before setServiceMode below, which receives its opposite.
                showTalent = false;
                talent.setTextColor(ContextCompat.getColor(this, R.color.title_color));
                talentIndicator.setVisibility(View.GONE);
                service.setTextColor(ContextCompat.getColor(this, R.color.orange));
                serviceIndicator.setVisibility(View.VISIBLE);
                // A new fragment gets its mode before it is added. Only a fragment that already
                // exists is reloaded.
                if (serviceFragment == null) {
                    serviceFragment = new ServiceTalentListFragment();
                    serviceFragment.setServiceMode(!showTalent);
                    transaction.add(R.id.abccontent, serviceFragment, "service");
                } else {
                    if (needRefresh) {
                        serviceFragment.reloadData();
                        needRefresh = false;
                    }
                    transaction.show(serviceFragment);
                }
                break;

            case R.id.talentTab:
                hideFragments();
                transaction = getSupportFragmentManager().beginTransaction();
                // Set before the mode below is computed from it.
                showTalent = true;
                talent.setTextColor(ContextCompat.getColor(this, R.color.orange));
                talentIndicator.setVisibility(View.VISIBLE);
                service.setTextColor(ContextCompat.getColor(this, R.color.title_color));
                serviceIndicator.setVisibility(View.GONE);
                if (talentFragment == null) {
                    talentFragment = new ServiceTalentListFragment();
                    talentFragment.setServiceMode(!showTalent);
                    transaction.add(R.id.abccontent, talentFragment, "talent");
                } else {
                    if (needRefresh) {
                        talentFragment.reloadData();
                        needRefresh = false;
                    }
                    transaction.show(talentFragment);
                }
                break;
            default:
                return;
        }
        // One commit covers the show or add for either tab. The title buttons and unknown ids
        // return before this point.
        transaction.commit();
    }
}
