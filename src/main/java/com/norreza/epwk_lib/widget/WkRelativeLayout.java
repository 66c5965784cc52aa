package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Page-state layout: wraps (or lies over) the page content and shows one of the states loading,
 * no data, load failed and network error on top of it; loadSuccess uncovers the content. In the
 * failed and network-error states a tap on the state view calls the OnReTryListener.
 */
public class WkRelativeLayout extends RelativeLayout {
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateText;
    private OnReTryListener onReTryListener;
    private String noDataText;
    private String netErrorText;
    private int noDataRes = R.drawable.lib_state_no_data;
    private boolean retryEnabled = false;

    public WkRelativeLayout(Context context) {
        this(context, null);
    }

    public WkRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        noDataText = context.getString(R.string.wk_state_no_data);
        netErrorText = context.getString(R.string.wk_state_net_error);

        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundResource(R.color.wk_state_bg);
        stateView.setClickable(true);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryEnabled && onReTryListener != null) {
                    onReTryListener.onReTryClick();
                }
            }
        });

        progressBar = new ProgressBar(context);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(dp2px(36), dp2px(36)));

        stateImage = new ImageView(context);
        stateImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        stateView.addView(stateImage, new LinearLayout.LayoutParams(dp2px(100), dp2px(100)));

        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setTextColor(getResources().getColor(R.color.wk_state_text));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp2px(12);
        stateView.addView(stateText, textParams);

        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView.setVisibility(GONE);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from XML are added after the constructor, so the state view is moved above them.
        stateView.bringToFront();
    }

    private void showState(boolean loading, int imageRes, String text, boolean retry) {
        retryEnabled = retry;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
    }

    /** 加载中 */
    public void loadState() {
        showState(true, 0, getContext().getString(R.string.wk_state_loading), false);
    }

    /** 加载成功：显示内容 */
    public void loadSuccess() {
        retryEnabled = false;
        stateView.setVisibility(GONE);
    }

    /** 暂无数据 */
    public void loadNoData() {
        showState(false, noDataRes, noDataText, false);
    }

    /** 加载失败，点击重试 */
    public void loadFail() {
        showState(false, R.drawable.lib_state_fail, getContext().getString(R.string.wk_state_fail), true);
    }

    /** 网络异常，点击重试 */
    public void loadNetError() {
        showState(false, R.drawable.lib_state_net_error, netErrorText, true);
    }

    /** Text shown by loadNoData from now on. */
    public void setDefault_loadNoData(String text) {
        this.noDataText = text;
    }

    /** Text shown by loadNetError from now on. */
    public void setDefault_loadNetError(String text) {
        this.netErrorText = text;
    }

    /** Image shown by loadNoData from now on. */
    public void setNO_DATA(int resId) {
        this.noDataRes = resId;
    }

    /**
     * true (the default) centres the state in the layout; false puts it near the top, for layouts
     * taller than the screen.
     */
    public void setbCenterAlign(boolean center) {
        if (center) {
            stateView.setGravity(Gravity.CENTER);
            stateView.setPadding(0, 0, 0, 0);
        } else {
            stateView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            stateView.setPadding(0, dp2px(60), 0, 0);
        }
    }

    /** Gives the state view a white background, for pages and dialogs with white content. */
    public void setAllviewColor() {
        stateView.setBackgroundResource(R.color.white);
    }

    public void setOnReTryListener(OnReTryListener onReTryListener) {
        this.onReTryListener = onReTryListener;
    }

    public interface OnReTryListener {
        void onReTryClick();
    }
}
