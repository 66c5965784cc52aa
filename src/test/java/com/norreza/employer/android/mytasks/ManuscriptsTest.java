package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.InviteWKActivity;
import com.norreza.employer.android.ManuscriptActivity;
import com.norreza.employer.android.ManuscriptListActivity;
import com.norreza.employer.android.PhotoWallActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReportActivity;
import com.norreza.employer.android.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The works of a task: the manuscript list, one manuscript, its photos, reports and several works' marks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ManuscriptsTest {

    /** The intent the task detail's choose-work stage button builds for its task. */
    static Intent forTask(Class<?> screen, TaskArea.Task task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("task_id", task.id);
        intent.putExtra("task_type", Integer.parseInt(task.taskType));
        intent.putExtra("modelId", task.modelId);
        intent.putExtra("task_uid", task.uid);
        intent.putExtra("task_staus", task.status);
        intent.putExtra("task_title", task.title);
        intent.putExtra("task_money", task.cash);
        intent.putExtra("work_count", task.workCount);
        return intent;
    }

    /** The topmost window. */
    static View top() {
        return AppFlow.windows().get(AppFlow.windows().size() - 1);
    }

    @Test
    public void choosingAWinnerInTheListHiresItsTalent() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        AppFlow.open(ManuscriptListActivity.class, forTask(ManuscriptListActivity.class, task));
        AppFlow.runUntil(() -> AppFlow.texts().contains(task.bids.get(1).desc));
        String texts = AppFlow.texts();
        // The task wants one talent and none is chosen yet: one more may be chosen.
        assertTrue(texts, texts.contains("查看稿件") && texts.contains("已选择0/1个稿件"));
        assertEquals(texts, texts.indexOf(task.bids.get(1).desc), texts.lastIndexOf(task.bids.get(1).desc));

        // Nothing ticked: the screen refuses.
        AppFlow.tap("确定");
        assertEquals("请选择稿件", ShadowToast.getTextOfLatestToast());

        AppFlow.tap("选择稿件");
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("已选择1/1个稿件"));
        AppFlow.tap("确定");
        // The popup offers the statuses the list's answer allows.
        AppFlow.runUntil(() -> AppFlow.texts(top()).contains("中标"));
        AppFlow.tap("中标");
        AppFlow.tap("确定");
        AppFlow.runUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TaskArea.WON, task.bids.get(0).status);
        assertEquals(TaskArea.NEW, task.bids.get(1).status);
        assertEquals(TaskArea.IN_PROGRESS, task.status);
    }

    @Test
    public void anotherFilterLoadsItsWorksPastTheFirstPage() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea tasks = server.area(TaskArea.class);
        TaskArea.Task task = tasks.task("88010");
        // Twelve works in all: the list shows ten a page.
        for (int i = 1; i <= 10; i++) {
            tasks.bid(task.id, "3002", "补充方案第" + i + "稿，配色另附。", "800.00", 5);
        }
        ManuscriptListActivity screen = AppFlow.open(ManuscriptListActivity.class, forTask(ManuscriptListActivity.class, task));
        AppFlow.runUntil(() -> AppFlow.texts().contains(task.bids.get(1).desc));
        AppFlow.settle(300);

        // Switching to 全部 loads the first page again; scrolled to its end, the list loads and shows the rest.
        server.served.clear();
        AppFlow.tap("全部");
        AppFlow.runUntil(() -> java.util.Collections.frequency(server.served, "legacy:task_info?view=work_list") >= 2);
        AppFlow.settle(300);
        ListView list = screen.findViewById(R.id.ml_wkListView);
        list.setSelection(list.getCount() - 1);
        AppFlow.runUntil(() -> AppFlow.texts().contains("补充方案第10稿，配色另附。"));
    }

    @Test
    public void oneManuscriptTakesACommentAndIsChosen() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        TaskArea.Bid bid = task.bids.get(1);
        // As the task detail's work row opens it.
        Intent intent = forTask(ManuscriptActivity.class, task);
        intent.putExtra("work_id", bid.id);
        AppFlow.open(ManuscriptActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains(bid.desc));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains(bid.shop.username) && AppFlow.texts().contains("上一个"));

        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "写评论") != null);
        AppFlow.tap(AppFlow.field(AppFlow.windows(), "写评论"));
        AppFlow.type(AppFlow.field(AppFlow.windows(), "写评论"), "初稿什么时候能到？");
        AppFlow.tap("发送");
        // The head counts it.
        AppFlow.runUntil(() -> bid.comments.size() == 1 && AppFlow.texts().contains("1条评论"));
        // Tapping one's own comment offers to delete it; the head counts it gone.
        AppFlow.tap("初稿什么时候能到？");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "删除") != null);
        AppFlow.tap("删除");
        AppFlow.runUntil(() -> bid.comments.isEmpty() && AppFlow.texts().contains("0条评论"));

        AppFlow.tap("选稿");
        AppFlow.runUntil(() -> AppFlow.texts(top()).contains("入围"));
        AppFlow.tap("入围");
        int chosenAt = server.served.size();
        AppFlow.tap("确定");
        // The choice is kept, and the screen has read the work again (its comments follow the work).
        AppFlow.runUntil(() -> bid.status == TaskArea.SHORTLISTED
                && server.served.lastIndexOf("legacy:public_ajax?view=comment_work_list") >= chosenAt);
        assertEquals(TaskArea.BIDDING, task.status);

        // The head's previous button steps to the neighbouring work (the last has no next one), its report opens the report.
        TaskArea.Bid before = task.bids.get(0);
        server.served.clear();
        AppFlow.tap("下一个");
        AppFlow.tap("上一个");
        AppFlow.runUntil(() -> AppFlow.texts().contains(before.desc));
        assertEquals(server.served.toString(), 1, java.util.Collections.frequency(server.served, "legacy:task_info?view=work"));
        AppFlow.tap("举报");
        assertEquals(before.id, AppFlow.started(ReportActivity.class).getStringExtra("workid"));
    }

    @Test
    public void aWorksPictureOpensThePhotoWallWhichPagesThroughTheTasksPictures() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        TaskArea.Bid first = task.bids.get(0);
        TaskArea.Bid second = task.bids.get(1);
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskid", task.id));
        AppFlow.runUntil(() -> detail.findViewById(R.id.rb_second_tab).isShown());
        AppFlow.tap(detail.findViewById(R.id.rb_second_tab));
        AppFlow.runUntil(() -> AppFlow.texts().contains(second.desc) && detail.findViewById(R.id.lib_employ_img_LG).isShown());
        // The first picture of the first work, as it describes itself.
        AppFlow.tap("作品");

        Intent wall = AppFlow.started(PhotoWallActivity.class);
        PhotoWallActivity photos = AppFlow.open(PhotoWallActivity.class, wall);
        AppFlow.runUntil(() -> AppFlow.texts().contains(first.shop.username));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("1/2") && texts.contains(first.desc) && texts.contains("查看稿件"));

        ViewPager pager = photos.findViewById(R.id.viewpager_photowall);
        pager.setCurrentItem(1);
        AppFlow.runUntil(() -> AppFlow.texts().contains("2/2"));
        // The last picture: the wall asks for more works, and there are none.
        pager.setCurrentItem(2);
        AppFlow.runUntil(() -> AppFlow.texts().contains(second.shop.username) && AppFlow.texts().contains("1/1")
                && "最后一张稿件".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains(second.desc));

        AppFlow.tap("查看稿件");
        assertEquals(second.id, AppFlow.started(ManuscriptActivity.class).getStringExtra("work_id"));
    }

    @Test
    public void picturesOnlyShowsEveryPictureOfTheWorks() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea tasks = server.area(TaskArea.class);
        TaskArea.Task task = tasks.task("88010");
        // Four pictures in all: a row of three and a row of one.
        tasks.picture(task.bids.get(1), new java.awt.Color(0xFB, 0xC0, 0x2D));
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskid", task.id));
        AppFlow.runUntil(() -> detail.findViewById(R.id.rb_second_tab).isShown());
        AppFlow.tap(detail.findViewById(R.id.rb_second_tab));
        AppFlow.runUntil(() -> detail.findViewById(R.id.only_image_works).isShown());
        AppFlow.tap(detail.findViewById(R.id.only_image_works));
        AppFlow.settle(300);
        assertEquals(4, shownPictures(detail.findViewById(R.id.seawolf_listView)));
    }

    /** How many work pictures this view shows. */
    private static int shownPictures(View view) {
        int id = view.getId();
        int count = view.isShown() && (id == R.id.first_pic_image || id == R.id.second_pic_image || id == R.id.third_pic_image) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownPictures(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void aReportNeedsItsTextAndIsKeptWithTheWork() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Bid bid = server.area(TaskArea.class).task("88010").bids.get(1);
        // As the manuscript screen's report button starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("taskid", bid.taskId);
        intent.putExtra("workid", bid.id);
        ReportActivity report = AppFlow.open(ReportActivity.class, intent);

        AppFlow.tap("选择举报类型");
        AppFlow.runUntil(() -> AppFlow.texts(top()).contains("虚假稿件"));
        AppFlow.tap("虚假稿件");
        AppFlow.tap("提交");
        AppFlow.runUntil(() -> "请填写举报内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bid.reports.isEmpty());

        AppFlow.type(AppFlow.field(AppFlow.windows(), "请描述举报内容"), "与另一家店铺的作品相同。");
        AppFlow.tap("提交");
        AppFlow.runUntil(report::isFinishing);
        assertEquals("3:与另一家店铺的作品相同。", bid.reports.get(0));
    }

    @Test
    public void invitingATalentKeepsTheInvitationOnTheTask() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        // As the task detail's invite button starts it: the talents who have not bid, one per page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteWKActivity.class);
        intent.putExtra("taskId", task.id);
        AppFlow.open(InviteWKActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("极客代码工坊"));
        assertTrue(AppFlow.texts(), !AppFlow.texts().contains(task.bids.get(0).shop.shopName));

        AppFlow.tap("邀请");
        AppFlow.runUntil(() -> task.invited.size() == 1);
        assertEquals(1, java.util.Collections.frequency(server.served, "legacy:talent?view=invite"));
    }
}
