package com.norreza.employer.android.MoveMenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 悬浮球：贴在页面左侧或右侧边缘的图标，点击时回调 OnMenuClickListener。
 * It lives in the activity's content frame, so it shows only over that activity.
 */
public class FloatBall {

    private final Activity activity;
    private final OnMenuClickListener listener;
    private final IconConfig iconConfig;
    private final int offset;
    private final int size;
    private int layoutGravity = Gravity.RIGHT;
    private ImageView ballView;

    private FloatBall(Builder builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.iconConfig = builder.iconConfig;
        this.offset = builder.offset;
        this.size = builder.size;
    }

    /**
     * Gravity.LEFT or Gravity.RIGHT: the edge the ball sticks to.
     */
    public void setLayoutGravity(int gravity) {
        this.layoutGravity = gravity;
        if (ballView != null) {
            ballView.setLayoutParams(createLayoutParams());
        }
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (ballView == null) {
            ballView = new ImageView(activity);
            ballView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ballView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick();
                    }
                }
            });
            if (iconConfig != null && iconConfig.icon != null) {
                Glide.with(activity).load(iconConfig.icon).into(ballView);
            }
        }
        if (ballView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(ballView, createLayoutParams());
        }
        ballView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (ballView != null) {
            ballView.setVisibility(View.GONE);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        float widthScale = iconConfig != null ? iconConfig.widthScale : 1.0F;
        float heightScale = iconConfig != null ? iconConfig.heightScale : 1.0F;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (size * widthScale), (int) (size * heightScale));
        params.gravity = Gravity.TOP | (layoutGravity == Gravity.LEFT ? Gravity.LEFT : Gravity.RIGHT);
        params.topMargin = offset;
        return params;
    }

    /**
     * 悬浮球图标：图片地址及宽高相对球大小的比例
     */
    public static class IconConfig {
        final String icon;
        final float widthScale;
        final float heightScale;

        public IconConfig(String icon, float widthScale, float heightScale) {
            this.icon = icon;
            this.widthScale = widthScale;
            this.heightScale = heightScale;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final OnMenuClickListener listener;
        private IconConfig iconConfig;
        private int offset;
        private int size;

        public Builder(Activity activity, OnMenuClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setIconConfig(IconConfig iconConfig) {
            this.iconConfig = iconConfig;
            return this;
        }

        /**
         * Distance in px from the top of the page.
         */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Ball size in px.
         */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(this);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }
}
