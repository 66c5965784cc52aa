package com.norreza.employer.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the task detail lists: one item layout, a list of items, and a tap on an item handed to
 * the subclass. setData copies the given list, so the caller's list may be changed afterwards.
 */
public abstract class DetailListAdapter<T> extends RecyclerView.Adapter<DetailListAdapter.ItemHolder> {

    private int layoutId;
    protected List<T> items = new ArrayList<>();

    public DetailListAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setData(List<T> data) {
        items = new ArrayList<>();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final T item = items.get(position);
        bind(holder.itemView, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Fills the item view with the item. */
    protected abstract void bind(View itemView, T item, int position);

    /** Called when the item view is tapped. */
    protected abstract void onItemClick(T item, int position);

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
