/*
 * Feeds a LinearGrid with search-history strings, each shown as a text cell with its own delete
 * button. The adapter owns its list: setDatas and addDatas copy entries into it. Every change
 * calls notifyDataSetChanged, which asks the grid given to the constructor to redraw from index 0.
 * Deleting happens in two steps. The button only reports the position and text to the listener,
 * and the entry is removed only when delItem is called.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class SearchHistoryAdapter implements LinearGrid.GridAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> lists;
    private OnSearchHistoryListener listener;
    private LinearGrid linearGrid;
    public SearchHistoryAdapter(Context context, OnSearchHistoryListener l, LinearGrid linearGrid){
        this.inflater = LayoutInflater.from(context);
        this.listener = l;
        lists = new ArrayList<String>();
        this.linearGrid = linearGrid;
    }
    /**
     * Appends without checking for duplicates. Passing an empty list still triggers a redraw.
     */
    public void addDatas(ArrayList<String> lists){
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }
    public void setDatas(ArrayList<String> lists){
        this.lists.clear();
        addDatas(lists);
    }
    public void delItem(int position){
        lists.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public View getView(final int position, View view) {
        // The passed view is discarded and a fresh cell is inflated, so every call also attaches a
        // new click listener.
        view = inflater.inflate(R.layout.layout_search_history_item, null);
        SearchHistoryItemHolder itemHolder = new SearchHistoryItemHolder(view);
        itemHolder.text.setText(lists.get(position));
        itemHolder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a tap does nothing, and the entry is never removed here.
                if(listener != null)
                    listener.onItemDelClick(position, lists.get(position));
            }
        });

        return view;
    }
    public void notifyDataSetChanged(){
        linearGrid.notifyDataSetChanged(0);
    }
    class SearchHistoryItemHolder{
        TextView text;
        ImageButton delButton;
        SearchHistoryItemHolder(View view){
            text = (TextView)view.findViewById(R.id.lib_search_history_item_text);
            delButton = (ImageButton)view.findViewById(R.id.lib_search_history_item_del);
        }
    }

    public interface OnSearchHistoryListener {
        void onItemDelClick(int position, String text);
    }

}
