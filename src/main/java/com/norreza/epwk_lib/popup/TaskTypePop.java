package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.TaskTypeTitleView;

/**
 * Drop-down grid of every industry of one group, shown under the title bar. A tap marks the
 * industry and reports it, with the group's name and id, to the OnTextClick listener; the
 * sort_close area goes to the caller's click listener.
 */
public class TaskTypePop {

    private PopupWindow popuWindow;
    private View contentView;
    private String[] names;
    private String[] ids;
    private String checkedId = "";
    private int yOffset;
    private TypeAdapter adapter;

    public void initPopuWindow(Activity activity, int yOffset, String[] names, String[] ids, final String groupName,
            final String groupId, final TaskTypeTitleView.OnTextClick listener, View.OnClickListener clickListener) {
        this.yOffset = yOffset;
        this.names = names == null ? new String[0] : names;
        this.ids = ids == null ? new String[0] : ids;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_task_type_pop, null);
        popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        ((TextView) contentView.findViewById(R.id.task_type_group)).setText(groupName);
        contentView.findViewById(R.id.sort_close).setOnClickListener(clickListener);
        GridView gridView = (GridView) contentView.findViewById(R.id.task_type_grid);
        adapter = new TypeAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click(TaskTypePop.this.ids[position]);
                if (listener != null) {
                    listener.onTextClick(view, TaskTypePop.this.ids[position], TaskTypePop.this.names[position],
                            groupName, groupId);
                }
            }
        });
    }

    /**
     * Marks the industry with this id; an id not in the list clears the mark.
     */
    public void click(String id) {
        checkedId = id == null ? "" : id;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void show(View anchor) {
        if (popuWindow != null && !popuWindow.isShowing()) {
            popuWindow.showAsDropDown(anchor, 0, yOffset);
        }
    }

    public void dismiss() {
        if (popuWindow != null && popuWindow.isShowing()) {
            popuWindow.dismiss();
        }
    }

    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                int padding = DensityUtil.dp2px(parent.getContext(), 8.0f);
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setText(names[position]);
            textView.setTextColor(Color.parseColor(checkedId.equals(ids[position]) ? "#f74d4d" : "#333333"));
            return textView;
        }
    }
}
