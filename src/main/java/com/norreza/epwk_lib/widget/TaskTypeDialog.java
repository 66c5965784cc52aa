package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

/**
 * Progress of a task: one row per step (name and time). The steps up to the current one
 * (nowStatus, counted from 1) are highlighted.
 */
public class TaskTypeDialog extends Dialog {

    public TaskTypeDialog(Activity activity, ArrayList<TaskStatusData> statusDatas, int nowStatus) {
        super(activity, R.style.CustomProgressDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_task_type_dialog);
        setCanceledOnTouchOutside(true);
        LinearLayout list = (LinearLayout) findViewById(R.id.task_type_list);
        int doneColor = activity.getResources().getColor(R.color.tab_line_color);
        int todoColor = activity.getResources().getColor(R.color.wk_state_text);
        for (int i = 0; i < statusDatas.size(); i++) {
            View row = View.inflate(activity, R.layout.lib_task_type_item, null);
            TextView name = (TextView) row.findViewById(R.id.task_type_name);
            TextView time = (TextView) row.findViewById(R.id.task_type_time);
            name.setText(statusDatas.get(i).getName());
            time.setText(statusDatas.get(i).getTime());
            int color = i < nowStatus ? doneColor : todoColor;
            name.setTextColor(color);
            time.setTextColor(color);
            list.addView(row);
        }
        findViewById(R.id.task_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
