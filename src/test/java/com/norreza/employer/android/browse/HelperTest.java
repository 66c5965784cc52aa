package com.norreza.employer.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HelperZbActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The platform helper: the request it takes is stored as a task of the user. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** The helper screen as the home page's helper entry opens it. */
    private HelperZbActivity openHelper() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("应用需要开启悬浮窗权限"));
        AppFlow.tap("取消");
        AppFlow.tap("取消");
        AppFlow.tap(home.get().findViewById(R.id.tv_helper_entry));
        return AppFlow.open(HelperZbActivity.class, AppFlow.started(HelperZbActivity.class));
    }

    /** The stored task of this user whose description is this, or null. */
    private static TaskArea.Task task(ApiServer server, String uid, String desc) {
        for (int id = 88000; id < 88100; id++) {
            TaskArea.Task task = server.area(TaskArea.class).task(String.valueOf(id));
            if (task != null && task.uid.equals(uid) && task.desc.equals(desc)) {
                return task;
            }
        }
        return null;
    }

    /** Waits for the toast among those shown (another answer's toast, such as the code's, may come after it). */
    private static void toast(String text) {
        AppFlow.runUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void aSignedInEmployersRequestIsStoredAsTheirTask() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        HelperZbActivity helper = openHelper();
        assertTrue(AppFlow.texts().contains("已绑定手机号：13966668888"));
        AppFlow.tap("提交需求");
        toast("请描述您的需求");

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请描述您的需求，小帮手免费帮您发布"), "想做一个宠物店的小程序");
        AppFlow.tap("提交需求");
        toast("需求已提交，小帮手将尽快与您联系");
        TaskArea.Task task = task(server, server.accounts.seed.id, "想做一个宠物店的小程序");
        assertNotNull(task);
        assertEquals(TaskArea.QUICK, task.taskType);
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aNewPhoneSignsInWithItsCodeAndThenSends() {
        ApiServer server = AppFlow.server();
        HelperZbActivity helper = openHelper();
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请描述您的需求，小帮手免费帮您发布"), "公司年会需要主持人");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号"), "13712345678");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13712345678", "login_mobile") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), "000000");
        AppFlow.tap("提交需求");
        toast("验证码错误");

        AppFlow.type(AppFlow.field(AppFlow.windows(), "000000"), server.accounts.code("13712345678", "login_mobile"));
        AppFlow.tap("提交需求");
        toast("需求已提交，小帮手将尽快与您联系");
        assertNotNull(task(server, server.accounts.byMobile("13712345678").id, "公司年会需要主持人"));
        assertTrue(helper.isFinishing());
    }
}
