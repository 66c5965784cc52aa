package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickPublishTest {
    private ApiServer server;
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() {
        server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** The home screen's centre button opens the quick publish form. */
    private QuickReleaseTaskActivity openFromHome() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.tap(home.get().findViewById(R.id.release_btn));
        return AppFlow.open(QuickReleaseTaskActivity.class, AppFlow.started(QuickReleaseTaskActivity.class));
    }

    @Test
    public void quickPublishStoresTheNeedWithTheBoundPhone() {
        QuickReleaseTaskActivity form = openFromHome();
        AppFlow.type(form.findViewById(R.id.etDescribe), "需要一套开业宣传海报和易拉宝设计");
        AppFlow.type(form.findViewById(R.id.price_edit), "800");
        AppFlow.tap(form.findViewById(R.id.ivRule));
        AppFlow.tap("发布");
        // Stored, and the form says so (its answer handled here, not in the next test).
        AppFlow.runUntil(() -> server.area(TaskArea.class).task("88017") != null && AppFlow.texts().contains("发布成功"));
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals(TaskArea.QUICK, task.taskType);
        assertEquals("需要一套开业宣传海报和易拉宝设计", task.desc);
        assertEquals("800", task.cash);
        assertEquals(server.accounts.seed.mobile, task.mobile);
    }

    @Test
    public void aShortNeedOrAnotherPhoneWithAWrongCodeIsRefused() {
        QuickReleaseTaskActivity form = openFromHome();
        AppFlow.type(form.findViewById(R.id.etDescribe), "海报");
        AppFlow.type(form.findViewById(R.id.price_edit), "800");
        AppFlow.tap(form.findViewById(R.id.ivRule));
        AppFlow.tap("发布");
        assertEquals("请输入大于5个字的需求描述", ShadowToast.getTextOfLatestToast());
        // Another phone for the task: its code is checked before it replaces the bound one.
        AppFlow.tap("更换");
        EditText phone = AppFlow.field(AppFlow.windows(), "请输入手机号");
        AppFlow.type(phone, "13900000007");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000007", "verify_mobile_send") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), "000000".equals(
                server.accounts.code("13900000007", "verify_mobile_send")) ? "111111" : "000000");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), server.accounts.code("13900000007", "verify_mobile_send"));
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> AppFlow.texts().contains("13900000007\n更换"));
        AppFlow.type(form.findViewById(R.id.etDescribe), "需要一套开业宣传海报和易拉宝设计");
        AppFlow.tap("发布");
        // Stored, and the form says so (its answer handled here, not in the next test).
        AppFlow.runUntil(() -> server.area(TaskArea.class).task("88017") != null && AppFlow.texts().contains("发布成功"));
        assertEquals("13900000007", server.area(TaskArea.class).task("88017").mobile);
        assertTrue(server.served.contains("json:task/check_phone_code"));
    }
}
