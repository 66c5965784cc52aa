package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import apiserver.ApiServer;
import apiserver.BrowseArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.DemandEstimationActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The price estimate, a screen nothing opens: category, phone and remark go to the helper. */
@RunWith(RobolectricTestRunner.class)
public class EstimateTest {

    private static void toast(String text) {
        AppFlow.runUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anEstimateIsKeptWithItsCategoryPhoneAndRemark() {
        ApiServer server = AppFlow.server();
        DemandEstimationActivity screen = AppFlow.open(DemandEstimationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DemandEstimationActivity.class));
        View submit = screen.findViewById(R.id.submitImage);
        AppFlow.tap(submit);
        toast("请选择任务分类");

        AppFlow.tap(screen.findViewById(R.id.category_layout));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "完成") != null);
        // The wheels show the categories by their names.
        String wheels = AppFlow.texts();
        assertTrue(wheels, wheels.contains("设计软件\n全部"));
        AppFlow.tap("完成");
        AppFlow.runUntil(() -> AppFlow.texts().contains("设计软件 全部"));
        AppFlow.tap(submit);
        toast("请输入您的手机号");

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入您的手机号"), "13512345678");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "备注（选填）"), "三页的企业官网");
        AppFlow.tap(submit);
        toast("提交成功，稍后将有专人为您估价");
        BrowseArea.Estimate estimate = server.area(BrowseArea.class).estimates.get(0);
        assertEquals("13512345678", estimate.phone);
        assertEquals("2,2", estimate.industry);
        assertEquals("三页的企业官网", estimate.intro);
    }
}
