package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.TaskDetalItemData;

import java.util.List;

/**
 * The works (manuscripts) handed in for a task: author, time and description. Hidden works
 * (hide_work 1) show a note in place of the description unless the viewer is the employer
 * (employMode 1). The three int flags and autoRefresh that callers pass change nothing here.
 */
public class TaskWorkAdapter extends DetailListAdapter<TaskDetalItemData> {

    public interface OnWorkClickListener {
        void onWorkClick(TaskDetalItemData data);
    }

    private int employMode;
    private OnWorkClickListener listener;

    public TaskWorkAdapter(int layoutId, int showPics, int showFiles, int showLevel, int employMode,
                           boolean autoRefresh, List<TaskDetalItemData> data, OnWorkClickListener listener) {
        super(layoutId, data);
        this.employMode = employMode;
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, TaskDetalItemData item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_work_user)).setText(item.getNew_username());
        ((TextView) itemView.findViewById(R.id.tv_work_time)).setText(item.getWork_time());
        TextView descText = (TextView) itemView.findViewById(R.id.tv_work_desc);
        if (item.getHide_work() == 1 && employMode != 1) {
            descText.setText("稿件已隐藏");
        } else {
            descText.setText(item.getWork_desc());
        }
    }

    @Override
    protected void onItemClick(TaskDetalItemData item, int position) {
        if (listener != null) {
            listener.onWorkClick(item);
        }
    }
}
