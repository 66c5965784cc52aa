/*
 * Backs a list of shop evaluations held in one internal list that only grows through addItems,
 * which appends and refreshes the view. replaceItems empties the list and then goes through
 * addItems, so a replace also causes just one refresh. For each row, getView reuses a recycled
 * row's cached child views when it can. It then fills the row from the evaluation at that
 * position, formatting the mark time as a date and loading the avatar as a circle.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.model.Shop_Evaluation;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllEvaluationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shop_Evaluation> items;

	public AllEvaluationAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public Shop_Evaluation getEvaluation(int position) {
		return items.get(position);
	}

	public void addItems(List<Shop_Evaluation> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void replaceItems(List<Shop_Evaluation> items) {
		this.items.clear();
		// Delegating to addItems after clear means the refresh happens once, with the new contents
		// already in place.
		addItems(items);
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationViewHolder holder;
		// The layout is inflated and its child views are looked up only for a new row; a recycled
		// row already carries its holder as its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_all_evaluation, null);
			holder = new EvaluationViewHolder();
			holder.taskTitle = convertView.findViewById(R.id.tv_task_title);
			holder.markContent = convertView.findViewById(R.id.tv_mark_content);
			holder.money = convertView.findViewById(R.id.tv_money);
			holder.time = convertView.findViewById(R.id.time);
			holder.shopName = convertView.findViewById(R.id.tv_title);
			holder.avatar = convertView.findViewById(R.id.iv_avatar);
			holder.pinRank = convertView.findViewById(R.id.pin_rank);
			// The holder must be stored as the tag, because the else branch below reads it back
			// when the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (EvaluationViewHolder) convertView.getTag();
		}
		// The "yyyy.MM.dd" pattern in the default locale gives, for example, a mark time of 0 as
		// 1970.01.01 in a UTC time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		// mark time is given in seconds
		holder.time.setText(sdf.format(items.get(position).getMark_time() * 1000L));
		holder.taskTitle.setText(items.get(position).getTask_title());
		holder.markContent.setText(items.get(position).getMark_content());
		// Drops literal "&nbsp;" entities so they are not shown as text in the money field.
		holder.money.setText(items.get(position).getMoney().replace("&nbsp;", ""));
		holder.shopName.setText(items.get(position).getShopname());
		// The rank widget takes both the icon and the level text from the same evaluation.
		holder.pinRank.setData(items.get(position).getPin_ico(), items.get(position).getW_level_txt());
		GlideImageLoad.loadCircleImage(context, items.get(position).getPic(), holder.avatar);
		return convertView;
	}

	class EvaluationViewHolder {
		TextView taskTitle, shopName, money, markContent, time;
		ImageView avatar;
		PinRankLinear pinRank;
	}
}
