package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.ExplainActivity;
import com.norreza.employer.android.MyCouponActivity;
import com.norreza.employer.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
    private ApiServer server;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    @Test
    public void theAmountFilterNarrowsTheListAndTheHelpExplainsIt() {
        MyCouponActivity coupons = AppFlow.open(MyCouponActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("首单立减券"));
        AppFlow.tap(coupons.findViewById(R.id.amount_filter));
        AppFlow.runUntil(() -> AppFlow.texts().contains("200元以上"));
        AppFlow.tap("200元以上");
        AppFlow.runUntil(() -> AppFlow.texts().contains("大额满减券"));
        assertFalse(AppFlow.texts().contains("首单立减券") || AppFlow.texts().contains("新人立减券"));
        AppFlow.tap(coupons.findViewById(R.id.explain_layout));
        AppFlow.open(ExplainActivity.class, AppFlow.started(ExplainActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("优惠券过期作废"));
        assertTrue(server.served.contains("legacy:coupon?view=coupon_help"));
    }

    @Test
    public void aUsableCouponIsPickedForSending() {
        MyCouponActivity coupons = AppFlow.open(MyCouponActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("首单立减券\n有效期至"));
        assertTrue(AppFlow.texts().contains("已使用") && AppFlow.texts().contains("已过期"));
        AppFlow.tap("赠送优惠券");
        AppFlow.runUntil(() -> AppFlow.texts().contains("新人立减券"));
        AppFlow.tap("新人立减券");
        assertEquals("1", ((TextView) coupons.findViewById(R.id.selected_count_text)).getText().toString());
    }
}
