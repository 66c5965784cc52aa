/*
 * Lists quick-release tasks that still need completing. Each row shows a type title with an icon,
 * a price, a fixed status, a time, and edit and delete buttons. The buttons only report the row
 * position to a TaskActionListener. The adapter changes its list only when the listener or another
 * caller calls removeTask or updateTask with that position. Every mutator ends with
 * notifyDataSetChanged.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.widget.VerticallyAlignedImageSpan;
import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class QuickReleaseTaskAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<QuickReleaseTask> tasks;

    /**
     * May be null, in which case the edit and delete buttons do nothing.
     */
    private TaskActionListener listener;

    public QuickReleaseTaskAdapter(Activity activity, TaskActionListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        tasks = new ArrayList<>();
        this.listener = listener;
    }

    public QuickReleaseTask getTask(int position) {
        return this.tasks.get(position);
    }

    /**
     * Copies six fields onto the existing task at position instead of replacing the object.
     * pub_time is not among them, so the row keeps the time it had.
     */
    public void updateTask(int position, QuickReleaseTask task) {
        this.tasks.get(position).setTask_id(task.getTask_id());
        this.tasks.get(position).setTask_type(task.getTask_type());
        this.tasks.get(position).setTask_content(task.getTask_content());
        this.tasks.get(position).setUid(task.getUid());
        this.tasks.get(position).setTask_status(task.getTask_status());
        this.tasks.get(position).setTask_price(task.getTask_price());
        notifyDataSetChanged();
    }

    public void addTasks(ArrayList<QuickReleaseTask> taskList) {
        this.tasks.addAll(taskList);
        notifyDataSetChanged();
    }

    public void removeTask(int position) {
        this.tasks.remove(position);
        notifyDataSetChanged();
    }

    public void setTasks(ArrayList<QuickReleaseTask> taskList){
        this.tasks.clear();
        this.addTasks(taskList);
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quick_release_task, null);
            holder = new TaskViewHolder(convertView);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        //divider
        if (position == this.tasks.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        //type
        QuickReleaseTask task = this.tasks.get(position);
        // For example, content "设计" builds "类型 设计". The span below covers indices 0 to 2, so the
        // icon is drawn in place of "类型", followed by the space and the content.
        String content = "类型" + " " + task.getTask_content();
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.task_icon_kuaijie);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            VerticallyAlignedImageSpan span = new VerticallyAlignedImageSpan(drawable);
            text.setSpan(span, 0, "类型".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.titleView.setText(text);

        //price
        if (task.getTask_price().equals("0.00")) {
            holder.priceView.setText("- -");
        } else {
            holder.priceView.setText(activity.getString(R.string.quick_release_task_adapter_string_0665) + task.getTask_price());
        }

        //status
        holder.statusView.setText("待完善");

        //time
        holder.timeView.setText(task.getPub_time());

        // The listener receives the position captured at the last bind. After a removal the
        // positions shift, and rows are correct only once notifyDataSetChanged has caused them to
        // be rebound.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    private class TaskViewHolder{
        private TextView titleView;//类型
        private TextView priceView;//金额
        private TextView timeView; //时间
        private View dividerView; //分割线
        private TextView statusView;//状态
        private Button editButton;
        private Button deleteButton;

        TaskViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.quick_release_task_title_view);
            priceView = (TextView) itemView.findViewById(R.id.quick_release_task_price_view);
            timeView = (TextView) itemView.findViewById(R.id.task_item_time);
            dividerView = itemView.findViewById(R.id.quick_release_task_divider_view);
            statusView = (TextView) itemView.findViewById(R.id.quick_release_task_status_view);
            editButton = (Button) itemView.findViewById(R.id.quick_release_task_edit_button);
            deleteButton = (Button)itemView.findViewById(R.id.quick_release_task_delete_button);
            itemView.setTag(this);
        }
    }

    /**
     * Receives the row positions of edit and delete clicks; the implementer decides what to change
     * in the adapter.
     */
    public interface TaskActionListener{
        void onDelete(int position);
        void onEdit(int position);
    }
}
