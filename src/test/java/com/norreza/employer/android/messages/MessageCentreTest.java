package com.norreza.employer.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.MessageTaskSystemActivity;
import com.norreza.employer.android.OtherMsgActivity;
import com.norreza.employer.android.SystemMsgActivity;
import com.norreza.employer.android.SystemMsgHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre screens that nothing opens, started directly, as the seed employer. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private static String texts(Activity activity) {
        return String.join("\n", AppFlow.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void systemMessageCentreListsByTypeOpensDeletesAndKeepsHistory() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        SystemMsgActivity centre = AppFlow.open(SystemMsgActivity.class, new Intent());
        AppFlow.runUntil(() -> texts(centre).contains("全部 7"));
        assertTrue(texts(centre).contains("收到新稿件"));

        AppFlow.tap("系统消息 3");
        AppFlow.runUntil(() -> !texts(centre).contains("收到新稿件") && texts(centre).contains("实名认证提醒"));
        AppFlow.tap("实名认证提醒");
        MessageTaskSystemActivity message = AppFlow.open(MessageTaskSystemActivity.class, AppFlow.started(MessageTaskSystemActivity.class));
        AppFlow.runUntil(() -> texts(message).contains("完成实名认证后，您发布的任务将更快得到响应。"));

        // A row's delete asks first; the server forgets the message and the type's count drops.
        AppFlow.tap("删除");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(centre).contains("系统消息 2"));
        SystemMsgActivity again = AppFlow.open(SystemMsgActivity.class, new Intent());
        AppFlow.runUntil(() -> texts(again).contains("全部 6"));
        assertFalse(texts(again).contains("赏金退回"));

        // Older messages are the history, one tap away below a short list.
        AppFlow.tap("系统消息 2");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "更多历史消息") != null);
        AppFlow.tap("更多历史消息");
        SystemMsgHistoryActivity history = AppFlow.open(SystemMsgHistoryActivity.class, AppFlow.started(SystemMsgHistoryActivity.class));
        AppFlow.runUntil(() -> texts(history).contains("账户安全提醒"));
        assertTrue(texts(history).contains("全部 1"));
    }

    @Test
    public void serviceAndMatchMessagesListAndOpen() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        OtherMsgActivity service = AppFlow.open(OtherMsgActivity.class, new Intent().putExtra("type", 1).putExtra("title", "服务消息"));
        AppFlow.runUntil(() -> texts(service).contains("服务已开始"));
        assertFalse(texts(service).contains("速配成功"));

        OtherMsgActivity match = AppFlow.open(OtherMsgActivity.class, new Intent().putExtra("type", 2).putExtra("title", "速配消息"));
        AppFlow.runUntil(() -> texts(match).contains("速配成功"));
        AppFlow.tap("速配成功");
        Intent opened = AppFlow.started(MessageTaskSystemActivity.class);
        assertEquals(2, opened.getIntExtra("msg_type", 0));
        MessageTaskSystemActivity message = AppFlow.open(MessageTaskSystemActivity.class, opened);
        AppFlow.runUntil(() -> texts(message).contains("已为您的需求「会员积分小程序」匹配到3位服务商，请及时查看。"));
        assertTrue(server.served.contains("json:msg/detail"));
    }
}
