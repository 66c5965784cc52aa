package com.norreza.employer.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import apiserver.ApiServer;
import apiserver.StartArea;

import com.norreza.epwk_lib.UpdateDialogActivity;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.SDCardPaths;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen's version update. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aNewerForcedReleaseIsDownloadedFromTheServerShownAndInstalled() throws Exception {
        ApiServer server = AppFlow.server();
        byte[] apk = "employer 2.0 package".repeat(500).getBytes(StandardCharsets.UTF_8);
        server.area(StartArea.class).release("android_e", "2.0", 1, "新增语音发布", apk);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone with its storage mounted, whose root stays where the app read it at its start (the file
        // provider's roots, kept since an earlier test, are read again).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SDCardPaths.root));
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppFlow.open(AboutActivity.class, new Intent());

        AppFlow.tap("版本更新");
        AppFlow.runUntil(() -> AppFlow.texts().contains("新增语音发布"));
        assertFalse(AppFlow.texts().contains("取消"));
        AppFlow.tap("确定");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // The forced update ends the app once the installer has the package: the exit is recorded, not done.
        ServiceController<?>[] service = new ServiceController<?>[1];
        UpdateDialogActivity[] progress = new UpdateDialogActivity[1];
        assertEquals(0, AppFlow.exitStatus(() -> {
            service[0] = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            Intent shown = AppFlow.nextStarted();
            assertEquals(UpdateDialogActivity.class.getName(), shown.getComponent().getClassName());
            progress[0] = AppFlow.open(UpdateDialogActivity.class, shown);
            AppFlow.runUntil(() -> progress[0].isFinishing());
        }));
        assertTrue(AppFlow.texts(progress[0].getWindow().getDecorView()).contains("正在下载：100%"));
        Intent install = AppFlow.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(SDCardPaths.FOLDERNAME, install.getData().getLastPathSegment())));
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
        service[0].destroy();
    }
}
