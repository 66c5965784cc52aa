package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.milanix.networklib.bean.PubTaskBean;
import com.norreza.employer.android.R;

import java.util.List;

/**
 * The user's published tasks: title, reward, publish time and task kind per row. A tap on a row
 * hands its task to the listener.
 */
public class TaskAdapter extends DetailListAdapter<PubTaskBean> {

    public interface OnTaskClickListener {
        void onTaskClick(PubTaskBean task);
    }

    private final OnTaskClickListener listener;

    public TaskAdapter(int layoutId, List<PubTaskBean> tasks, OnTaskClickListener listener) {
        super(layoutId, tasks);
        this.listener = listener;
    }

    /**
     * Replaces the shown list with a copy of the given one.
     */
    public void setTasks(List<PubTaskBean> taskList) {
        setData(taskList);
    }

    @Override
    protected void bind(View itemView, PubTaskBean task, int position) {
        ((TextView) itemView.findViewById(R.id.pub_task_title)).setText(task.getTaskTitle());
        ((TextView) itemView.findViewById(R.id.pub_task_cash)).setText(task.getTaskCashFormat());
        ((TextView) itemView.findViewById(R.id.pub_task_time)).setText(task.getPubTimeFormat());
        ((TextView) itemView.findViewById(R.id.pub_task_model)).setText(task.getModelTypeFormat());
    }

    @Override
    protected void onItemClick(PubTaskBean task, int position) {
        if (listener != null) {
            listener.onTaskClick(task);
        }
    }
}
