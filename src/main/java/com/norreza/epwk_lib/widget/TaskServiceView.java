/*
 * Shows up to six small task-type badges in a row. init creates six 16dp ImageView slots once.
 * setData hides every slot, then for each flag in list order shows the slot at the same position
 * with the image that showTag maps the flag to. Slots past the end of the list stay hidden.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;

public class TaskServiceView extends LinearLayout {

    private Context context;

    public TaskServiceView(Context context) {
        this(context, null);
    }

    public TaskServiceView(Context context, AttributeSet attrs) {
        // The one-argument constructor routes here, so init runs exactly once per instance on this
        // path.
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void createView() {
        ImageView img = new ImageView(context);
        // Slots are 16dp squares, spaced 5dp from the left neighbour and centred vertically in the
        // row.
        LayoutParams params = new LayoutParams(DensityUtil.dp2px(context, 16),
                DensityUtil.dp2px(context, 16));
        params.setMargins(DensityUtil.dp2px(context, 5), 0, 0, 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(params);
        addView(img);
    }

    private void hideAllChildViews() {
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // The slot count is fixed here; setData never adds slots.
        for (int i = 0; i < 6; i++) {
            createView();
        }
    }

    private void showTag(int position, int flag) {
        // A position past the sixth slot gets no child from getChildAt, and the exception from
        // using it is caught, so flags beyond the sixth have no effect.
        try {
            ImageView img = (ImageView) getChildAt(position);
            img.setVisibility(VISIBLE);
            int imgRes;
            // Each known flag value selects its own mipmap badge.
            switch (flag) {
                case 2:
                    //锁定
                    imgRes = R.mipmap.lib_ding;
                    break;
                case 3:
                    //极速
                    imgRes = R.mipmap.lib_ji;
                    break;
                case 4:
                    //评比
                    imgRes = R.mipmap.lib_ping;
                    break;
                case 6:
                    //应征
                    imgRes = R.mipmap.lib_ying;
                    break;
                case 13:
                    //微单
                    imgRes = R.mipmap.lib_wei;
                    break;
                case 25:
                    //投标
                    imgRes = R.mipmap.lib_tou;
                    break;
                // An unknown flag clears the slot's image and returns, leaving the slot visible
                // but empty.
                default:
                    img.setImageDrawable(null);
                    return;
            }
            img.setImageResource(imgRes);
        } catch (Exception e) {
        }
    }

    /**
     * 2 锁定   13微单  3 极速   6 应征     25 投标      4 评比
     *
     * @param flags
     */
    public void setData(ArrayList<Integer> flags) {
        // Hiding first clears badges left over from a longer earlier list.
        hideAllChildViews();
        // Flag i fills slot i, so list order is display order; for example, [3, 25] shows the
        // badges for 3 and 25 in the first two slots.
        for (int i = 0, len = flags.size(); i < len; i++) {
            showTag(i, flags.get(i));
        }
    }
}
