/*
 * Shows a network-error placeholder by inflating R.layout.layout_item_neterror into this
 * LinearLayout and passing taps on its inner R.id.neterror_lin to a listener set later. Two flags
 * from the four-argument constructor change the layout. isSmall shrinks the image and texts, and
 * isTaskDetail chooses large top and bottom padding instead of a small top margin. init reads both
 * flags once, so only that constructor can change them. hide and show collapse or restore the
 * container by rewriting its height, not its visibility.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class NetErrorView extends LinearLayout {
    private FrameLayout container;
    private LinearLayout neterror_lin;
    private OnClickListener listener;
    private boolean isTaskDetail = false;//Whether shown on the task detail page
    private boolean isSmall;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both flags are assigned before init because init reads them only once, while it builds the
     * child views.
     */
    public NetErrorView(Context context, boolean isTaskDetail, boolean isSmall) {
        super(context);
        this.isTaskDetail = isTaskDetail;
        this.isSmall = isSmall;
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, so the XML root's own layout params are not applied; the
        // addView call at the end of init supplies MATCH_PARENT by WRAP_CONTENT params instead.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_item_neterror, null);
        if (isSmall) {
            ImageView imageView = (ImageView) container.findViewById(R.id.neterror_iv);
            LayoutParams lp;
            // The small variant replaces the image size with a 60dp square, converted to pixels by
            // DensityUtil.dp2px, and sets the two texts to 14 and 12 (setTextSize takes sp units).
            lp = new LayoutParams(DensityUtil.dp2px(context, 60.0f), DensityUtil.dp2px(context, 60.0f));
            imageView.setLayoutParams(lp);
            TextView net_tv = (TextView) container.findViewById(R.id.neterror_net_tv);
            net_tv.setTextSize(14.0f);
            TextView click_tv = (TextView) container.findViewById(R.id.neterror_click_tv);
            click_tv.setTextSize(12.0f);
        }
        neterror_lin = (LinearLayout) container.findViewById(R.id.neterror_lin);
        // The inner listener reads the field at tap time, so setOnClickListener works whether it
        // is called before or after construction, and a null listener just ignores the tap.
        neterror_lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Padding enlarges neterror_lin itself, so in task-detail mode the tappable area grows by
        // 140dp on top and 150dp below; otherwise only a 30dp top margin is added.
        if (isTaskDetail) {
            neterror_lin.setPadding(0, DensityUtil.dp2px(context, 140.0f), 0, DensityUtil.dp2px(context, 150.0f));
        } else {
            fl.topMargin = DensityUtil.dp2px(context, 30.0f);
        }
        neterror_lin.setLayoutParams(fl);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT));
    }

    /**
     * Height 0 keeps the view in the hierarchy while taking no space; the cast relies on the
     * LinearLayout params given by addView in init.
     */
    public void hide() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Stores the listener instead of attaching it to this view, so only taps on the inner
     * neterror_lin reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    public void show() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }
}
