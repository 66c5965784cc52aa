package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.Doc;

import java.util.List;

/**
 * Guide articles related to a task; a tap opens the article.
 */
public class GuidelineAdapter extends DetailListAdapter<Doc> {

    public interface OnDocClickListener {
        void onDocClick(Doc data);
    }

    private OnDocClickListener listener;

    public GuidelineAdapter(int layoutId, List<Doc> data, OnDocClickListener listener) {
        super(layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, Doc item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_guide_url)).setText(item.getArtUrl());
    }

    @Override
    protected void onItemClick(Doc item, int position) {
        if (listener != null) {
            listener.onDocClick(item);
        }
    }
}
