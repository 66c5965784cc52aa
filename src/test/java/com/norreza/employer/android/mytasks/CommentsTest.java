package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.CommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The comments on a task (88010), as the task detail's comment button opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentsTest {

    @Test
    public void theEmployerReadsAndPostsTaskComments() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = openComments(server);

        // An empty comment is refused by the screen itself.
        AppFlow.tap("发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        AppFlow.type(AppFlow.field(AppFlow.windows(), "写评论…"), "以品牌红为主色。");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, task.comments.size());
        assertEquals("以品牌红为主色。", task.comments.get(1).content);
        assertEquals(server.accounts.seed.id, task.comments.get(1).uid);
        assertTrue(server.served.contains("legacy:task_info?view=comment"));
    }

    @Test
    public void aNewCommentAfterAReplyIsTopLevel() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = openComments(server);

        // Reply to the talent's comment.
        AppFlow.tap("请问标准色有偏好吗？");
        AppFlow.tap("回复");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "回复 飞鱼设计"), "没有，您来定。");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> AppFlow.field(AppFlow.windows(), "写评论…") != null);
        assertEquals(task.comments.get(0).id, task.comments.get(1).puid);

        // Then post a new comment: it answers no one.
        AppFlow.type(AppFlow.field(AppFlow.windows(), "写评论…"), "以品牌红为主色。");
        AppFlow.tap("发送");
        AppFlow.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(3, task.comments.size());
        assertEquals("以品牌红为主色。", task.comments.get(2).content);
        assertEquals("", task.comments.get(2).puid);
        assertEquals("", task.comments.get(2).pusername);
    }

    /** Opens the comments on task 88010 and waits for the talent's comment. */
    private static TaskArea.Task openComments(ApiServer server) {
        TaskArea.Task task = server.area(TaskArea.class).task("88010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("taskId", task.id);
        intent.putExtra("type", 0);
        AppFlow.open(CommentsActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("请问标准色有偏好吗？"));
        return task;
    }
}
