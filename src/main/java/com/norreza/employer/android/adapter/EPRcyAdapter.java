/*
 * Abstract base for RecyclerView adapters that hold a list of T. Subclasses supply view creation
 * and binding. addItems appends and refreshes, and replaceItems clears and then appends. loadMore
 * is a public flag that starts true and is changed through setLoadMore.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class EPRcyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected Context context;

	protected LayoutInflater inflater;

	protected List<T> items;
	public boolean loadMore = true;

	public EPRcyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<>();
	}

	public void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void replaceItems(List<T> items) {
		this.items.clear();
		addItems(items);
	}


	/**
	 * Returns null when the list is empty; otherwise an out-of-range position throws as
	 * ArrayList.get does.
	 */
	public T getItem(int position) {
		if (items.size() <= 0) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
