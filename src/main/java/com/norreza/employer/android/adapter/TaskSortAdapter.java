/*
 * Backs a two-level expandable list of categories: groups, each holding a list of child
 * categories. setData replaces the groups, the find methods turn ids into group and child
 * positions, and setSelectedChild marks one child in the data before refreshing. Child rows read
 * that mark to choose their text colour.
 */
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

public class TaskSortAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<IndusData.Two> groups;
    private LayoutInflater inflater;

    public TaskSortAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<IndusData.Two> data) {
        // A null argument becomes an empty list; any other list is kept by reference, so later
        // outside changes show up here.
        groups = data == null ? new ArrayList<IndusData.Two>() : data;
        notifyDataSetChanged();
    }

    /**
     * Position of the group whose indus_id is parentId, or 999 when there is none.
     */
    public int findGroupPosition(String parentId) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getIndus_id() != null && groups.get(i).getIndus_id().equals(parentId)) {
                return i;
            }
        }
        return 999;
    }

    /**
     * Position of the child indus_id inside the group parentId, or 999 when there is none.
     */
    public int findChildPosition(String parentId, String childId) {
        int groupPosition = findGroupPosition(parentId);
        // Callers compare both find results against 999; a group with no child list counts as not
        // found.
        if (groupPosition == 999 || groups.get(groupPosition).getThreeList() == null) {
            return 999;
        }
        List<IndusData.Two.Three> children = groups.get(groupPosition).getThreeList();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getIndus_id() != null && children.get(i).getIndus_id().equals(childId)) {
                return i;
            }
        }
        return 999;
    }

    /**
     * Marks one child as selected (isSelect 1) and clears every other mark.
     */
    public void setSelectedChild(int groupPosition, int childPosition) {
        for (int i = 0; i < groups.size(); i++) {
            List<IndusData.Two.Three> children = groups.get(i).getThreeList();
            if (children == null) {
                continue;
            }
            for (int j = 0; j < children.size(); j++) {
                // One pass clears and sets together, e.g. group 1 and child 2 leave only that
                // child at 1, and every other child in every group at 0.
                children.get(j).setIsSelect(i == groupPosition && j == childPosition ? 1 : 0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Here each group must have a non-null child list; only the find and select methods allow
        // null.
        return groups.get(groupPosition).getThreeList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, reported as stable by hasStableIds.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached; the list adds it.
            view = inflater.inflate(R.layout.item_task_sort_child_view, parent, false);
        } else {
            view = convertView;
        }
        TextView childView = (TextView) view.findViewById(R.id.sort_item_name);
        childView.setText(groups.get(groupPosition).getThreeList().get(childPosition).getIndus_name());
        // Both colours are set, so a recycled child view never shows the previous row's selection.
        if (groups.get(groupPosition).getThreeList().get(childPosition).getIsSelect() == 1) {
            childView.setTextColor(context.getResources().getColor(R.color.color_2));
        } else {
            childView.setTextColor(context.getResources().getColor(R.color.color_3));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if a group's child list is null.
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

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
