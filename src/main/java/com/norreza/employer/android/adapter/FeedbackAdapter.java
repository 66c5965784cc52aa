/*
 * Binds a list of feedback entries, each showing a time header, a category, a task id and
 * web-formatted content in either a pending or a handled layout. getView reuses the
 * FeedbackViewHolder kept in the row's tag. It decides whether to show the time header by
 * comparing the entry's time with the entry above it. It then fills either the handled layout,
 * which includes the reply, or the pending layout. Text goes through WebTextFormat, which needs
 * the adapter's context to be an Activity.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.model.WantFeedbackData;
import com.norreza.employer.android.util.DateUtil2;
import com.norreza.epwk_lib.util.WebTextFormat;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; getCount treats a null list as empty.
     */
    private List<WantFeedbackData> feedbacks;

    public FeedbackAdapter(Context context, List<WantFeedbackData> datas) {
        this.context = context;
        this.feedbacks = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return feedbacks == null ? 0 : feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WantFeedbackData data = feedbacks.get(position);
        FeedbackViewHolder holder = null;
        // A new row is inflated against the parent without being attached and gets a holder that
        // tags itself; a recycled row hands that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_item, parent, false);
            holder = new FeedbackViewHolder(convertView);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }

        // The first row always shows its time. A later row shows it only when the previous entry
        // is more than 5*60*1000 = 300000 ms later. For example, 10:10 above 10:00 gives 600000
        // ms, so 10:00 is shown, while 10:03 above 10:00 gives 180000 ms and stays hidden. An
        // entry older than the one above it gives a negative gap and is hidden.
        if(position!=0){
            if (position-1 >= 0 && position-1 < feedbacks.size()) {
                WantFeedbackData lastData = feedbacks.get(position-1);
                // Both times are parsed with the pattern yyyy.MM.dd HH:mm, so on_time strings must
                // use that format for the comparison to work.
                long lastTime = DateUtil2.parseTime(lastData.getOn_time(), "yyyy.MM.dd HH:mm");
                long time = DateUtil2.parseTime(data.getOn_time(), "yyyy.MM.dd HH:mm");
                if ((lastTime-time)>5*60*1000) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(data.getOn_time());
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }else{
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(data.getOn_time());
        }

        if (data.getDeal_status() == 1) {//已处理
            // Deal status 1 shows the handled and reply layouts and hides the pending one; any
            // other status takes the pending branch. Both branches set the visibility of all three
            // layouts because a recycled view may have shown the other state.
            holder.statusLayout.setVisibility(View.GONE);
            holder.doneLayout.setVisibility(View.VISIBLE);
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.doneCateView.setText(data.getCate_name());
            holder.doneTaskIdView.setText("任务编码："+data.getTask_id());
            holder.doneStatusView.setText("已处理");
            // The cast requires the constructor's context to be an Activity, otherwise a
            // ClassCastException is thrown here.
            WebTextFormat.getInstance().setWebText((Activity) context,data.getContent(), holder.doneContentView);
            WebTextFormat.getInstance().setWebText((Activity) context,data.getDeal_content(), holder.replyView);
            // Registers a handler on the WebTextFormat instance that opens TaskDetailActivity for
            // a clicked task URL; it is set only while binding a handled entry.
            WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    TaskDetailActivity.start(context,url);
                }
            });
        } else {//待处理
            // The pending branch renders only the feedback content; the reply layout stays hidden.
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.doneLayout.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            holder.cateView.setText(data.getCate_name());
            holder.taskIdView.setText("任务编码："+data.getTask_id());
            holder.pendingView.setText("待处理");
            WebTextFormat.getInstance().setWebText((Activity) context,data.getContent(),holder.contentView);
        }
        return convertView;
    }

    /**
     * Holds the widgets of both layouts so getView can switch between them without repeated
     * lookups, and tags the row view with itself in its constructor.
     */
    public class FeedbackViewHolder {
        private TextView timeView;
        private LinearLayout statusLayout, doneLayout, replyLayout;
        private TextView cateView, taskIdView, pendingView, contentView;
        private TextView doneCateView, doneTaskIdView, doneStatusView, doneContentView;
        private TextView replyView;

        public FeedbackViewHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.feedback_list_item_time);
            statusLayout = (LinearLayout) convertView.findViewById(R.id.feedback_item_pending_layout);
            cateView = (TextView) convertView.findViewById(R.id.feedback_item_pending_cate_tv);
            taskIdView = (TextView) convertView.findViewById(R.id.feedback_item_pending_taskid_tv);
            pendingView = (TextView) convertView.findViewById(R.id.feedback_item_pending_tv);
            contentView = (TextView) convertView.findViewById(R.id.feedback_item_pending_content_tv);

            doneLayout = (LinearLayout) convertView.findViewById(R.id.feedback_item_done_layout);
            doneCateView = (TextView) convertView.findViewById(R.id.feedback_item_done_cate_tv);
            doneTaskIdView = (TextView) convertView.findViewById(R.id.feedback_item_done_taskid_tv);
            doneStatusView = (TextView) convertView.findViewById(R.id.feedback_item_done_tv);
            doneContentView = (TextView) convertView.findViewById(R.id.feedback_item_done_content_tv);

            replyLayout = (LinearLayout) convertView.findViewById(R.id.feedback_item_reply_layout);
            replyView = (TextView) convertView.findViewById(R.id.feedback_item_reply_content_tv);
            convertView.setTag(this);
        }
    }


}
