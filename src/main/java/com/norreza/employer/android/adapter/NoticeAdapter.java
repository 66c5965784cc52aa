package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.taskDetails;

import java.util.List;

/**
 * A bidding notice of a task; a tap opens the shop it names.
 */
public class NoticeAdapter extends DetailListAdapter<taskDetails.Task.BidUser.Notice> {

    public interface OnNoticeClickListener {
        void onNoticeClick(taskDetails.Task.BidUser.Notice data);
    }

    private OnNoticeClickListener listener;

    public NoticeAdapter(int layoutId, List<taskDetails.Task.BidUser.Notice> data, OnNoticeClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, taskDetails.Task.BidUser.Notice item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_bid_name)).setText(item.getShopId());
    }

    @Override
    protected void onItemClick(taskDetails.Task.BidUser.Notice item, int position) {
        if (listener != null) {
            listener.onNoticeClick(item);
        }
    }
}
