/*
 * Supplies LinearGrid with one row per successful case from its own list, which setData replaces.
 * Redraws go through the LinearGrid passed in at construction, so that grid must be the one
 * showing this adapter. Each row loads a round avatar and shows price, title, user name and end
 * date, and taps on the avatar or the name go to the HomePageFragment.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.fragment.HomePageFragment;
import com.norreza.employer.android.model.SuccessCaseData;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SuccessCasesAdapter implements LinearGrid.GridAdapter{
	
	private Context mContext;
	private ArrayList<SuccessCaseData> caseDatas;
	private LayoutInflater inflater;
	private Fragment fragment;
	private LinearGrid linG;
	
	public SuccessCasesAdapter(Context context,Fragment fragment,LinearGrid linG){
		mContext = context;
		this.fragment = fragment;
		this.linG = linG;
		caseDatas = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<SuccessCaseData> datas){
		this.caseDatas.clear();
		this.caseDatas.addAll(datas);
		notifyDataSetChanged();
	}
	/**
	 * Asks the grid given at construction to rebuild its views from this adapter's current list.
	 */
	public void notifyDataSetChanged(){
		linG.notifyDataSetChanged(0);
	}
	@Override
	public int getCount() {
		return caseDatas.size();
	}
	@Override
	public View getView(final int position, View view) {
		ViewHolder viewHolder;
		if(null == view){
			view = inflater.inflate(R.layout.layout_success_case_item, null);
			viewHolder = new ViewHolder(view);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		final SuccessCaseData data = caseDatas.get(position);
		GlideImageLoad.loadCircleImage(mContext, data.getPic(), viewHolder.iv_head);
		// Both the avatar and the name handler cast the stored fragment to HomePageFragment, so
		// the adapter must be built with that fragment type.
		viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((HomePageFragment)fragment).onSuccessCaseClick(data);
			}
		});
		// Builds HTML so the price, prefixed with a yuan sign, sits in a coloured font tag ahead
		// of the plain title.
		viewHolder.iv_case.setText(Html.fromHtml("<font color=\"#fc4646\">¥" + data.getTask_cash() + "</font> " + data.getTask_title()));
		viewHolder.iv_name.setText(data.getUsername());
		viewHolder.iv_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((HomePageFragment)fragment).onSuccessCaseClick(data);
			}
		});
		// End time is read as seconds and scaled to milliseconds, so 90 becomes 90000, and is then
		// formatted as year-month-day in the device's default time zone.
		Date d = new Date(data.getEnd_time() * 1000L);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		viewHolder.iv_time.setText(sf.format(d));
		// Hides the divider under the last row only: with three cases, rows 0 and 1 show it and
		// row 2 hides it.
		viewHolder.line.setVisibility(position == caseDatas.size() - 1 ? View.GONE : View.VISIBLE);
		return view;
	}
	public class ViewHolder{
		private ImageView iv_head;
		private TextView iv_case;
		private TextView iv_name;
		private TextView iv_time;
		private View line;
		public ViewHolder(View view){
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
			iv_case = (TextView) view.findViewById(R.id.iv_case);
			iv_name = (TextView) view.findViewById(R.id.iv_name);
			iv_time = (TextView) view.findViewById(R.id.iv_time);
			line = view.findViewById(R.id.line);
			view.setTag(this);
		}
	}
}
