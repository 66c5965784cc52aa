package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.taskDetails;

import java.util.List;

/**
 * The services offered with the bids of a task, numbered from 1.
 */
public class BidServiceAdapter extends DetailListAdapter<taskDetails.Task.BidUser.Service> {

    public interface OnServiceClickListener {
        void onServiceClick(taskDetails.Task.BidUser.Service data);
    }

    private OnServiceClickListener listener;

    public BidServiceAdapter(int layoutId, List<taskDetails.Task.BidUser.Service> data, OnServiceClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, taskDetails.Task.BidUser.Service item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_service_index)).setText(String.valueOf(position + 1));
    }

    @Override
    protected void onItemClick(taskDetails.Task.BidUser.Service item, int position) {
        if (listener != null) {
            listener.onServiceClick(item);
        }
    }
}
