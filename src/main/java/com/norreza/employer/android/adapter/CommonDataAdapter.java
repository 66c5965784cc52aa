/*
 * Extends the RecyclerView CommonAdapter with a list that starts empty, which callers append to or
 * replace, each change refreshing the whole list.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class CommonDataAdapter<T> extends CommonAdapter<T> {
    public CommonDataAdapter(Context context, int layoutId) {
        super(context, layoutId, new ArrayList<T>());
    }

    public void addData(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> list) {
        // Clearing first makes addData replace the rows instead of appending to them.
        mDatas.clear();
        addData(list);
    }
}
