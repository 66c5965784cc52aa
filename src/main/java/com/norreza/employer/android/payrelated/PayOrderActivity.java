/*
 * Shows pay orders under two tabs, each backed by a PayOrderFragment of type 1 or 2. A tab's
 * fragment is created the first time that tab is chosen, added to the container under a fixed tag,
 * and after that only hidden or shown. A tab switch first commits a transaction hiding both
 * fragments, then a second one that adds or shows the chosen fragment and marks its tab selected.
 * Activity results go to each fragment created so far, and a hint below the tabs links 【财务账单】 to
 * FinanceActivity.
 */
package com.norreza.employer.android.payrelated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norreza.employer.android.FinanceActivity;
import com.norreza.epwk_lib.R;
import com.norreza.employer.android.util.TextHelper;
import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    TextView tabFirst;
    TextView tabSecond;
    TextView tipText;

    /**
     * Null until its tab is first chosen; onClick creates it, and onActivityResult skips it while
     * it is null.
     */
    PayOrderFragment firstFragment;
    PayOrderFragment secondFragment;

    public static int TYPE_FIRST_TAB = 1;
    public static int TYPE_SECOND_TAB = 2;

    /**
     * View id of the tab now shown. It starts at 0, which matches neither tab, so the first
     * onClick always goes ahead.
     */
    int currentTabId;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("订单支付");

        tabFirst = findViewById(R.id.tab_first);
        tabSecond = findViewById(R.id.tab_second);
        tipText = findViewById(R.id.info_text);

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);

        // Tabs restored after a recreation have no order type, so they are removed and added anew.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (String tag : new String[]{"pay_order_first", "pay_order_second"}) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                restored.remove(fragment);
            }
        }
        restored.commit();

        // Opens the screen on the second tab; since no fragment exists yet, this adds the second
        // fragment.
        onClick(tabSecond);
        // An empty count takes the short-message branch, which names no order count.
        showPendingHint("");
    }

    /**
     * The link start depends on the exact message text, so editing either message means changing
     * the start passed with it. Example with count "3": "您有" is 2 characters, "3" is 1, the fixed
     * text up to 【 is 22 more, so the span starts at 1 + 24 = 25.
     */
    public void showPendingHint(String pendingCount) {
        String msg = "您有"+ pendingCount
                +"笔待支付订单，请尽快完成支付！\n您还可以点击【财务账单】查看更多财务信息";
        if (TextUtil.isEmpty(pendingCount) || "0".equals(pendingCount)) {
            msg = "您还可以点击【财务账单】查看更多财务信息";
            // The first 6 is the length of 您还可以点击, so the link begins at 【. The second 6 is the
            // length of 【财务账单】 itself.
            TextHelper.setLinkSpan(tipText, msg, 6, 6, R.color.link_text_color, new TextHelper.OnSpanClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelperUtil.startActivity(PayOrderActivity.this, new Intent(PayOrderActivity.this, FinanceActivity.class));
                }
            });
            return;
        }
        // the link covers 【财务账单】, which starts after the count and 24 fixed characters
        TextHelper.setLinkSpan(tipText, msg, pendingCount.length() + 24, 6, R.color.link_text_color, new TextHelper.OnSpanClickListener() {
            @Override
            public void onClick(View view) {
                UIHelperUtil.startActivity(PayOrderActivity.this, new Intent(PayOrderActivity.this, FinanceActivity.class));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (firstFragment != null) {
            firstFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (secondFragment != null) {
            secondFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already shown does nothing, so its fragment is not refreshed
        // either.
        if (v.getId() == currentTabId) {
            return;
        }
        currentTabId = v.getId();

        hideAllFragments();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tab_first:
                if (firstFragment == null) {
                    firstFragment = PayOrderFragment.newInstance(TYPE_FIRST_TAB);
                    transaction.add(R.id.container, firstFragment, "pay_order_first");
                } else {
                    // An existing fragment is shown again and asked to reload, so returning to a
                    // tab gives fresh data.
                    transaction.show(firstFragment);
                    firstFragment.refreshData();
                }
                tabFirst.setSelected(true);
                break;
            case R.id.tab_second:
                if (secondFragment == null) {
                    secondFragment = PayOrderFragment.newInstance(TYPE_SECOND_TAB);
                    transaction.add(R.id.container, secondFragment, "pay_order_second");
                } else {
                    transaction.show(secondFragment);
                    secondFragment.refreshData();
                }
                tabSecond.setSelected(true);
                break;
        }

        transaction.commit();
    }

    /**
     * Clears both tabs' selected state and commits its own hide transaction before onClick builds
     * the transaction that adds or shows the chosen fragment.
     */
    private void hideAllFragments() {
        tabFirst.setSelected(false);
        tabSecond.setSelected(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }

        transaction.commit();
    }
}
