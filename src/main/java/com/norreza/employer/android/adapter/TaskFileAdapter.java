package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.TaskFiles;

import java.util.List;

/**
 * The documents attached to a task; a tap offers the download.
 */
public class TaskFileAdapter extends DetailListAdapter<TaskFiles> {

    public interface OnFileClickListener {
        void onFileClick(TaskFiles data);
    }

    private OnFileClickListener listener;

    public TaskFileAdapter(int layoutId, List<TaskFiles> data, OnFileClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, TaskFiles item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_file_name)).setText(item.getName());
    }

    @Override
    protected void onItemClick(TaskFiles item, int position) {
        if (listener != null) {
            listener.onFileClick(item);
        }
    }
}
