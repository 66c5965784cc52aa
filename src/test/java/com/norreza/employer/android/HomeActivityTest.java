package com.norreza.employer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import apiserver.ApiServer;
import apiserver.StartArea;

import com.norreza.employer.android.account.AppPhoneLoginActivity;
import com.norreza.epwk_lib.service.UpdateService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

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
    public void onlyANewerReleasePromptsAnUpdateWhoseFailedDownloadIsReported() {
        ApiServer server = AppFlow.server();
        openHome();
        AppFlow.runUntil(() -> server.served.contains("legacy:check_version"));
        AppFlow.settle(500);
        assertFalse(AppFlow.texts().contains("修复已知问题"));

        server.area(StartArea.class).release("android_e", "1.100", 0, "新增语音发布", new byte[]{1, 2, 3});
        openHome();
        AppFlow.runUntil(() -> AppFlow.texts().contains("新增语音发布"));

        // The release is withdrawn before the user taps update: the download fails and its notification says so.
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View offer = AppFlow.windows().stream().filter(window -> AppFlow.texts(window).contains("新增语音发布")).findFirst().get();
        AppFlow.tap(AppFlow.find(List.of(offer), "确定"));
        Intent[] download = {null};
        AppFlow.runUntil(() -> (download[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(UpdateService.class.getName(), download[0].getComponent().getClassName());
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, download[0]).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        AppFlow.runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.downerror), shown.extras.getString(Notification.EXTRA_TEXT));
        service.destroy();
    }
}
