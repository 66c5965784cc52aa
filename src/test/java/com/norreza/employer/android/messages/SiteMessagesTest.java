package com.norreza.employer.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.MessageArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MessageSiteActivity;
import com.norreza.employer.android.MessageSiteListActivity;
import com.norreza.employer.android.MessageSystemActivity;
import com.norreza.employer.android.MessageSystemListActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message tab's overview, the inbox, a letter thread and the system messages, as the seed employer. */
@RunWith(RobolectricTestRunner.class)
public class SiteMessagesTest {

    /** The seed employer on the message tab, its overview loaded. */
    private static ActivityController<HomeActivity> messageTab(ApiServer server) {
        AppFlow.signIn(server.accounts.seed);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppFlow.run(200);
        AppFlow.tap(home.get().getString(R.string.message_tab2));
        AppFlow.runUntil(() -> AppFlow.texts().contains("您的任务#88016已关闭，赏金2500.00元已退回您的余额。"));
        return home;
    }

    private static String count(HomeActivity home, int id) {
        View view = home.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** The home screen comes back: the message tab asks for its overview again. */
    private static void back(ActivityController<HomeActivity> home, ApiServer server) {
        int served = server.served.size();
        home.pause().resume();
        AppFlow.runUntil(() -> server.served.subList(served, server.served.size()).contains("legacy:msg?view=index"));
        AppFlow.settle(200);
    }

    private static MessageSiteListActivity inbox(ActivityController<HomeActivity> home) {
        AppFlow.tap("站内信");
        MessageSiteListActivity list = AppFlow.open(MessageSiteListActivity.class, AppFlow.started(MessageSiteListActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("极客代码工坊"));
        return list;
    }

    private static String shown(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsTheThreadsAndDeletesTheChosenOnes() {
        ApiServer server = AppFlow.server();
        ActivityController<HomeActivity> home = messageTab(server);
        assertEquals("1", count(home.get(), R.id.first_msg_count));
        MessageSiteListActivity list = inbox(home);
        assertTrue(AppFlow.texts().contains("墨白视觉\n您好，企业VI基础系统多久可以完成？"));

        // Nothing chosen: the delete button only leaves the edit mode.
        AppFlow.tap("编辑");
        AppFlow.tap("删除");
        assertTrue(list.findViewById(R.id.r_2).isShown());

        AppFlow.tap("编辑");
        AppFlow.tap("极客代码工坊");
        AppFlow.tap("删除");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> !AppFlow.texts().contains("极客代码工坊"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The thread is gone from the server: a new inbox no longer lists it, and its unread letter no longer counts.
        list.finish();
        back(home, server);
        AppFlow.runUntil(() -> count(home.get(), R.id.first_msg_count).isEmpty());
        MessageSiteListActivity again = AppFlow.open(MessageSiteListActivity.class, list.getIntent());
        AppFlow.runUntil(() -> AppFlow.texts(again.getWindow().getDecorView()).contains("墨白视觉"));
        assertFalse(AppFlow.texts(again.getWindow().getDecorView()).contains("极客代码工坊"));
    }

    @Test
    public void threadShowsTheLettersSendsOneAndDeletesOne() {
        ApiServer server = AppFlow.server();
        ActivityController<HomeActivity> home = messageTab(server);
        MessageSiteListActivity list = inbox(home);
        AppFlow.tap("极客代码工坊");
        Intent opened = AppFlow.started(MessageSiteActivity.class);
        MessageSiteActivity thread = AppFlow.open(MessageSiteActivity.class, opened);
        AppFlow.runUntil(() -> AppFlow.texts().contains("好的，排期出来请发我。"));
        assertTrue(AppFlow.texts().contains("周先生您好，会员积分小程序第一阶段已完成，请您查看。"));

        AppFlow.tap("发送");
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入消息内容"), "好的，我明天验收");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> server.served.contains("legacy:msg?view=send"));

        // A long press offers to delete a letter; the server forgets it.
        AppFlow.find(AppFlow.windows(), "好的，排期出来请发我。").performLongClick();
        AppFlow.run(100);
        AppFlow.tap(AppFlow.windows().get(AppFlow.windows().size() - 1).findViewById(R.id.iv_delete));
        AppFlow.runUntil(() -> !AppFlow.texts().contains("好的，排期出来请发我。"));

        // Back in the inbox, which loads again: the thread's newest letter is the one sent, now on top.
        thread.onBackPressed();
        shadowOf(list).receiveResult(opened, 150, null);
        AppFlow.runUntil(() -> AppFlow.texts().contains("极客代码工坊\n好的，我明天验收"));
        assertTrue(AppFlow.texts().indexOf("极客代码工坊") < AppFlow.texts().indexOf("墨白视觉"));
        list.finish();
        back(home, server);
        AppFlow.runUntil(() -> count(home.get(), R.id.first_msg_count).isEmpty());

        // The thread opened again holds the letter sent and not the deleted one.
        MessageSiteActivity again = AppFlow.open(MessageSiteActivity.class, opened);
        AppFlow.runUntil(() -> AppFlow.texts(again.getWindow().getDecorView()).contains("好的，我明天验收"));
        assertFalse(AppFlow.texts(again.getWindow().getDecorView()).contains("好的，排期出来请发我。"));
    }

    @Test
    public void systemMessagesAreReadInTurnAndDeleted() {
        ApiServer server = AppFlow.server();
        ActivityController<HomeActivity> home = messageTab(server);
        assertEquals("2", count(home.get(), R.id.second_msg_count));
        AppFlow.tap("系统消息");
        Intent listIntent = AppFlow.started(MessageSystemListActivity.class);
        MessageSystemListActivity list = AppFlow.open(MessageSystemListActivity.class, listIntent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("实名认证提醒"));

        AppFlow.tap("实名认证提醒");
        Intent opened = AppFlow.started(MessageSystemActivity.class);
        MessageSystemActivity message = AppFlow.open(MessageSystemActivity.class, opened);
        AppFlow.runUntil(() -> shown(message, R.id.msg_title).equals("实名认证提醒"));
        AppFlow.tap("下一条");
        AppFlow.runUntil(() -> shown(message, R.id.msg_title).equals("欢迎加入"));
        AppFlow.tap("下一条");
        AppFlow.runUntil(() -> shown(message, R.id.msg_title).equals("账户安全提醒"));
        assertFalse(message.findViewById(R.id.right).isEnabled());
        AppFlow.tap("上一条");
        AppFlow.runUntil(() -> shown(message, R.id.msg_title).equals("欢迎加入"));
        message.onBackPressed();
        shadowOf(list).receiveResult(opened, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());

        // Edit mode: deleting needs a choice; the chosen message goes.
        AppFlow.tap("编辑");
        AppFlow.tap("删除");
        assertEquals("请先选择消息", ShadowToast.getTextOfLatestToast());
        AppFlow.tap(AppFlow.find(java.util.List.of(list.getWindow().getDecorView()), "欢迎加入"));
        AppFlow.tap("删除");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> !AppFlow.texts(list.getWindow().getDecorView()).contains("欢迎加入"));

        // Both messages read, one gone: the overview counts none unread, and the list loads without it.
        list.finish();
        back(home, server);
        AppFlow.runUntil(() -> count(home.get(), R.id.second_msg_count).isEmpty());
        MessageSystemListActivity again = AppFlow.open(MessageSystemListActivity.class, listIntent);
        AppFlow.runUntil(() -> AppFlow.texts(again.getWindow().getDecorView()).contains("实名认证提醒"));
        assertFalse(AppFlow.texts(again.getWindow().getDecorView()).contains("欢迎加入"));
    }

    @Test
    public void markingChosenSystemMessagesReadClearsTheirCount() {
        ApiServer server = AppFlow.server();
        server.area(MessageArea.class).send(server.accounts.seed.id, MessageArea.ACTIVITY, "春节放假通知", "春节期间客服照常服务。");
        ActivityController<HomeActivity> home = messageTab(server);
        assertEquals("2", count(home.get(), R.id.third_msg_count));
        AppFlow.tap("系统消息");
        MessageSystemListActivity list = AppFlow.open(MessageSystemListActivity.class, AppFlow.started(MessageSystemListActivity.class));
        AppFlow.runUntil(() -> AppFlow.texts().contains("欢迎加入"));
        AppFlow.tap("编辑");
        AppFlow.tap("欢迎加入");
        AppFlow.tap("实名认证提醒");
        AppFlow.tap("标记已读");
        AppFlow.runUntil(() -> server.served.contains("legacy:msg?view=read_system"));
        AppFlow.settle(200);
        list.finish();
        back(home, server);
        AppFlow.runUntil(() -> count(home.get(), R.id.second_msg_count).isEmpty());
        assertEquals("2", count(home.get(), R.id.third_msg_count));
    }
}
