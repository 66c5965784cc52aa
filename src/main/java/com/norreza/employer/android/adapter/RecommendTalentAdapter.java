package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.TalentBean;

import java.util.List;

/**
 * Recommended talents (shops) of the task detail page: name and credit score.
 */
public class RecommendTalentAdapter extends DetailListAdapter<TalentBean> {

    public interface OnTalentClickListener {
        void onTalentClick(TalentBean data);
    }

    private OnTalentClickListener listener;

    public RecommendTalentAdapter(int layoutId, List<TalentBean> data, OnTalentClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, TalentBean item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_talent_name)).setText(item.getShop_name());
        ((TextView) itemView.findViewById(R.id.tv_talent_score)).setText(item.getShow_credit_score());
    }

    @Override
    protected void onItemClick(TalentBean item, int position) {
        if (listener != null) {
            listener.onTalentClick(item);
        }
    }
}
