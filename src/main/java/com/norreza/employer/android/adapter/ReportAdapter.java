package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the manuscript report types. Each row is a map with "type" (the value sent with the
 * report, counted from 1), "title" and "content", read from the report type arrays.
 */
public class ReportAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> reportList;

	public ReportAdapter(Context context) {
		this.context = context;
		reportList = new ArrayList<>();
		String[] titles = context.getResources().getStringArray(R.array.report_type_titles);
		String[] contents = context.getResources().getStringArray(R.array.report_type_contents);
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> item = new HashMap<>();
			item.put("type", String.valueOf(i + 1));
			item.put("title", titles[i]);
			item.put("content", contents[i]);
			reportList.add(item);
		}
	}

	@Override
	public int getCount() {
		return reportList.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportHolder holder;
		if (convertView == null) {
			holder = new ReportHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_report_type, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.report_type_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.report_type_content);
			convertView.setTag(holder);
		} else {
			holder = (ReportHolder) convertView.getTag();
		}
		Map<String, String> item = reportList.get(position);
		holder.titleView.setText(item.get("title"));
		holder.contentView.setText(item.get("content"));
		return convertView;
	}

	static class ReportHolder {
		TextView titleView;
		TextView contentView;
	}
}
