package com.norreza.employer.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.MessageArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /** Signs in as the app's login does, the chat token included, with the API root the splash screen saves. */
    private static Accounts.User signIn(ApiServer server) {
        Accounts.User user = AppFlow.signIn(server, "13800000001", "李雇主");
        return user;
    }

    /** Opens home and taps the message tab (my_btn, which HomeActivity.onClick leads to showTab(2)). */
    private static HomeActivity openMessageTab() {
        HomeActivity home = AppFlow.open(HomeActivity.class, new Intent());
        AppFlow.run(200);
        AppFlow.tap(home.getString(R.string.message_tab2));
        return home;
    }

    private static String text(HomeActivity home, int id) {
        View view = home.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void messageTabShowsEachGroupsNewestMessageAndUnreadCount() {
        ApiServer server = AppFlow.server();
        Accounts.User user = signIn(server);
        server.area(MessageArea.class).send(user.id, MessageArea.PERSON, "报价", "您好，我可以承接您的标志设计任务");

        HomeActivity home = openMessageTab();
        AppFlow.runUntil(() -> AppFlow.texts().contains("您好，我可以承接您的标志设计任务"));

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MessageFragment && !shown.isHidden());
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("站内信") && texts.contains("系统消息") && texts.contains("网站公告"));
        assertTrue(texts, texts.contains("完成实名认证后，您发布的任务将更快得到响应。"));
        assertEquals("1", text(home, R.id.first_msg_count));
        assertEquals("2", text(home, R.id.second_msg_count));
        assertEquals("1", text(home, R.id.third_msg_count));
    }

    @Test
    public void refusedIndexShowsTheServersMessage() {
        ApiServer server = AppFlow.server();
        signIn(server);
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token("expired");

        openMessageTab();
        AppFlow.runUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
