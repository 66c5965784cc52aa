package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.RcModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sub-categories in the talent screen's drop-down. Each cell shows an industry name at the
 * width the screen gives it; the picked cell gets the selected background. -1 means no cell is
 * picked.
 */
public class RcGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RcModel> items;
	private int itemWidth;
	private int selectedPosition = -1;

	public RcGridViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<>();
	}

	/**
	 * Replaces the cells. A null list counts as empty.
	 */
	public void setItems(List<RcModel> items) {
		this.items = items == null ? new ArrayList<RcModel>() : items;
		notifyDataSetChanged();
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * The picked cell's indus_id, or an empty string while no cell is picked.
	 */
	public String getSelectedIndustryId() {
		if (selectedPosition < 0 || selectedPosition >= items.size()) {
			return "";
		}
		return items.get(selectedPosition).getIndus_id();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RcModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rc_grid, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A width of 0 (not set yet) keeps the layout's own width.
		if (itemWidth > 0) {
			ViewGroup.LayoutParams params = holder.nameView.getLayoutParams();
			params.width = itemWidth;
			holder.nameView.setLayoutParams(params);
		}
		holder.nameView.setText(items.get(position).getIndus_name());
		holder.nameView.setBackgroundResource(position == selectedPosition
				? R.drawable.category_selected_bg : R.drawable.category_normal_bg);
		return convertView;
	}

	static class ViewHolder {
		private TextView nameView;

		ViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.rc_grid_name);
			convertView.setTag(this);
		}
	}
}
