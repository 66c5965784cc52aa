package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.EvaMoreActivity;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.EvalusateMoreActivity;
import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.epwk_lib.model.EvalusateData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Evaluating finished tasks: one talent (task 88015) from the task detail, or each chosen work of a multi-winner task (88009). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EvaluateTest {

    /** The clickable views inside this one, in layout order. */
    private static List<View> clickable(View view, List<View> found) {
        if (view.isClickable()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void evaluatingAFinishedTaskKeepsTheMarkAndTheDetailNoLongerOffersIt() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88015");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        intent.putExtra("taskid", task.id);
        TaskDetailActivity detail = AppFlow.open(TaskDetailActivity.class, intent);
        AppFlow.runUntil(() -> AppFlow.texts().contains("已完成"));

        AppFlow.tap(detail.findViewById(R.id.btn_stage_state));
        Intent evaluateIntent = AppFlow.started(EvaluateActivity.class);
        EvaluateActivity evaluate = AppFlow.open(EvaluateActivity.class, evaluateIntent);
        for (int row : new int[]{R.id.ll_evaluate_one, R.id.ll_evaluate_two, R.id.ll_evaluate_three}) {
            List<View> stars = clickable(evaluate.findViewById(row), new ArrayList<>());
            AppFlow.tap(stars.get(stars.size() - 1));
        }
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入评价内容"), "修图很细致，准时交付。");
        AppFlow.tap("提交评价");
        AppFlow.runUntil(evaluate::isFinishing);

        assertEquals(5, task.satisfaction);
        assertEquals("修图很细致，准时交付。", task.markContent);
        shadowOf(detail).receiveResult(evaluateIntent, shadowOf(evaluate).getResultCode(), null);
        AppFlow.runUntil(() -> server.served.stream().filter("json:task/detail"::equals).count() == 2);
        AppFlow.settle(500);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_stage_state).getVisibility());
    }

    /** Gives every star row inside this view its fifth star. */
    private static void fiveStars(View view) {
        for (View star : clickable(view, new ArrayList<>())) {
            if (star instanceof android.widget.CheckBox && Integer.valueOf(5).equals(star.getTag())) {
                AppFlow.tap(star);
            }
        }
    }

    @Test
    public void evaluatingEachChosenWorkFromTheListKeepsTheirMarksAndTheListNoLongerOffersIt() {
        ApiServer server = MyTasksTest.signedIn();
        // The seed's finished multi-winner task (model 2), the list's newest, with two chosen works.
        TaskArea.Task task = server.area(TaskArea.class).task("88009");
        MySendTaskActivity list = MyTasksTest.openMyTasks();
        AppFlow.runUntil(() -> AppFlow.texts().contains("已完成 2024-05-08"));

        AppFlow.tap("评价");
        Intent evaluateIntent = AppFlow.started(EvaMoreActivity.class);
        assertEquals(task.id, evaluateIntent.getStringExtra("task_id"));
        EvaMoreActivity evaluate = AppFlow.open(EvaMoreActivity.class, evaluateIntent);
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("评价详情") && texts.contains("光影修图社") && texts.contains("水杉插画"));
        ViewGroup works = evaluate.findViewById(R.id.inview_evaluate);
        AppFlow.tap(works.getChildAt(0).findViewById(R.id.rb_evaluate_good));
        fiveStars(works.getChildAt(0));
        AppFlow.type((EditText) works.getChildAt(0).findViewById(R.id.content), "写实细腻，门店很满意。");
        AppFlow.tap(works.getChildAt(1).findViewById(R.id.rb_evaluate_normal));
        fiveStars(works.getChildAt(1));
        AppFlow.tap("提交评价");
        AppFlow.runUntil(evaluate::isFinishing);

        assertEquals(5, task.bids.get(0).mark);
        assertEquals("写实细腻，门店很满意。", task.bids.get(0).markContent);
        assertEquals(3, task.bids.get(1).mark);
        assertEquals(3, task.satisfaction);
        // Back on the list, its row is read again and no longer offers the evaluation.
        shadowOf(list).receiveResult(evaluateIntent, shadowOf(evaluate).getResultCode(), null);
        AppFlow.runUntil(() -> !AppFlow.texts().substring(AppFlow.texts().indexOf(task.title),
                AppFlow.texts().indexOf("新品上市推广软文")).contains("评价"));
    }

    @Test
    public void theBatchEvaluationScreenAsksBeforeSendingAWorkLeftUnrated() {
        ApiServer server = MyTasksTest.signedIn();
        TaskArea.Task task = server.area(TaskArea.class).task("88009");
        // Nothing opens it: started with the chosen works, as the detail passes them to EvaMoreActivity.
        ArrayList<EvalusateData> works = new ArrayList<>();
        for (TaskArea.Bid bid : task.bids) {
            EvalusateData work = new EvalusateData();
            work.setWork_id(bid.id);
            work.setShopname(bid.shop.shopName);
            work.setWord_status(bid.status);
            work.setMark_status("1");
            works.add(work);
        }
        EvalusateMoreActivity evaluate = AppFlow.open(EvalusateMoreActivity.class, new Intent()
                .putExtra("task_id", task.id).putExtra("mold_id", task.modelId).putExtra("task_status", task.status)
                .putParcelableArrayListExtra("task_datalist", works));
        String texts = AppFlow.texts();
        assertTrue(texts, texts.contains("批量评价") && texts.contains("光影修图社") && texts.contains("水杉插画"));

        AppFlow.tap(((ViewGroup) evaluate.findViewById(R.id.radio_group1)).getChildAt(2));
        fiveStars(evaluate.findViewById(R.id.evaluate_item_layout1));
        assertEquals(View.GONE, evaluate.findViewById(R.id.evaluate_item_hint1).getVisibility());
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入评价内容"), "交付晚了两天。");
        AppFlow.tap("提交评价");
        AppFlow.runUntil(() -> AppFlow.texts().contains("的稿件未评价，确定提交吗？"));
        assertEquals(0, task.satisfaction);

        AppFlow.tap(ManuscriptsTest.top().findViewById(R.id.dialog_ok));
        AppFlow.runUntil(evaluate::isFinishing);
        assertEquals(1, task.bids.get(0).mark);
        assertEquals("交付晚了两天。", task.bids.get(0).markContent);
        assertEquals(5, task.bids.get(1).mark);
        assertEquals(1, task.satisfaction);
    }
}
