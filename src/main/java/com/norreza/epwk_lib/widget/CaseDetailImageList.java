/*
 * Builds a vertical, horizontally centered column with one ImageView per PhotoWallModel passed to
 * setDatas, each sized to its photo's aspect ratio and loaded through GlideImageLoad. setDatas
 * records each view's hashCode against its list index, and onClick looks up that index to pass it,
 * with the view, to the registered listener. Call setDividerHeight before setDatas, because the
 * gap is read only while the views are built. The context must be an Activity.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:案例详情图片列表
 **/

public class CaseDetailImageList extends LinearLayout implements View.OnClickListener {
    /**
     * Gap in pixels, converted from dp by setDividerHeight; the default 0 stacks the images with
     * no gap.
     */
    private int dividerHeight = 0;//每张图片间距

    private OnCaseDetailImageListListener listener;//点击监听
    /**
     * Cleared and refilled by each setDatas call, so the stored positions refer to the latest
     * list.
     */
    private HashMap<Integer, Integer> viewPositions;//保存当前点击的view hashcode和当前view位置，便于传值
    private Context context;

    public CaseDetailImageList(Context context) {
        this(context, null);
    }

    public CaseDetailImageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaseDetailImageList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CaseDetailImageList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reads the context field, so it works only after init has stored it.
     */
    private int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        viewPositions = new HashMap<>();
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onImageClick((ImageView) v, viewPositions.get(v.hashCode()));
        }
    }

    /**
     * @param datas 需要显示的数据
     */
    public void setDatas(ArrayList<PhotoWallModel> datas) {
        // Clearing the old views and the map first makes indices restart at 0 and drops stale
        // hashCodes.
        removeAllViews();
        viewPositions.clear();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ImageView viewImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only images after the first get the margin, so the gap sits between images and not
            // above the list.
            if (i != 0) {
                params.topMargin = dividerHeight;
            }

            // Height is the scaled width times height over width; without a positive width the
            // height stays wrap_content. Example: window 1080 px, 16dp = 48 px at density 3, photo
            // 800x600 gives (1080 - 48) * 600 / 800 = 774 px.
            int width = datas.get(i).getWidth();
            // This cast fails unless the view was created with an Activity context.
            int windowsWidth = DeviceUtil.getWindowWidth((Activity) context);
            //按图片宽高比缩放到屏幕宽度减去16dp
            if (width > 0) {
                params.height = (windowsWidth - dp2px(16)) * datas.get(i).getHeight() / width;
            }
            addView(viewImageView, params);

            viewPositions.put(viewImageView.hashCode(), i);

            //赋值  给点击事件
            viewImageView.setClickable(true);
            viewImageView.setOnClickListener(this);
            // FIT_XY stretches the image to fill the bounds computed above.
            viewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageLoad.loadFitCenterImage(context, datas.get(i).getPhotoUrl(), viewImageView);
        }
    }

    /**
     * 设置显示的每个图片之间的高度，
     *
     * @param dividerHeight 间距，单位dp
     */
    public void setDividerHeight(float dividerHeight) {
        // Converted once here; views already built by setDatas keep their old margin.
        this.dividerHeight = dp2px(dividerHeight);
    }

    /**
     * 设置监听
     */
    public void setOnCaseDetailImageListListener(OnCaseDetailImageListListener listener) {
        this.listener = listener;
    }

    /**
     * view 点击监听接口
     */
    public interface OnCaseDetailImageListListener {
        /**
         * position is the index in the list last given to setDatas.
         */
        void onImageClick(ImageView viewImageView, int position);
    }
}
