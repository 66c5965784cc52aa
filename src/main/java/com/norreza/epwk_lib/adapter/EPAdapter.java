/*
 * Base list adapter that keeps items in its own ArrayList and leaves getView to subclasses.
 * addDatas appends and setDatas replaces; both refresh the list.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class EPAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;
    protected Context context;
    protected LayoutInflater inflater;

    public EPAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        mDatas = new ArrayList<T>();
    }

    public void addDatas(List<T> list) {
        // A null list makes addAll throw a NullPointerException.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setDatas(List<T> list) {
        mDatas.clear();
        addDatas(list);
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {

        // An empty list returns null; on a non-empty list, an out-of-range position still throws
        // from get.
        if (mDatas.size() <= 0) {
            return null;
        }

        return mDatas.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }
}
