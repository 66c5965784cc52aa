/*
 * Lists purchasable service items with a name, a price, an optional struck-through old price and a
 * description, and marks selected rows with a check image. Selection is held in a map from
 * position to Boolean. setCheckedIndex toggles entries in it, setMap replaces it, cleanCheck
 * empties it and getMap exposes it directly; each of the changing methods then calls
 * notifyDataSetChanged. getView works out the check's visibility from checkedIndex first and then
 * from the map.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.G_Serivce;

import java.util.HashMap;
import java.util.List;

public class ValueAddedServiceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<G_Serivce> type = null;
	private Context mContext;
	/**
	 * The constructor seeds one false entry for each item position.
	 */
	private HashMap<Integer, Boolean> map;

	/**
	 * At -1 it matches no row until setCheckedIndex is called.
	 */
	private int checkedIndex = -1;

	public ValueAddedServiceAdapter(Context context, List<G_Serivce> type) {
		this.mInflater = LayoutInflater.from(context);
		this.type = type;
		mContext = context;
		map = new HashMap<Integer, Boolean>();
		for (int i = 0; i < type.size(); i++) {
			map.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return type != null ? type.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (type != null && position < type.size()) ? type.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live map, so changes made by the caller alter what the rows show.
	 */
	public HashMap<Integer, Boolean> getMap() {
		return map;
	}

	/**
	 * Toggles the entry for the index, adding it as true if it is absent. For example, on a fresh
	 * three-row adapter, calling with 2 marks row 2 and calling with 2 again unmarks it.
	 */
	public void setCheckedIndex(int checkedIndexs) {
		this.checkedIndex = checkedIndexs;
		if (map.containsKey(checkedIndex)) {
			if (map.get(checkedIndex)) {
				map.put(checkedIndex, false);
			} else {
				map.put(checkedIndex, true);
			}
		} else {
			map.put(checkedIndex, true);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Copies only keys 0 to size-1 from the given map; for {0: true, 1: false}, both entries are
	 * copied.
	 */
	public void setMap(HashMap<Integer, Boolean> map) {
		this.map.clear();
		for (int i = 0; i < map.size(); i++) {
			this.map.put(i, map.get(i));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Once the map is empty, getView hides the check on every row.
	 */
	public void cleanCheck() {
		if (map != null) {
			for (int i = 0; i < map.size(); i++) {
				map.clear();
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.select_serivce_adapter,
					null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.old_price = (TextView) convertView
					.findViewById(R.id.old_price);
			holder.click = (ImageView) convertView.findViewById(R.id.click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(type.get(position).getItem_name());
		holder.price.setText(mContext.getString(R.string.rmb)
				+ type.get(position).getItem_cash());
		// An old price of zero hides the field; otherwise the field is shown with a strike-through
		// paint flag.
		if (type.get(position).getItem_old_cash() != 0) {
			holder.old_price.setText(mContext.getString(R.string.rmb)
					+ type.get(position).getItem_old_cash());
			holder.old_price.setVisibility(View.VISIBLE);
			holder.old_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.old_price.getPaint().setAntiAlias(true);
		} else {
			holder.old_price.setVisibility(View.GONE);
		}
		holder.desc.setText(mContext.getString(R.string.kuohao,type.get(position)
				.getItem_desc()));
		// The checked row first flips its current check visibility. A map entry for the position
		// then overrides that, and an empty map hides the check regardless.
		if (position == checkedIndex) {
			if (holder.click.getVisibility() == View.VISIBLE) {
				holder.click.setVisibility(View.INVISIBLE);
			} else {
				holder.click.setVisibility(View.VISIBLE);
			}
		}
		if (map.containsKey(position)) {
			if (map.get(position)) {
				holder.click.setVisibility(View.VISIBLE);
			} else {
				holder.click.setVisibility(View.INVISIBLE);
			}
		}
		if (map.size() == 0) {
			holder.click.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView name;
		private ImageView click;
		public TextView desc;
		public TextView price;
		public TextView old_price;

	}

}
