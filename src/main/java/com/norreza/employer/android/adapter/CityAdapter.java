/*
 * Shows the cities that match a typed query, never the full list directly: filteredCities starts
 * empty, so the adapter shows no rows until a filter has run. The Filter scans allCities on its
 * worker step and builds a new list. publishResults then swaps that list into filteredCities.
 * getCount, getItem and getView read only filteredCities.
 */
package com.norreza.employer.android.adapter;

import com.norreza.employer.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private LayoutInflater inflater;
	private List<City> allCities;
	private List<City> filteredCities;

	public CityAdapter(Context context, List<City> allCities) {
		this.context = context;
		this.allCities = allCities;
		// Starts empty, so getCount is zero until the first filter result is published.
		this.filteredCities = new ArrayList<>();
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return filteredCities.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The constraint must be non-null, because toString is called on it. It is
				// upper-cased before matching, so a query of "bj" is compared as "BJ" against all
				// three fields.
				String filterString = constraint.toString().toUpperCase();
				FilterResults results = new FilterResults();
				List<City> tempList = new ArrayList<City>();
				// match cities by initials, pinyin or name
				if (allCities != null && allCities.size() != 0) {
					for (City c : allCities) {
						// Matching is by substring, and the three tests are ORed, so a city is
						// added once even when several fields contain the query.
						if (c.getAllFristPY().contains(filterString) ||
								c.getPinyin().contains(filterString) ||
								c.getName().contains(filterString)) {
							tempList.add(c);
						}
					}
				}
				// A null or empty allCities gives an empty list with count 0 rather than a null
				// result.
				results.values = tempList;
				results.count = tempList.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// performFiltering always stores an ArrayList here, so this cast holds.
				filteredCities = (ArrayList<City>) results.values;
				// An empty result invalidates the data set instead of reporting a change.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	@Override
	public City getItem(int position) {
		return filteredCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the current filtered list, so the same city can get a
		// different id after each filter.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_grid, null);
		}
		View view_space = (View) convertView.findViewById(R.id.city_view_space);
		TextView content = (TextView) convertView.findViewById(R.id.city_content);
		City city = filteredCities.get(position);
		content.setText(city.getShort_name());
		// The spacer is hidden on every row, including recycled ones.
		view_space.setVisibility(View.GONE);
		return convertView;
	}

}
