package com.norreza.employer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import apiserver.ApiServer;
import apiserver.ProfileArea;

import com.norreza.employer.android.AboutActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.FeedBackActivity;
import com.norreza.employer.android.FeedbackNewActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.MyFeedbackActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.WantFeedbackActivity;
import com.norreza.employer.android.model.WantFeedbackData;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.util.OpenCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The old feedback form, feedback with photos, my feedback, and feedback on a task. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    private static String shown(Activity activity) {
        return String.join("\n", AppFlow.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void oldFeedbackFormIsKept() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        AppFlow.open(AboutActivity.class, new Intent());
        AppFlow.tap("意见反馈");
        FeedBackActivity form = AppFlow.open(FeedBackActivity.class, AppFlow.started(FeedBackActivity.class));
        AppFlow.tap("提交");
        assertEquals(form.getString(R.string.please_input_error), ShadowToast.getTextOfLatestToast());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入您的意见或建议"), "希望能按城市筛选人才");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "手机号（选填）"), "13900000333");
        AppFlow.tap("提交");
        AppFlow.runUntil(form::isFinishing);
        ProfileArea.Review review = server.area(ProfileArea.class).reviews.get(0);
        assertEquals("希望能按城市筛选人才", review.content);
        assertEquals("13900000333", review.phone);
    }

    @Test
    public void feedbackWithAPhotoIsSentAndListedInMyFeedback() throws Exception {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        home = AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.run(500);
        AppFlow.tap("意见反馈");
        FeedbackNewActivity form = AppFlow.open(FeedbackNewActivity.class, AppFlow.started(FeedbackNewActivity.class));
        AppFlow.runUntil(() -> shown(form).contains("功能建议"));

        AppFlow.type(form.findViewById(R.id.et_content), "首页的任务列表加载有点慢");
        AppFlow.tap("提交");
        assertEquals("请选择反馈分类", ShadowToast.getTextOfLatestToast());
        AppFlow.tap("功能建议");

        // A photo from the album: the add slot, then the album's answer.
        // The photo folder and the file provider's roots, kept since an earlier test's app, are found again.
        ReflectionHelpers.setStaticField(OpenCamera.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = form.findViewById(R.id.gv_photo);
        AppFlow.run(100);
        AppFlow.tap(photos.getChildAt(0).findViewById(R.id.iv_add_image));
        AppFlow.run(100);
        AppFlow.tap("从相册选择");
        Intent album = AppFlow.started(AlbumGridActivity.class);
        assertEquals(5, album.getIntExtra("size", 0));
        File photo = new File(OpenCamera.getInstance().fileFolder, "slow.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = Files.newOutputStream(photo.toPath())) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(form).receiveResult(album, 1, new Intent().putExtra("photo", (java.io.Serializable) picked));

        AppFlow.tap("提交");
        Intent mine = AppFlow.started(MyFeedbackActivity.class);
        ProfileArea.Feedback sent = server.area(ProfileArea.class).feedback.get(0);
        assertEquals("31", sent.type.id);
        assertEquals("首页的任务列表加载有点慢", sent.content);
        assertEquals(1, sent.images.size());

        // My feedback: the categories above three tabs; the first lists what was sent, still pending.
        MyFeedbackActivity list = AppFlow.open(MyFeedbackActivity.class, mine);
        AppFlow.runUntil(() -> shown(list).contains("首页的任务列表加载有点慢"));
        String texts = shown(list);
        assertTrue(texts, texts.contains("意见建议") && texts.contains("稿件问题") && texts.contains("全部")
                && texts.contains("已处理") && texts.contains("待处理"));
        AppFlow.tap("稿件问题");
        AppFlow.runUntil(() -> !shown(list).contains("首页的任务列表加载有点慢"));
    }

    @Test
    public void taskFeedbackShowsTheTaskAndDisablesTheCategorySent() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        // The seed employer's logo task, which talents bid on.
        WantFeedbackActivity screen = AppFlow.open(WantFeedbackActivity.class,
                new Intent().putExtra("task_id", "88010"));
        AppFlow.runUntil(() -> shown(screen).contains("连锁餐饮品牌标志设计") && shown(screen).contains("稿件与需求不符"));
        assertTrue(shown(screen), shown(screen).contains("2人参与") && shown(screen).contains("温馨提示"));

        AppFlow.tap("稿件与需求不符");
        AppFlow.runUntil(() -> server.area(ProfileArea.class).feedback.size() == 1);
        ProfileArea.Feedback sent = server.area(ProfileArea.class).feedback.get(0);
        assertEquals("88010", sent.taskId);
        assertEquals("1", sent.type.pid);
        // The category sent is greyed, and the next one is offered: its types show.
        AppFlow.runUntil(() -> shown(screen).contains("付款后未交付"));

        // Opened again, the list holds what was sent (between its header and footer), and the category stays closed.
        WantFeedbackActivity again = AppFlow.open(WantFeedbackActivity.class, new Intent().putExtra("task_id", "88010"));
        ListView list = again.findViewById(R.id.listView);
        AppFlow.runUntil(() -> list.getAdapter().getCount() == 3 && shown(again).contains("付款后未交付"));
        assertEquals("稿件与需求不符", ((WantFeedbackData) list.getAdapter().getItem(1)).getContent());
    }
}
