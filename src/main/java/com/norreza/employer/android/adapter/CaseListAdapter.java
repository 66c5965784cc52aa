/*
 * Feeds an AdapterView from a list of ShopsOpusData in which each row is either a case entry or a
 * placeholder row. getView inflates layout_case_list_item once per recycled view and caches its
 * child views in a ViewHolder stored as the view's tag. On every bind it picks one of three panels
 * by the item's type, and for case entries it fills the name and, when present, the picture.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ShopsOpusData;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKImageLoad;

import java.util.List;

public class CaseListAdapter extends BaseAdapter{
	private Context context;
	private Fragment fragment;
	private List<ShopsOpusData> list;


	/**
	 * The list is kept as the same object, not copied, so the caller's later edits appear after
	 * notifyDataSetChanged. It must be non-null, since getCount calls size on it.
	 */
	public CaseListAdapter(Context context, Fragment fragment, List<ShopsOpusData> list) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not follow an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ShopsOpusData adapterBo = list.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.layout_case_list_item, null);
			viewHolder.content_layout = convertView.findViewById(R.id.content_layout);
			viewHolder.iv = convertView.findViewById(R.id.shops_img);
			viewHolder.tv = convertView.findViewById(R.id.shops_tv);
			viewHolder.img_lin=convertView.findViewById(R.id.img_lin);
			viewHolder.nodata_layout = convertView.findViewById(R.id.nodata_layout);
			viewHolder.nonet_layout = convertView.findViewById(R.id.nonet_layout);
			convertView.setTag(viewHolder);

		} else {
			// A recycled view already carries its ViewHolder, so no lookups are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves the recycled row exactly as the previous item left it.
		if (adapterBo != null) {
			// Type 1 shows only nodata_layout, type 2 only nonet_layout, and any other value shows
			// content_layout. Every branch sets all three panels, because a reused row may still
			// show another panel.
			if (adapterBo.getType() == 1) {
				viewHolder.content_layout.setVisibility(View.GONE);
				viewHolder.nonet_layout.setVisibility(View.GONE);
				viewHolder.nodata_layout.setVisibility(View.VISIBLE);

			} else if (adapterBo.getType() == 2) {
				viewHolder.content_layout.setVisibility(View.GONE);
				viewHolder.nonet_layout.setVisibility(View.VISIBLE);
				viewHolder.nodata_layout.setVisibility(View.GONE);
			} else {
				viewHolder.content_layout.setVisibility(View.VISIBLE);
				viewHolder.nonet_layout.setVisibility(View.GONE);
				viewHolder.nodata_layout.setVisibility(View.GONE);
				// An empty case_pic hides img_lin; otherwise the picture is loaded into iv. Both
				// branches set visibility, so a recycled row cannot keep the previous item's
				// state.
				if(TextUtil.isEmpty(adapterBo.getCase_pic())){
					viewHolder.img_lin.setVisibility(View.GONE);
				}else{
					viewHolder.img_lin.setVisibility(View.VISIBLE);
					WKImageLoad.getInstance(context).loadInDefault(viewHolder.iv,adapterBo.getCase_pic());
				}
				viewHolder.tv.setText(adapterBo.getCase_name());
			}
		}


		return convertView;
	}


	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public LinearLayout content_layout;
		public ImageView iv;
		private LinearLayout nodata_layout,nonet_layout;
		public TextView tv;
		public LinearLayout img_lin;
	}
}
