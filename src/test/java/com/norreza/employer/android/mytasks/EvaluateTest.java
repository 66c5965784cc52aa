package com.norreza.employer.android.mytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import apiserver.ApiServer;
import apiserver.TaskArea;

import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A finished task (88015): the employer evaluates the talent from the task detail. */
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
            stars.get(stars.size() - 1).performClick();
        }
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入评价内容"), "修图很细致，准时交付。");
        AppFlow.tap("提交评价");
        AppFlow.runUntil(evaluate::isFinishing);

        assertEquals(5, task.satisfaction);
        assertEquals("修图很细致，准时交付。", task.markContent);
        shadowOf(detail).receiveResult(evaluateIntent, shadowOf(evaluate).getResultCode(), null);
        AppFlow.runUntil(() -> server.served.stream().filter("json:task/detail"::equals).count() == 2);
        AppFlow.run(500);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_stage_state).getVisibility());
    }
}
