/*
 * Shows an empty-data placeholder from R.layout.layout_item_nodata with a replaceable message,
 * plus a separate overlay view (R.id.fuck) that can be shown and dismissed. The three-argument
 * constructor's flags are read once in init: isSmall shrinks the image and text, and isTaskDetail
 * picks a 150dp or 30dp top margin. showFuck marks the overlay shown. The next ACTION_UP or
 * ACTION_CANCEL on the overlay hides it and calls the PopupWindow.OnDismissListener given to
 * setOnDismissListener. hide and show collapse or restore the whole container by its height.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class NodataView extends LinearLayout {
    private FrameLayout container;
    private TextView textView;
    private LinearLayout nodata_lin;
    private boolean isShow = false;
    private View fuckView;
    private PopupWindow.OnDismissListener listener;
    private boolean isTaskDetail = false;//Whether shown on the task detail page
    private boolean isSmall = false;

    public NodataView(Context context) {
        this(context, null);
    }

    public NodataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The flags must be set before init, which is the only place that reads them.
     */
    public NodataView(Context context, boolean isTaskDetail, boolean isSmall) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        this.isSmall = isSmall;
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NodataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_item_nodata, null);
        // The small variant uses a 50dp square image and 12sp message text; the message TextView
        // is looked up again below and kept in the field.
        if (isSmall) {
            ImageView imageView = (ImageView) container.findViewById(R.id.iv_no_data);
            LayoutParams lp;
            lp = new LayoutParams(DensityUtil.dp2px(context, 50.0f), DensityUtil.dp2px(context, 50.0f));
            imageView.setLayoutParams(lp);
            TextView textView = (TextView) container.findViewById(R.id.tv_no_data);
            textView.setTextSize(12.0f);
        }
        textView = (TextView) container.findViewById(R.id.tv_no_data);
        nodata_lin = (LinearLayout) container.findViewById(R.id.nodata_lin);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // With isTaskDetail true the top margin is dp2px(context, 150), otherwise dp2px(context,
        // 30).
        fl.topMargin = DensityUtil.dp2px(context, isTaskDetail ? 150.0f : 30.0f);
        nodata_lin.setLayoutParams(fl);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT));
        fuckView = container.findViewById(R.id.fuck);
        // Returns false, so the touch is not consumed here and can still reach other handlers.
        fuckView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // isShow limits the dismiss callback to one call per showFuck, because
                        // hideFuck clears it before the listener runs.
                        if (isShow) {
                            hideFuck();
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                        break;
                }

                return false;
            }
        });
        // The overlay starts hidden with isShow false, so no dismiss callback can fire until
        // showFuck has been called.
        hideFuck();
    }

    /**
     * Returns the message currently shown, whether it came from the layout or from either setText
     * overload.
     */
    public String getTextStr() {
        return textView.getText().toString();
    }

    /**
     * Height 0 collapses the placeholder but keeps it attached; show restores WRAP_CONTENT.
     */
    public void hide() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Hiding through this method does not notify the dismiss listener; only the touch handler
     * does.
     */
    public void hideFuck() {
        isShow = false;
        fuckView.setVisibility(GONE);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.listener = listener;
    }

    public void setText(int stringId) {
        textView.setText(stringId);
    }

    public void setText(String error) {
        textView.setText(error);
    }

    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }

    public void showFuck() {
        isShow = true;
        fuckView.setVisibility(VISIBLE);
    }
}
