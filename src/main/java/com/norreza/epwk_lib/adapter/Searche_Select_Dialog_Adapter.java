package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * One line per name for the searchable choice dialogs (bank names). Null entries, which a search
 * filter may leave at the end of the array, show as empty lines.
 */
public class Searche_Select_Dialog_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] names;

    public Searche_Select_Dialog_Adapter(Context context, String[] names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    /** Shows these names instead (the array is kept, not copied). */
    public void setData(String[] names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_select_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.select_item_text);
        text.setText(names[position] == null ? "" : names[position]);
        return convertView;
    }
}
