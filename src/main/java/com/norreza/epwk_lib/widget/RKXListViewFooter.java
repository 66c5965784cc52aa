package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Pull-up footer of RKXListView. Its bottom margin follows the finger; state 0 is "load more", 1
 * "release to load" and 2 "loading".
 */
public class RKXListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView hintText;

    public RKXListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public RKXListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, dp2px(10), 0, dp2px(10));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        container.addView(progressBar, new LayoutParams(dp2px(20), dp2px(20)));
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp2px(8);
        container.addView(hintText, textParams);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintText.setText(R.string.lib_normal);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_READY:
                progressBar.setVisibility(GONE);
                hintText.setText(R.string.lib_release_load);
                break;
            case STATE_LOADING:
                progressBar.setVisibility(VISIBLE);
                hintText.setText(R.string.lib_loading);
                break;
            default:
                progressBar.setVisibility(GONE);
                hintText.setText(R.string.lib_normal);
                break;
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) container.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.bottomMargin = height;
        container.setLayoutParams(lp);
    }

    /** Collapses the footer to no height; show restores it. */
    public void hide() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = 0;
        container.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(lp);
    }

    /** On the task detail page the footer sits on the page background, so its text turns white. */
    public void setIsTaskDetail(boolean isTaskDetail) {
        hintText.setTextColor(getResources().getColor(isTaskDetail ? R.color.white : R.color.wk_state_text));
    }
}
