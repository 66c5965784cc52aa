package com.norreza.employer.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.networklib.bean.PubTaskBean;
import com.norreza.employer.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's published tasks: title, reward, publish time and task kind per row. A tap on a row
 * hands its task to the listener.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    public interface OnTaskClickListener {
        void onTaskClick(PubTaskBean task);
    }

    private final int layoutId;
    private List<PubTaskBean> tasks = new ArrayList<>();
    private final OnTaskClickListener listener;

    public TaskAdapter(int layoutId, List<PubTaskBean> tasks, OnTaskClickListener listener) {
        this.layoutId = layoutId;
        this.listener = listener;
        setTasks(tasks);
    }

    /**
     * Replaces the shown list with a copy of the given one.
     */
    public void setTasks(List<PubTaskBean> taskList) {
        tasks = taskList == null ? new ArrayList<PubTaskBean>() : new ArrayList<>(taskList);
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        final PubTaskBean task = tasks.get(position);
        holder.titleView.setText(task.getTaskTitle());
        holder.cashView.setText(task.getTaskCashFormat());
        holder.timeView.setText(task.getPubTimeFormat());
        holder.modelView.setText(task.getModelTypeFormat());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskClick(task);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView cashView;
        TextView timeView;
        TextView modelView;

        TaskViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.pub_task_title);
            cashView = (TextView) itemView.findViewById(R.id.pub_task_cash);
            timeView = (TextView) itemView.findViewById(R.id.pub_task_time);
            modelView = (TextView) itemView.findViewById(R.id.pub_task_model);
        }
    }
}
