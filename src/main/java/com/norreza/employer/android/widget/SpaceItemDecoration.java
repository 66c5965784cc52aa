/*
 * Spacing that treats the first nine items as a three-column grid. Every item gets 23 dp above,
 * positions 0, 3 and 6 get 20 dp on the left, and positions 2, 5 and 8 get 18 dp on the right.
 */
package com.norreza.employer.android.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.norreza.epwk_lib.util.DensityUtil;

/**
 * RecycleView间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    private int count;
    private Context mContext;

    public SpaceItemDecoration(Context context, int count) {
        this.count = count;
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = count;
        // Example: position 5 gets 0 on the left and 18 dp on the right. Positions past 8, or
        // NO_POSITION (-1) for a view being removed, get no side space.
        int childPosition = parent.getChildAdapterPosition(view);
        outRect.top = DensityUtil.dp2px(mContext, 23);
        outRect.bottom = 0;
        if (childPosition == 3 || childPosition == 6 || childPosition == 0)
            outRect.left = DensityUtil.dp2px(mContext, 20);
        else
            outRect.left = DensityUtil.dp2px(mContext, 0);
        if (childPosition == 2 || childPosition == 5 || childPosition == 8)
            outRect.right = DensityUtil.dp2px(mContext, 18);
        else
            outRect.right = DensityUtil.dp2px(mContext, 0);

    }
}
