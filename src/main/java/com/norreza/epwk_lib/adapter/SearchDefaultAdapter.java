/*
 * Supplies a LinearGrid with one text cell per SearchData entry, each showing that entry's
 * getIndus_name value. The constructor keeps a reference to the list it is given, and later count
 * and view requests read that same list.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.SearchData;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class SearchDefaultAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    private ArrayList<SearchData> tag;
    public SearchDefaultAdapter(Context context, ArrayList<SearchData> tag){
        inflater =LayoutInflater.from(context);
        this.tag = tag;
    }
    @Override
    public int getCount() {
        return tag.size();
    }

    @Override
    public View getView(int position, View view) {
        // A new cell is inflated on every call and the passed view is ignored, so cells are never
        // reused.
        TextView tv = (TextView)inflater.inflate(R.layout.layout_search_default_item, null);
        tv.setText(tag.get(position).getIndus_name());
        return tv;
    }

}
