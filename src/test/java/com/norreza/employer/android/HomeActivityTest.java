package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.StartArea;

import com.norreza.employer.android.account.AppPhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's own requests and tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** HomeActivity as SplashActivity leaves the app: the API roots saved. */
    private static HomeActivity openHome() {
        return AppFlow.open(HomeActivity.class, new Intent());
    }

    @Test
    public void messageTabWhileSignedOutOpensLogin() {
        AppFlow.server();
        openHome();
        AppFlow.run(200);
        AppFlow.tap("消息");
        Intent next = AppFlow.nextStarted();
        assertEquals(AppPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyANewerReleasePromptsAnUpdate() {
        ApiServer server = AppFlow.server();
        openHome();
        AppFlow.runUntil(() -> server.served.contains("legacy:check_version"));
        AppFlow.run(500);
        assertFalse(AppFlow.texts().contains("修复已知问题"));

        server.area(StartArea.class).release("android_e", "1.100", 0, "新增语音发布");
        openHome();
        AppFlow.runUntil(() -> AppFlow.texts().contains("新增语音发布"));
    }
}
