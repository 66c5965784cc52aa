package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.TaskBean;

import java.util.List;

/**
 * Recommended tasks of the task detail page: title and reward.
 */
public class BidUserAdapter2 extends DetailListAdapter<TaskBean> {

    public interface OnTaskClickListener {
        void onTaskClick(TaskBean data);
    }

    private OnTaskClickListener listener;

    public BidUserAdapter2(int layoutId, List<TaskBean> data, OnTaskClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, TaskBean item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_task_title)).setText(item.getTask_title());
        ((TextView) itemView.findViewById(R.id.tv_task_cash)).setText(item.getCashStr());
    }

    @Override
    protected void onItemClick(TaskBean item, int position) {
        if (listener != null) {
            listener.onTaskClick(item);
        }
    }
}
