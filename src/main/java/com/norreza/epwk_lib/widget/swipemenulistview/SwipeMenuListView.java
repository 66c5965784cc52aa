package com.norreza.epwk_lib.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.norreza.epwk_lib.widget.WkListView;

import java.util.List;

/**
 * WkListView whose rows slide left to reveal a menu of buttons (built per view type by the
 * SwipeMenuCreator). A row opens when it is dragged past half its menu width, and closes on a
 * drag back, a tap on another row or a menu click. Positions given to the listeners are positions
 * in the adapter passed to setAdapter.
 */
public class SwipeMenuListView extends WkListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private boolean menuEnable = true;

    private final int touchSlop;
    private float downX, downY;
    private boolean swiping = false;
    private int startScroll;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        /** The swiped row is open. */
        void onSwipeOpen(int position);

        /** The swiped row is open and the row that was open before it was closed. */
        void onSwipeOpenEx(int position);

        void onSwipeClose(int position);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /** false stops rows from sliding and closes an open row. */
    public void menuEnable(boolean enable) {
        this.menuEnable = enable;
        if (!enable) {
            closeOpenRow();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (openRow != null) {
            SwipeMenuLayout row = openRow;
            openRow = null;
            row.scrollTo(0, 0);
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeClose(row.position);
            }
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && y >= child.getTop() && y < child.getBottom()) {
                return (SwipeMenuLayout) child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handleDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchRow = menuEnable ? rowAt(ev.getX(), ev.getY()) : null;
        startScroll = touchRow == null ? 0 : touchRow.getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                // A touch on another row first closes the open one.
                if (openRow != null && openRow != touchRow) {
                    closeOpenRow();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchRow == null || touchRow.menuWidth == 0) {
                    break;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchRow.position);
                    }
                }
                if (swiping) {
                    int scroll = (int) Math.max(0, Math.min(touchRow.menuWidth, startScroll - dx));
                    touchRow.scrollTo(scroll, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    SwipeMenuLayout row = touchRow;
                    if (row.getScrollX() > row.menuWidth / 2) {
                        row.scrollTo(row.menuWidth, 0);
                        boolean switched = openRow != null && openRow != row;
                        if (switched) {
                            openRow.scrollTo(0, 0);
                        }
                        openRow = row;
                        if (onSwipeListener != null) {
                            if (switched) {
                                onSwipeListener.onSwipeOpenEx(row.position);
                            } else {
                                onSwipeListener.onSwipeOpen(row.position);
                            }
                        }
                    } else {
                        row.scrollTo(0, 0);
                        if (openRow == row) {
                            openRow = null;
                        }
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeClose(row.position);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** One row: the adapter's view, with the menu laid out just right of it. */
    private class SwipeMenuLayout extends FrameLayout {
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int menuWidth;
        int position;

        SwipeMenuLayout(Context context, int viewType) {
            super(context);
            menu = new SwipeMenu(context);
            menu.setViewType(viewType);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuView.addView(createItemView(items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += items.get(i).getWidth();
            }
            addView(menuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize() > 0 ? item.getTitleSize() : 14);
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen && openRow == SwipeMenuLayout.this) {
                        closeOpenRow();
                    }
                }
            });
            return itemView;
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int contentHeightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    contentHeightSpec);
            int height = Math.max(content.getMeasuredHeight(), menuView.getChildCount() > 0 ? dp2px(40) : 0);
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuWidth, bottom - top);
        }
    }

    /** Wraps the caller's adapter so every row view comes inside a SwipeMenuLayout. */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
                if (row != openRow) {
                    row.scrollTo(0, 0);
                }
            } else {
                row = new SwipeMenuLayout(parent.getContext(), adapter.getItemViewType(position));
                row.setContent(adapter.getView(position, null, parent));
            }
            if (row == openRow && row.position != position) {
                openRow = null;
                row.scrollTo(0, 0);
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
