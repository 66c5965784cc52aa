/*
 * Abstract list adapter that holds its own list of items, appends or replaces them with a refresh,
 * and hands out items by position. Subclasses supply getView and can use the inflater made from
 * the given context.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 方便自己扩展的基类
 */
public abstract class WKBaseAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<>(); // 数据
    protected LayoutInflater inflater; // 布局加载器

    public WKBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    // 追加数据
    public void addData(List<T> addData) {
        items.addAll(addData);
        notifyDataSetChanged();
    }

    // 替换全部数据
    public void replaceData(List<T> newData) {
        items.clear();
        // addData does the refresh, so a replace notifies only once.
        addData(newData);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report the same id, 0.
        return 0;
    }

}
