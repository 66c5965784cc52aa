/*
 * Lays out a single horizontal row of square images. Each image's side is chosen so that averageN
 * of them plus their gaps fill the window width minus a side margin. setDatas resizes this view,
 * builds and loads one ImageView per photo, and records each view's position. onClick then looks
 * up that position to report a tapped image to the listener. The spacing setters take dp values
 * and must be called before setDatas, which reads them.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 水平展示的图片
 */

public class ImageListHorizontalShow extends LinearLayout implements View.OnClickListener {

    private Context context;

    private OnImageListListener listener;

    /**
     * Keyed by each ImageView's hashCode and mapped to its index in the photo list. The map is
     * cleared and refilled on every setDatas.
     */
    private Map<Integer, Integer> viewPositions;

    private int dividerWidth = 0;

    private int leftRightDivider = 0;

    /**
     * 平均
     */
    private int averageN = 4;

    public ImageListHorizontalShow(Context context) {
        this(context, null);
    }

    public ImageListHorizontalShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageListHorizontalShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageListHorizontalShow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.viewPositions = new HashMap<>();
    }

    public void setLeftRightDivider(int leftRightDivider) {
        // The value is converted to pixels at once and truncated by the int cast.
        this.leftRightDivider = dp2px(leftRightDivider);
    }


    /**
     * 设置平均每行展示多少个。
     */
    public void setAverageN(int averageN) {
        this.averageN = averageN;
    }

    /**
     * 设置图片之间的间距
     */
    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dp2px(dividerWidth);
    }

    public void setDatas(ArrayList<PhotoWallModel> photos) {
        setDatas(photos, 0);
    }

    public void setDatas(ArrayList<PhotoWallModel> photos, int cornerRadius) {
        removeAllViews();

        viewPositions.clear();
        // The context must be an Activity, and this view must already have LinearLayout params,
        // since both are cast here. For example, a 1080 px window with 30 px margins, 10 px gaps
        // and averageN 4 gives width 1050 and itemWidth (1050 - 30) / 4 = 255.
        int width = DeviceUtil.getWindowWidth((Activity) context) - leftRightDivider;
        int itemWidth = (width - dividerWidth * (averageN - 1)) / averageN;
        LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // The container takes the computed width and one item's height, so every square fits in a
        // single row.
        params.width = width;
        params.height = itemWidth;
        setLayoutParams(params);
        int size = photos.size();
        for (int i = 0; i < size; i++) {
            PhotoWallModel photoWallModel = photos.get(i);
            ImageView imageview = new ImageView(context);
            imageview.setClickable(true);
            imageview.setOnClickListener(this);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only images after the first get a left gap, so n images have n - 1 gaps, matching
            // the itemWidth formula.
            if (i != 0) {
                layoutParams.leftMargin = dividerWidth;
            }
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            imageview.setLayoutParams(layoutParams);
            // A positive radius loads rounded corners; zero or a negative radius loads a
            // center-cropped image.
            if (cornerRadius > 0) {
                GlideImageLoad.loadRoundImage(context, photoWallModel.getPhotoUrl(),
                        imageview, cornerRadius);
            } else {
                GlideImageLoad.loadCenterCropImage(context, photoWallModel.getPhotoUrl(),
                        imageview);
            }
            viewPositions.put(imageview.hashCode(), i);
            addView(imageview);
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tapped view's hashCode selects the index recorded for it in setDatas.
            listener.onImageClick((ImageView) v, viewPositions.get(v.hashCode()));
        }
    }

    public void setOnImageListListener(OnImageListListener listener) {
        this.listener = listener;
    }

    public interface OnImageListListener {
        void onImageClick(ImageView imageView, int poistion);
    }


    /**
     * dp转px
     */
    private int dp2px(float dpVal) {
        // Converts dp to pixels with the screen density. The cast truncates, so 0.5 dp at density
        // 1.5 becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
