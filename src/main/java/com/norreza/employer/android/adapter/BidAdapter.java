package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.taskDetails;

import java.util.List;

/**
 * A bidder of a piece-work task; a tap opens the bidder.
 */
public class BidAdapter extends DetailListAdapter<taskDetails.Task.BidUser.Bid> {

    public interface OnBidClickListener {
        void onBidClick(taskDetails.Task.BidUser.Bid data);
    }

    private OnBidClickListener listener;

    public BidAdapter(int layoutId, List<taskDetails.Task.BidUser.Bid> data, OnBidClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, taskDetails.Task.BidUser.Bid item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_bid_name)).setText(item.getShopId());
    }

    @Override
    protected void onItemClick(taskDetails.Task.BidUser.Bid item, int position) {
        if (listener != null) {
            listener.onBidClick(item);
        }
    }
}
