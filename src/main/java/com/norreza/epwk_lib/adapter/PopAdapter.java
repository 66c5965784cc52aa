/*
 * Backs a popup list of names whose checked state lives in a map from position to Boolean. Check
 * state is drawn only after setIndex; before that, rows show names alone. By default a checked row
 * shows a check icon; after setTextRed, checked rows use the title color and unchecked rows gray.
 * setCheckedIndex toggles a position, setChecke marks it checked and cleanCheck clears every
 * entry. Each of these then redraws the list.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

import java.util.HashMap;

public class PopAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String[] list;
    private int checkedIndex;
    private int index;
    private HashMap<Integer, Boolean> map;
    private int red;

    public PopAdapter(Context context) {
        // -1 means no position has been chosen. An index of -1 keeps getView from drawing check
        // state until setIndex is called.
        this.checkedIndex = -1;
        this.index = -1;
        // 0 selects check-icon mode, and 1 (set by setTextRed) selects text-color mode.
        this.red = 0;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.map = new HashMap<>();
    }

    public void setIndex() {
        this.index = 1;
    }

    public void cleanCheck() {
        if (this.map != null) {
            // Resets keys 0 to size-1, which matches the contiguous keys built by setData.
            for (int i = 0; i < this.map.size(); ++i) {
                this.map.put(i, false);
            }

            this.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.list != null ? this.list.length : 0;
    }

    public Object getItem(int i) {
        return this.list != null ? this.list[i] : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PopItemHolder holder;
        if (convertView == null) {
            holder = new PopItemHolder();
            convertView = this.mLayoutInflater.inflate(R.layout.layout_lib_pop_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.click);
            convertView.setTag(holder);
        } else {
            holder = (PopItemHolder) convertView.getTag();
        }

        holder.nameView.setText(this.list[position]);
        // True only after setIndex has set index to 1.
        if (this.index > 0) {
            // In icon mode, the chosen row flips its icon on each bind. The map block below then
            // overrides it when the map holds that position: with checkedIndex 2 and {2: true},
            // the icon ends visible.
            if (position == this.checkedIndex) {
                if (this.red == 0) {
                    if (holder.checkView.getVisibility() == View.VISIBLE) {
                        holder.checkView.setVisibility(View.GONE);
                    } else {
                        holder.checkView.setVisibility(View.VISIBLE);
                    }
                } else if (holder.checkView.getVisibility() == View.GONE) {
                    holder.nameView.setTextColor(this.mContext.getResources().getColor(R.color.gray));
                } else {
                    holder.nameView.setTextColor(this.mContext.getResources().getColor(R.color.title_color));
                }
            }

            if (this.map.containsKey(position)) {
                if (this.map.get(position).booleanValue()) {
                    if (this.red == 0) {
                        holder.checkView.setVisibility(View.VISIBLE);
                    } else {
                        holder.nameView.setTextColor(this.mContext.getResources().getColor(R.color.title_color));
                    }
                } else if (this.red == 0) {
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    holder.nameView.setTextColor(this.mContext.getResources().getColor(R.color.gray));
                }
            }

            // An empty map hides the icon on every row, whatever the branches above did.
            if (this.map.size() == 0) {
                holder.checkView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setData(String[] name, HashMap<Integer, Boolean> map) {
        this.list = name;
        // A null map gives one false entry per name, so nothing starts checked. A null name array
        // throws at list.length.
        if (map == null) {
            this.map = new HashMap<>();
            for (int i = 0; i < this.list.length; ++i) {
                this.map.put(i, false);
            }
        } else {
            this.map = map;
        }

        this.notifyDataSetChanged();
    }

    public void setChecke(int position) {
        this.checkedIndex = position;
        // Both branches store true, so the position ends checked whatever it held before.
        if (this.map.containsKey(this.checkedIndex)
                && this.map.get(this.checkedIndex)
                .booleanValue()) {
            this.map.put(this.checkedIndex, true);
        } else {
            this.map.put(this.checkedIndex, true);
        }

        this.notifyDataSetChanged();
    }

    public void setCheckedIndex(int position) {
        this.checkedIndex = position;
        // Toggles the position: true becomes false, and false or missing becomes true.
        if (this.map.containsKey(this.checkedIndex)
                && this.map.get(this.checkedIndex)
                .booleanValue()) {
            this.map.put(this.checkedIndex, false);
        } else {
            this.map.put(this.checkedIndex, true);
        }

        this.notifyDataSetChanged();
    }

    public void setMap(HashMap<Integer, Boolean> map) {
        this.map = map;
        this.notifyDataSetChanged();
    }

    public void setTextRed() {
        this.red = 1;
    }

    /**
     * Returns the live map, so changes by the caller show on the next redraw.
     */
    public HashMap getMap() {
        return this.map;
    }

    class PopItemHolder {
        TextView nameView;
        ImageView checkView;
    }
}
