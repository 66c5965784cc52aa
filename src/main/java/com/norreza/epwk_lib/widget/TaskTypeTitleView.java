package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Strip of industry names under the title of a list screen. A tap marks the industry and reports
 * it, with the group's name and id, to the OnTextClick listener.
 */
public class TaskTypeTitleView extends LinearLayout {
    private OnTextClick listener;
    private String[] ids = new String[0];
    private String groupName;
    private String groupId;

    public TaskTypeTitleView(Context context) {
        this(context, null);
    }

    public TaskTypeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * @param windowWidth  width the strip may use, in px
     * @param showGroupTab true adds a first tab with the group name that selects the whole group
     * @param ifMore       1 when every industry is in the strip; otherwise 48dp are left free on the
     *                     right for the button that opens the full list
     */
    public void setData(String[] names, String[] ids, String groupName, String groupId, int windowWidth,
                        boolean showGroupTab, int ifMore) {
        this.groupName = groupName;
        this.groupId = groupId;
        removeAllViews();
        int count = names.length + (showGroupTab ? 1 : 0);
        this.ids = new String[count];
        int width = windowWidth - (ifMore == 1 ? 0 : dp2px(48));
        int tabWidth = count == 0 ? 0 : width / count;
        int index = 0;
        if (showGroupTab) {
            addTab(index++, groupId, groupName, tabWidth);
        }
        for (int i = 0; i < names.length; i++) {
            addTab(index++, ids[i], names[i], tabWidth);
        }
    }

    private void addTab(int index, final String id, final String name, int width) {
        ids[index] = id;
        final TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(getResources().getColor(R.color.wk_state_text));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(id);
                if (listener != null) {
                    listener.onTextClick(tab, id, name, groupName, groupId);
                }
            }
        });
        addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    /** Marks the tab with this industry id (and unmarks the others). */
    public void setClick(String id) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean checked = ids[i] != null && ids[i].equals(id);
            getChildAt(i).setSelected(checked);
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(checked ? R.color.kuang_red : R.color.wk_state_text));
        }
    }

    /** Unmarks every tab. */
    public void cleanAll() {
        setClick(null);
    }

    public void setLinstener(OnTextClick listener) {
        this.listener = listener;
    }

    public interface OnTextClick {
        void onTextClick(View view, String indusId, String industry_name, String groupName, String groupId);
    }
}
