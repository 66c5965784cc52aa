package com.norreza.employer.android.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.TaskDetailData;

import java.util.List;

/**
 * The supplementary descriptions of a task (task_desc_new): the text, shown as HTML, and the
 * time it was checked. taskId is the task the descriptions belong to.
 */
public class TaskDescAdapter extends DetailListAdapter<TaskDetailData> {

    public interface OnDescClickListener {
        void onDescClick(TaskDetailData data);
    }

    private OnDescClickListener listener;

    public TaskDescAdapter(int layoutId, List<TaskDetailData> data, String taskId, OnDescClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, TaskDetailData item, int position) {
        String content = item.getContent() == null ? "" : item.getContent();
        ((TextView) itemView.findViewById(R.id.tv_desc_content)).setText(Html.fromHtml(content));
        ((TextView) itemView.findViewById(R.id.tv_desc_time)).setText(item.getExt_checktime());
    }

    @Override
    protected void onItemClick(TaskDetailData item, int position) {
        if (listener != null) {
            listener.onDescClick(item);
        }
    }
}
