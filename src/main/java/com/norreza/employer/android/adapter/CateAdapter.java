/*
 * Shows category rows, each with a name and a count followed by a unit string. setItems replaces
 * the whole list and refreshes the view. getView builds a holder only for a new row; the holder's
 * constructor stores itself as the row's tag, so recycled rows just read it back. getCate and
 * getItem both index straight into the list.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.model.CateData;
import com.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CateData> items;
	private LayoutInflater inflater;

	public CateAdapter(Context context) {
		this.context = context;
		items = new ArrayList<CateData>();
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<CateData> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public CateData getCate(int position){
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position, so ids change when setItems reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateViewHolder viewHolder = null;
		CateData data = getCate(position);
		if (null == convertView) {
			// Passing the parent with attach set to false applies the parent's layout params
			// without adding the view; the list attaches it itself.
			convertView = inflater.inflate(R.layout.item_tree_view,parent,false);
			viewHolder = new CateViewHolder(convertView);
		} else {
			viewHolder = (CateViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(data.getCate_name());
		// The count's string form and the cate_unit resource are joined, so a count of 12 shows as
		// "12" directly followed by the unit text.
		viewHolder.countView.setText(data.getCate_count() + context.getString(R.string.cate_unit));
		return convertView;
	}

	public class CateViewHolder {

		private TextView nameView;
		private TextView countView;

		public CateViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.itemCateName);
			countView = (TextView) convertView.findViewById(R.id.itemCateCount);
			// Storing the holder as the tag here is what the else branch in getView relies on for
			// recycled rows.
			convertView.setTag(this);
		}
	}
}
