package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import apiserver.TaskArea;

import com.hjq.permissions.Permission;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskDetailPhotoActivity;
import com.norreza.epwk_lib.util.DensityUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A task shared as a long image: the task detail's share offers it, and the image is saved to a file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest {

    @Test
    public void sharingATaskAsAnImageDrawsItAndSavesTheFile() throws Exception {
        TaskArea.Task task = MyTasksTest.signedIn().area(TaskArea.class).task("88010");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskid", task.id));
        AppFlow.runUntil(() -> detail.findViewById(R.id.nav_right2).isShown());
        // The title bar's second right button (the share icon) describes itself.
        AppFlow.tap("右2");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "分享图片") != null);
        AppFlow.tap("分享图片");

        TaskDetailPhotoActivity photo = AppFlow.open(TaskDetailPhotoActivity.class, AppFlow.started(TaskDetailPhotoActivity.class));
        ImageView qrCode = photo.findViewById(R.id.iv_ic_tdp_qr_code);
        AppFlow.runUntil(() -> qrCode.getDrawable() != null);
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("标志设计类任务正在星河众包寻找人才") && texts.contains(task.title)
                && texts.contains("88010") && texts.contains(task.desc));

        AppFlow.tap(photo.findViewById(R.id.iv_tdp_save));
        assertTrue(ShadowToast.showedToast("图片已保存至xinghe/文件夹"));
        File saved = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "norreza/tDQRcode88010.jpg")
                : new File(photo.getFilesDir(), "tDQRcode88010.jpg");
        // The card and its QR code, without the share bar (139dp) below them.
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        ViewGroup card = photo.findViewById(R.id.sv_tdp_screen);
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getChildAt(0).getHeight() - DensityUtil.dp2px(photo, 139), image.getHeight());
    }
}
