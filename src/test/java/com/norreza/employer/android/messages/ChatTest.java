package com.norreza.employer.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.MessageArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.ImMsgActivity;
import com.norreza.employer.android.MessageActivity;
import com.norreza.employer.android.PersonalDataActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.rongim.activity.ConversationActivity;
import com.norreza.employer.android.rongim.activity.ReportRongIMMessageActivity;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.epwk_lib.cache.SharedManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The IM conversations, a private chat with its cards, reporting and blocks, as the seed employer. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The seed employer on the home screen, signed in to the IM stand-in as the app's start does. */
    private static HomeActivity home(ApiServer server) {
        AppFlow.signIn(server.accounts.seed);
        HomeActivity home = AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.run(200);
        return home;
    }

    private static String texts(Activity activity) {
        return String.join("\n", AppFlow.texts(activity.getWindow().getDecorView()));
    }

    /** The chat with the talent 光影修图社, opened from the conversation list of the message centre ("我的" tab). */
    private static ConversationActivity chatFromList(HomeActivity home) {
        AppFlow.tap(home.getString(R.string.user_tab_messages));
        MessageActivity list = AppFlow.open(MessageActivity.class, AppFlow.started(MessageActivity.class));
        AppFlow.runUntil(() -> texts(list).contains("光影修图社\n[1] 您好，主图精修已完成，请查收。"));
        AppFlow.tap("光影修图社");
        return AppFlow.open(ConversationActivity.class, AppFlow.started(ConversationActivity.class));
    }

    @Test
    public void conversationListsShowTheImConversationsWithThePartnersNames() {
        ApiServer server = AppFlow.server();
        HomeActivity home = home(server);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), home.getString(R.string.user_tab_messages)) != null);
        AppFlow.tap(home.getString(R.string.user_tab_messages));
        MessageActivity list = AppFlow.open(MessageActivity.class, AppFlow.started(MessageActivity.class));
        AppFlow.runUntil(() -> texts(list).contains("青柠品牌设计工作室") && texts(list).contains("光影修图社"));
        assertEquals("光影修图社\n[1] 您好，主图精修已完成，请查收。\n青柠品牌设计工作室\n[1] 周先生您好，初稿三天内给您。", texts(list));
        assertTrue(server.served.contains("legacy:user?view=im_user_info"));

        ImMsgActivity im = AppFlow.open(ImMsgActivity.class, new Intent());
        AppFlow.runUntil(() -> texts(im).contains("光影修图社\n[1] 您好，主图精修已完成，请查收。"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privateChatSendsTextAndCardsThroughTheIm() {
        ApiServer server = AppFlow.server();
        HomeActivity home = home(server);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), home.getString(R.string.user_tab_messages)) != null);
        ConversationActivity chat = chatFromList(home);
        AppFlow.runUntil(() -> texts(chat).contains("您好，主图精修已完成，请查收。"));
        assertTrue(texts(chat).startsWith("光影修图社"));

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入消息"), "收到，谢谢");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> texts(chat).contains("收到，谢谢"));
        // The IM server delivered it to the talent as well, unread there.
        RongIMClient.getInstance().setCurrentUserId("20015");
        assertEquals(1, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
        RongIMClient.getInstance().setCurrentUserId(server.accounts.seed.id);

        // Without a card of their own the employer is sent to make one; with it, the card goes into the chat.
        AppFlow.tap("我的名片");
        assertEquals("请先生成您的专属名片", ShadowToast.getTextOfLatestToast());
        AppFlow.started(PersonalDataActivity.class);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setCreatedBusCard(1);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setCardHideCredit(2);
        AppFlow.tap("我的名片");
        AppFlow.runUntil(() -> texts(chat).contains("139****8888"));
        // Its figures each read whole on the narrow screen.
        assertEquals(1, ((TextView) AppFlow.find(AppFlow.windows(), "22000.00")).getLineCount());

        // A task card the talent sends is drawn by its provider.
        RongIMClient.getInstance().receive(Message.obtain("20015", Conversation.ConversationType.PRIVATE, new TaskCardMessage(
                "{\"type\":\"2\",\"taskServiceId\":\"5007\",\"taskServiceTitle\":\"电商主图修图\",\"taskServiceDetail\":\"¥120.00\"}"
                        .getBytes(StandardCharsets.UTF_8))));
        AppFlow.runUntil(() -> texts(chat).contains("电商主图修图\n¥120.00"));

        // The shop page's chat button opens the chat with its talent, whose history the IM server keeps.
        ChatManager.getInstance().openPrivateChat(chat, "20011", "青柠品牌设计工作室");
        ConversationActivity shopChat = AppFlow.open(ConversationActivity.class, AppFlow.started(ConversationActivity.class));
        AppFlow.runUntil(() -> texts(shopChat).contains("周先生您好，初稿三天内给您。"));
        assertTrue(texts(shopChat).startsWith("青柠品牌设计工作室"));
        assertTrue(texts(shopChat).contains("您好，标志设计的初稿什么时候能出？"));
    }

    @Test
    public void reportingAChatUserIsKept() {
        ApiServer server = AppFlow.server();
        HomeActivity home = home(server);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), home.getString(R.string.user_tab_messages)) != null);
        ConversationActivity chat = chatFromList(home);
        AppFlow.tap(chat.findViewById(R.id.nav_right2));
        Intent opened = AppFlow.started(ReportRongIMMessageActivity.class);
        assertEquals("20015", opened.getStringExtra("to_uid"));
        ReportRongIMMessageActivity report = AppFlow.open(ReportRongIMMessageActivity.class, opened);

        AppFlow.tap("提交");
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入举报内容（最多200字）"), "多次发送骚扰信息");
        AppFlow.tap("提交");
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        AppFlow.tap("举报类型");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "辱骂骚扰") != null);
        AppFlow.tap("辱骂骚扰");
        AppFlow.tap("提交");
        AppFlow.runUntil(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals(102, shadowOf(report).getResultCode());

        // The server keeps the report: a chat opened later with the same talent says so.
        ConversationActivity again = AppFlow.open(ConversationActivity.class, chat.getIntent());
        AppFlow.tap(again.findViewById(R.id.nav_right2));
        AppFlow.runUntil(() -> "该用户已被举报".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.served.contains("legacy:msg?view=report_status"));
    }

    @Test
    public void aBlockIsShownAndClosesTheChat() {
        ApiServer server = AppFlow.server();
        server.area(MessageArea.class).block("20015", server.accounts.seed.id);
        HomeActivity home = home(server);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), home.getString(R.string.user_tab_messages)) != null);
        ConversationActivity chat = chatFromList(home);
        AppFlow.runUntil(() -> AppFlow.texts().contains("对方已将您屏蔽，无法发送消息"));
        AppFlow.tap("知道了");
        assertTrue(chat.isFinishing());

        // Barred by the site: the chat offers the service line, and closes either way.
        server.area(MessageArea.class).bar(server.accounts.seed.id);
        ConversationActivity barred = AppFlow.open(ConversationActivity.class, chat.getIntent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("您的账号已被禁止发送消息，如有疑问请联系客服"));
        assertTrue(AppFlow.texts().contains("联系客服"));
        AppFlow.tap("知道了");
        assertTrue(barred.isFinishing());
    }
}
