package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

/**
 * Shows the loading layout (spinner and text) inside this view, for use as a list header. hide and
 * show collapse and restore its height, like NodataView and NetErrorView.
 */
public class LoadingDataView extends LinearLayout {
    private FrameLayout container;
    private boolean isTaskDetail = false;//Whether shown on the task detail page
    private boolean isSmall = false;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * isTaskDetail gives the spinner a 150dp top margin (30dp elsewhere); isSmall uses a 30dp
     * spinner and 12sp text.
     */
    public LoadingDataView(Context context, boolean isTaskDetail, boolean isSmall) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        this.isSmall = isSmall;
        init(context);
    }

    private void init(Context context) {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_item_loading, null);
        if (isSmall) {
            ProgressBar progressBar = (ProgressBar) container.findViewById(R.id.loading_pb);
            progressBar.setLayoutParams(new LayoutParams(DensityUtil.dp2px(context, 30.0f), DensityUtil.dp2px(context, 30.0f)));
            ((TextView) container.findViewById(R.id.loading_tv)).setTextSize(12.0f);
        }
        LinearLayout loading_lin = (LinearLayout) container.findViewById(R.id.loading_lin);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.topMargin = DensityUtil.dp2px(context, isTaskDetail ? 150.0f : 30.0f);
        loading_lin.setLayoutParams(fl);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void hide() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }
}
