/*
 * Shows a single-choice list of named options as checkboxes. Each item carries its own checked
 * flag, which getView copies to the checkbox. A tap on a row only reports the row position to the
 * listener; the checked state changes only when selectItem is called, which then refreshes the
 * list.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.WitkeyModel;

import java.util.ArrayList;
import java.util.List;

public class WitkeyAdapter extends BaseAdapter {
    List<WitkeyModel.DataBean> items;
    private Context context;
    private OnItemCheckedListener listener;

    public WitkeyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Private, so replaceData is the only way to load items from outside.
     */
    private void appendData(List<WitkeyModel.DataBean> dataBeen) {
        this.items.addAll(dataBeen);
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
        // Any position outside the list throws after the others are cleared; exactly one item
        // stays checked.
        items.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public void replaceData(List<WitkeyModel.DataBean> dataBeen) {
        items.clear();
        appendData(dataBeen);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WitkeyModel.DataBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WitkeyViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_witkey_select, null);
            viewHolder = new WitkeyViewHolder(convertView);
        } else {
            viewHolder = (WitkeyViewHolder) convertView.getTag();
        }
        viewHolder.checkBox.setText(getItem(position).getName());
        // The box always shows the item's flag, so a recycled row cannot keep a stale tick.
        viewHolder.checkBox.setChecked(getItem(position).isChecked());
        // A new listener is set on each bind so that it captures this row's position.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) { listener.onItemChecked(position); }
            }
        });

        return convertView;
    }

    public interface OnItemCheckedListener {
        public void onItemChecked(int position);
    }

    class WitkeyViewHolder {
        CheckBox checkBox;
        View container;

        public WitkeyViewHolder(View convertView) {
            container = convertView.findViewById(R.id.container);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Stored as the tag so the reuse branch in getView can fetch it.
            convertView.setTag(this);
        }
    }

}
