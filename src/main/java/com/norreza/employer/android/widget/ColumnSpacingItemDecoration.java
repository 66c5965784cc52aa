/*
 * Adds fixed dp insets to RecyclerView items laid out three per row: every item gets 23dp above
 * it, and only positions 0, 3 and 6 get a 20dp left inset while 2, 5 and 8 get an 18dp right
 * inset.
 */
package com.norreza.employer.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.util.DensityUtil;

public class ColumnSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private Context context;

    public ColumnSpacingItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        outRect.top = (int) DensityUtil.dp2px(context, 23);
        outRect.bottom= 0;
        // Positions are matched literally rather than derived from spanCount. Position 4 gets 0 on
        // both sides, and position 9 and later get no side inset at all.
        if (childPosition == 0 || childPosition == 3 || childPosition == 6) {
            outRect.left = (int) DensityUtil.dp2px(context, 20);
        } else {
            outRect.left = (int) DensityUtil.dp2px(context, 0);
        }


        if (childPosition == 2 || childPosition == 5 || childPosition == 8) {
            outRect.right = (int) DensityUtil.dp2px(context, 18);
        } else {
            outRect.right = (int) DensityUtil.dp2px(context, 0);
        }
    }


}
