/*
 * Shows one clickable name per entry of a caller-supplied list of industries. Clicking a name
 * passes that entry's industry id, name, parent id and group id and name to the host fragment's
 * openIndustryList. The fragment must be a HomePageFragment because the click handler casts it.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.model.HomePageData;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
	private Context context;
	private Fragment fragment;
	private List<HomePageData> indusList;

	public IndustryAdapter(Context context, Fragment fragment,
			List<HomePageData> indusList) {
		this.context = context;
		this.fragment = fragment;
		// The caller's list reference is stored directly, so changes made to it by the caller
		// appear after notifyDataSetChanged.
		this.indusList = indusList;
	}

	@Override
	public int getCount() {
		return indusList.size();
	}

	@Override
	public Object getItem(int position) {
		return indusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndustryHolder indusHolder;
		final HomePageData item = indusList.get(position);
		if (convertView == null) {
			indusHolder = new IndustryHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_industry_name_layout, null);
			indusHolder.nameView = (TextView) convertView
					.findViewById(R.id.indus_name);
			convertView.setTag(indusHolder);
		} else {
			indusHolder = (IndustryHolder) convertView.getTag();
		}
		// A null entry binds nothing, so a recycled row keeps the previous entry's text and click
		// handler.
		if (item != null) {
			indusHolder.nameView.setText(item.getIndus_name());
			// A new listener is attached on every bind so the click always refers to the item at
			// this position.
			indusHolder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				((HomePageFragment) fragment).openIndustryList(item.getIndus_id(),item.getIndus_name(),item.getIndus_pid(),item.getG_id(),item.getG_name());
				}
			});
		}
		return convertView;
	}

	static class IndustryHolder {
		public TextView nameView;
	}
}
