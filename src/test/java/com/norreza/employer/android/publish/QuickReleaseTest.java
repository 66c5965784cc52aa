package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.QuickReleaseActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickReleaseTest {
    /** The oldest quick form (started directly), signed in with a bound phone: the need is stored as a quick task. */
    @Test
    public void theNeedIsStoredWithTheBoundPhone() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signInWithInfo(server, server.accounts.seed);
        QuickReleaseActivity form = AppFlow.open(QuickReleaseActivity.class, new Intent());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "输入或选择需要类型"), "门店招牌设计");
        AppFlow.tap("提交需求");
        AppFlow.runUntil(() -> "请先同意《任务发布协议》和《赏金支付规则》".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AppFlow.tap("同意协议");
        AppFlow.tap("提交需求");
        AppFlow.runUntil(() -> form.findViewById(R.id.cl_pub_success).isShown());
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("门店招牌设计", task.desc);
        assertEquals(TaskArea.QUICK, task.taskType);
        assertEquals(server.accounts.seed.mobile, task.mobile);
    }

    /** Signed out: the phone's code signs the new phone in, and the need is its quick task. */
    @Test
    public void signedOutThePhonesCodeSignsInAndPublishes() {
        ApiServer server = AppFlow.server();
        QuickReleaseActivity form = AppFlow.open(QuickReleaseActivity.class, new Intent());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "输入或选择需要类型"), "小程序开发");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入手机号码"), "13900000021");
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code("13900000021", "verify_mobile_send") != null);
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), "000000");
        AppFlow.tap("同意协议");
        AppFlow.tap("提交需求");
        AppFlow.runUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入验证码"), server.accounts.code("13900000021", "verify_mobile_send"));
        AppFlow.tap("提交需求");
        AppFlow.runUntil(() -> form.findViewById(R.id.cl_pub_success).isShown());
        TaskArea.Task task = server.area(TaskArea.class).task("88017");
        assertEquals("小程序开发", task.desc);
        assertEquals(server.accounts.byMobile("13900000021").id, task.uid);
        assertEquals(server.accounts.byMobile("13900000021").id,
                SharedManager.getInstance(RuntimeEnvironment.getApplication()).getUser_Id());
    }
}
