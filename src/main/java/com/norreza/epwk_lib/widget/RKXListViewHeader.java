package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Pull-down header of RKXListView. Its visible height follows the finger; state 0 is "pull to
 * refresh", 1 "release to refresh" and 2 "refreshing".
 */
public class RKXListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ImageView headImage;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;
    private int state = STATE_NORMAL;
    private boolean isDetail = false;

    public RKXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public RKXListViewHeader(Context context, AttributeSet attrs) {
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

        headImage = new ImageView(context);
        container.addView(headImage, new LayoutParams(dp2px(24), dp2px(24)));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        container.addView(progressBar, new LayoutParams(dp2px(24), dp2px(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(hintText);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeText.setVisibility(GONE);
        texts.addView(timeText);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp2px(10);
        container.addView(texts, textParams);

        // The container starts with no visible height; pulling the list grows it.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        hintText.setText(R.string.lib_pull_refresh);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                headImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                hintText.setText(R.string.lib_pull_refresh);
                break;
            case STATE_READY:
                headImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                hintText.setText(R.string.lib_release_refresh);
                break;
            case STATE_REFRESHING:
                headImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                hintText.setText(R.string.lib_refreshing);
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    /** Shows the time of the last refresh under the hint. */
    public void setTime(String time) {
        timeText.setText(time);
        timeText.setVisibility(time == null || time.isEmpty() ? GONE : VISIBLE);
    }

    public void setHeadimg(int id) {
        headImage.setImageResource(id);
    }

    /** On the task detail page the header sits on the page background, so its texts turn white. */
    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
        int color = getResources().getColor(isDetail ? R.color.white : R.color.wk_state_text);
        hintText.setTextColor(color);
        timeText.setTextColor(color);
    }
}
