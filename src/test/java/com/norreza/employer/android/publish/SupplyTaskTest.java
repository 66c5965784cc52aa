package com.norreza.employer.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import apiserver.ApiServer;
import apiserver.PublishArea;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SupplyTaskAcitvity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.epwk_lib.util.SDCardPaths;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupplyTaskTest {
    /** The supplement screen (the task detail's 补充需求): too short a text is refused, a longer one is kept with the task. */
    @Test
    public void theSupplementIsAddedToTheTasksDescription() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        AppFlow.open(TaskDetailActivity.class, new Intent().putExtra("taskid", task.id));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "补充需求") != null);
        AppFlow.tap("补充需求");
        SupplyTaskAcitvity supply = AppFlow.open(SupplyTaskAcitvity.class, AppFlow.started(SupplyTaskAcitvity.class));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains(task.title));
        AppFlow.type(supply.findViewById(R.id.edt_des), "加急");
        AppFlow.tap(supply.findViewById(R.id.btn_submit));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不得少于5个字"));
        AppFlow.type(supply.findViewById(R.id.edt_des), "易拉宝尺寸改为80x200厘米。");
        AppFlow.tap(supply.findViewById(R.id.btn_submit));
        AppFlow.runUntil(supply::isFinishing);
        PublishArea.Supplement added = server.area(PublishArea.class).supplements(task).get(0);
        assertEquals("易拉宝尺寸改为80x200厘米。", added.text);
    }

    /** A voice recorded by holding the record button goes up with the supplement, and the task detail offers it. */
    @Test
    public void aRecordedVoiceIsKeptWithTheSupplementAndShownInTheDetail() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        SupplyTaskAcitvity supply = AppFlow.open(SupplyTaskAcitvity.class, new Intent()
                .putExtra("task_id", task.id).putExtra("task_name", task.title));
        AppFlow.tap(supply.findViewById(R.id.btn_record));
        View button = AppFlow.windows().get(AppFlow.windows().size() - 1).findViewById(R.id.ib_recorder);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppFlow.run(4000);
        // Robolectric never shows the dialog's window to its views, so the chronometer's second ticks are given here.
        android.widget.Chronometer clock = button.getRootView().findViewById(R.id.chronometer);
        clock.getOnChronometerTickListener().onChronometerTick(clock);
        // What the microphone gave, in the file the recorder writes.
        File take = new File(SDCardPaths.FILEPATH, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".mp3");
        Files.write(take.toPath(), new byte[]{1, 2, 3, 4});
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        AppFlow.type(supply.findViewById(R.id.edt_des), "语音里说明了易拉宝的尺寸。");
        AppFlow.tap(supply.findViewById(R.id.btn_submit));
        AppFlow.runUntil(supply::isFinishing);
        PublishArea.Supplement added = server.area(PublishArea.class).supplements(task).get(0);
        assertEquals(take.getName(), added.files.get(0).name);
        java.util.List<View> detail = java.util.Collections.singletonList(AppFlow.open(TaskDetailActivity.class,
                new Intent().putExtra("taskid", task.id)).getWindow().getDecorView());
        AppFlow.runUntil(() -> AppFlow.find(detail, "语音里说明了易拉宝的尺寸。") != null);
        // The supplement's row offers its voice (its media grid).
        View row = (View) AppFlow.find(detail, "语音里说明了易拉宝的尺寸。").getParent();
        assertTrue(row.findViewById(R.id.lg_pic).isShown());
    }
}
