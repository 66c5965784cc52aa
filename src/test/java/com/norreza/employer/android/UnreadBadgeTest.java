package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.MessageArea;

import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.rongim.activity.ConversationActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's unread badge follows the server's unread count and the chat's. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Test
    public void badgeShowsWhileTheServerOrTheChatHoldsUnreadMessages() {
        ApiServer server = AppFlow.server();
        Accounts.User user = AppFlow.signIn(server, "13800000021", "赵雇主");
        ChatManager.getInstance().logout();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        View badge = home.get().findViewById(R.id.home_tab_badge);
        // A new account holds the site's unread welcome messages.
        AppFlow.runUntil(() -> badge.getVisibility() == View.VISIBLE);

        server.area(MessageArea.class).readAll(user.id);
        home.pause().resume();
        AppFlow.runUntil(() -> badge.getVisibility() == View.GONE);

        RongIMClient.getInstance().receive(Message.obtain("20077", Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好，标志设计还需要吗？")));
        AppFlow.runUntil(() -> badge.getVisibility() == View.VISIBLE);

        // Reading the conversation: message tab, then the conversation in its chat list.
        AppFlow.tap(home.get().getString(R.string.message_tab2));
        AppFlow.runUntil(() -> AppFlow.texts().contains("[1] 您好，标志设计还需要吗？"));
        AppFlow.tap("[1] 您好，标志设计还需要吗？");
        Intent chat = AppFlow.nextStarted();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        AppFlow.open(ConversationActivity.class, chat);
        AppFlow.runUntil(() -> badge.getVisibility() == View.GONE);
    }
}
