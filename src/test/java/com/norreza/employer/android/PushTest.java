package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import apiserver.ApiServer;

import com.norreza.employer.android.service.PushDataService;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push alias set at a signed-in start, the push filter service, and the pushed-message screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A signed-in user launches the app again; the service that the alias callback starts, as the system runs it. */
    private static ServiceController<PushDataService> launchSignedIn() {
        Context app = RuntimeEnvironment.getApplication();
        SplashManager splash = SplashManager.getInstance(app);
        splash.saveIsShowRule(false);
        splash.saveIsFistLoading(false);
        splash.saveVersionNum(String.valueOf(BuildConfig.VERSION_CODE));
        AppFlow.open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] started = {null};
        AppFlow.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PushDataService.class.getName(), started[0].getComponent().getClassName());
        ServiceController<PushDataService> service = Robolectric.buildService(PushDataService.class, started[0]);
        service.create().startCommand(0, 1);
        return service;
    }

    @Test
    public void signedInStartSetsTheAliasAndStoresThePushFilterAnswer() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server, "13800000031", "钱雇主");
        ServiceController<PushDataService> service = launchSignedIn();
        AppFlow.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, Collections.frequency(server.served, "legacy:user?view=get_push_filter"));
        assertEquals(1, SharedManager.getInstance(RuntimeEnvironment.getApplication()).getJpush());
    }

    @Test
    public void refusedPushFilterIsAskedFiveTimesThenGivenUp() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server, "13800000032", "孙雇主");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token("expired");
        ServiceController<PushDataService> service = launchSignedIn();
        AppFlow.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(5, Collections.frequency(server.served, "legacy:user?view=get_push_filter"));
        assertEquals(0, SharedManager.getInstance(RuntimeEnvironment.getApplication()).getJpush());
    }

    @Test
    public void failedPushFilterRequestIsAskedFiveTimesThenGivenUp() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server, "13800000033", "周雇主");
        server.legacy("user?view=get_push_filter", request -> {
            throw new IllegalStateException("server error");
        });
        ServiceController<PushDataService> service = launchSignedIn();
        AppFlow.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(5, Collections.frequency(server.served, "legacy:user?view=get_push_filter"));
    }

    @Test
    public void pushedMessageShowsFromTheExtrasAndClosesOnConfirm() {
        AppFlow.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPushInfoActivity.class)
                .putExtra("push", 1).putExtra("title", "任务提醒").putExtra("content", "您的任务<b>标志设计</b>收到了新的报价");
        ShowPushInfoActivity shown = AppFlow.open(ShowPushInfoActivity.class, intent);
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("任务提醒") && texts.contains("您的任务标志设计收到了新的报价"));
        AppFlow.tap("知道了");
        assertTrue(shown.isFinishing());
    }
}
