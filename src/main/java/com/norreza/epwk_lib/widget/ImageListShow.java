package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * Photos one under another at the view's width (less the left and right margins), each as tall as
 * its width/height ratio needs. A tap reports the photo's position.
 */
public class ImageListShow extends LinearLayout {
    private int leftRightDivider = 0;//左右间距 px
    private int dividerHeight;//每张图片间距 px
    private OnImageListListener listener;
    private ArrayList<PhotoWallModel> datas = new ArrayList<>();

    public ImageListShow(Context context) {
        this(context, null);
    }

    public ImageListShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        dividerHeight = dp2px(8);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * @param divider left and right margin of every photo, in dp
     */
    public void setLeftRightDivider(int divider) {
        this.leftRightDivider = dp2px(divider);
    }

    public void setOnImageListListener(OnImageListListener listener) {
        this.listener = listener;
    }

    public void setDatas(ArrayList<PhotoWallModel> photos) {
        datas = new ArrayList<>(photos);
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = leftRightDivider;
            params.rightMargin = leftRightDivider;
            if (i != 0) {
                params.topMargin = dividerHeight;
            }
            addView(imageView, params);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(imageView, position);
                    }
                }
            });
            GlideImageLoad.loadFitCenterImage(getContext(), datas.get(i).getPhotoUrl(), imageView);
        }
        if (getWidth() > 0) {
            fitHeights();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    fitHeights();
                }
            });
        }
    }

    /** Gives every photo with a known size the height that keeps its ratio at the current width. */
    private void fitHeights() {
        int width = getWidth() - 2 * leftRightDivider;
        for (int i = 0; i < getChildCount() && i < datas.size(); i++) {
            PhotoWallModel model = datas.get(i);
            if (width > 0 && model.getWidth() > 0 && model.getHeight() > 0) {
                LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                params.height = width * model.getHeight() / model.getWidth();
                getChildAt(i).setLayoutParams(params);
            }
        }
    }

    public interface OnImageListListener {
        void onImageClick(ImageView imageView, int position);
    }
}
