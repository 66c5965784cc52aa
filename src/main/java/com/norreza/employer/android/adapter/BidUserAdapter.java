package com.norreza.employer.android.adapter;

import com.milanix.networklib.bean.taskDetails;

import java.util.List;

/**
 * The bidders of a task; a tap opens the bidder.
 */
public class BidUserAdapter extends BidAdapter {

    public interface OnBidUserClickListener {
        void onBidUserClick(taskDetails.Task.BidUser.Bid data);
    }

    public BidUserAdapter(int layoutId, List<taskDetails.Task.BidUser.Bid> data, OnBidUserClickListener listener) {
        super(layoutId, data, listener == null ? null : listener::onBidUserClick);
    }
}
