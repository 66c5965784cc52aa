/*
 * Shows a list of plain strings, one TextView per row. setResults replaces the whole list with the
 * given elements and redraws, and getItem returns the String itself.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<String> results;

    public SearchResultAdapter(Context context) {
        this.context = context;
        results = new ArrayList<>();
    }

    /**
     * The list object itself is kept; only its contents are replaced, so later changes to the
     * passed list do not show here.
     */
    public void setResults(List<String> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public String getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_formal_list_place_search_list, null);
            holder = new ResultViewHolder(convertView);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        String result = getItem(position);
        // The colour is set on each bind, so every row gets the same colour whatever a recycled
        // view held before.
        holder.titleView.setTextColor(Color.parseColor("#323232"));
        holder.titleView.setText(result);
        return convertView;
    }

    class ResultViewHolder {
        TextView titleView;

        public ResultViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.formal_list_place_text);
            // Keeps the holder on the row so recycled views skip findViewById.
            view.setTag(this);
        }
    }
}
