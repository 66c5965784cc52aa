package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A grid made of plain LinearLayouts, for short lists inside scrolling pages: the adapter's views
 * are laid out in rows of {@code line} equal-width cells, with dividerWidth pixels between cells
 * and dividerHeight pixels between rows. Every view is built again on notifyDataSetChanged, so
 * adapters get a null convertView.
 */
public class LinearGrid extends LinearLayout {
    private GridAdapter adapter;
    private OnLinearGridItemClickListener_L listener;
    private int line = 1;//每行个数
    private float dividerWidth = 0;//列间距 px
    private float dividerHeight = 0;//行间距 px

    public LinearGrid(Context context) {
        this(context, null);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setLine(int line) {
        this.line = line > 0 ? line : 1;
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L listener) {
        this.listener = listener;
    }

    /**
     * @param start first item to build; the items before it keep their views
     */
    public void setAdapter(GridAdapter adapter, int start) {
        this.adapter = adapter;
        notifyDataSetChanged(start);
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds the grid from item {@code start} on (0 rebuilds all of it).
     */
    public void notifyDataSetChanged(int start) {
        if (start <= 0 || getChildCount() == 0) {
            start = 0;
        } else {
            // keep whole rows only, so the rebuild starts at the row holding item start
            start = Math.min(start / line, getChildCount()) * line;
        }
        int keepRows = start / line;
        while (getChildCount() > keepRows) {
            removeViewAt(getChildCount() - 1);
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = start; i < count; i++) {
            int column = i % line;
            if (column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = (int) dividerHeight;
                }
                addView(row, rowParams);
            }
            row.addView(buildCell(i), cellParams(column));
            // fill the last row so its cells keep the same width as the rows above
            if (i == count - 1) {
                for (int c = column + 1; c < line; c++) {
                    row.addView(new View(getContext()), cellParams(c));
                }
            }
        }
    }

    private LayoutParams cellParams(int column) {
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        if (column > 0) {
            params.leftMargin = (int) dividerWidth;
        }
        return params;
    }

    private View buildCell(final int position) {
        View itemView = adapter.getView(position, null);
        FrameLayout cell = new FrameLayout(getContext());
        ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
        cell.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemParams != null && itemParams.height > 0 ? itemParams.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinearGridClickListener(v, position);
                }
            }
        });
        // items with their own click handling still report to the grid listener
        if (!itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLinearGridClickListener(v, position);
                    }
                }
            });
        }
        return cell;
    }

    /**
     * Supplies the grid's items. convertView is always null: the grid builds every view anew.
     */
    public interface GridAdapter {
        int getCount();

        View getView(int position, View convertView);
    }

    public interface OnLinearGridItemClickListener_L {
        void onLinearGridClickListener(View view, int position);
    }
}
