package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.IndusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level industry list. The groups are IndusData.Two entries, and each group's children come
 * from its getThreeList().
 */
public class TaskSortAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<IndusData.Two> groups;
    private LayoutInflater inflater;

    public TaskSortAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getThreeList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        // Views are recycled. Text and colour are set on every bind, so a reused child never keeps
        // an earlier selection colour.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_task_sort_child_view, parent, false);
        } else {
            view = convertView;
        }
        TextView childView = (TextView) view.findViewById(R.id.sort_item_name);
        childView.setText(groups.get(groupPosition).getThreeList().get(childPosition).getIndus_name());
        // Only isSelect == 1 counts as selected and gets color_2. Every other value gets color_3.
        if (groups.get(groupPosition).getThreeList().get(childPosition).getIsSelect() == 1) {
            childView.setTextColor(context.getResources().getColor(R.color.color_2));
        } else {
            childView.setTextColor(context.getResources().getColor(R.color.color_3));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getThreeList() must not be null for any group.
        return groups.get(groupPosition).getThreeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_task_sort_parent_view, parent, false);
        } else {
            view = convertView;
        }
        TextView title = (TextView) view.findViewById(R.id.sort_title);
        title.setText(groups.get(groupPosition).getIndus_name());
        return view;
    }

    /**
     * The ids are plain positions, so they stay stable only while groups and children keep their
     * order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
