/*
 * Supplies LinearGrid with one card per paid service option, and each option's isCheck flag
 * decides whether its card is styled red or gray. Callers mark options checked by position or by
 * name with changeCheck, uncheck them by position, and read an option back with getItemData. Every
 * change redraws through the LinearGrid given at construction, and getView reuses cards through a
 * holder stored as the view tag.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.G_Serivce;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class TaskPayAdapter implements LinearGrid.GridAdapter {
	
	private Context context;
	private ArrayList<G_Serivce> datas;
	private LayoutInflater inflater;
	private LinearGrid linearGrid;
	
	public TaskPayAdapter(Context context,LinearGrid linearGrid){
		this.context = context;
		this.linearGrid = linearGrid;
		datas = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<G_Serivce> datas){
		this.datas.clear();
		addData(datas);
	}
	
	public void addData(ArrayList<G_Serivce> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Sets isCheck on every option whose name equals any string in the list: names A, B, A with
	 * the list [A] checks both A entries. It never clears a flag, so options not named keep their
	 * earlier state.
	 */
	public void changeCheck(ArrayList<String> list){
		for(int i = 0; i < list.size(); i++){
			for(int j = 0; j < datas.size(); j++){
				if(list.get(i).equals(datas.get(j).getItem_name())){
					datas.get(j).isCheck = true;
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public G_Serivce getItemData(int position){
		return datas.get(position);
	}
	
	public void setDataCheck(int position){
		datas.get(position).isCheck = true;
		notifyDataSetChanged();
	}
	public void setDataNoCheck(int position){
		datas.get(position).isCheck = false;
		notifyDataSetChanged();
	}
	public void notifyDataSetChanged(){
		linearGrid.notifyDataSetChanged(0);
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public View getView(int position, View convertView) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_taslkpay_item, null);
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		G_Serivce taskPayData = datas.get(position);
		// Both branches set all four styles, so a recycled card never keeps the look of the option
		// it showed before.
		if(taskPayData.isCheck){
			viewHolder.pay_item_title.setTextColor(context.getResources().getColor(R.color.swipe_load));
			viewHolder.pay_item_content.setTextColor(context.getResources().getColor(R.color.pay_red2));
			viewHolder.pay_item_view.setBackgroundResource(R.color.pay_red1);
			viewHolder.pay_item_lin.setBackgroundResource(R.mipmap.taskpay_red);
		}else{
			viewHolder.pay_item_title.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
			viewHolder.pay_item_content.setTextColor(context.getResources().getColor(R.color.list_line_color));
			viewHolder.pay_item_view.setBackgroundResource(R.color.pay_gray);
			viewHolder.pay_item_lin.setBackgroundResource(R.mipmap.taskpay_gray);
		}
		// Cash is parsed with Integer.valueOf, so "50" is formatted into the taskpay_jiage text
		// after the name, while a non-integer string such as "50.00" throws NumberFormatException.
		viewHolder.pay_item_title.setText(taskPayData.getItem_name()+context.getString(R.string.taskpay_jiage, Integer.valueOf(taskPayData.getItem_cash())));
		viewHolder.pay_item_content.setText(taskPayData.getItem_desc());
		
		return convertView;
	}
	
	public class ViewHolder{
		private TextView pay_item_title;
		private TextView pay_item_content;
		private View  pay_item_view;
		private LinearLayout pay_item_lin;
		public ViewHolder(View convertView){
			pay_item_title = (TextView) convertView.findViewById(R.id.pay_item_title);
			pay_item_content =  (TextView) convertView.findViewById(R.id.pay_item_content);
			pay_item_view = convertView.findViewById(R.id.pay_item_view);
			pay_item_lin = (LinearLayout) convertView.findViewById(R.id.pay_item_lin);
			convertView.setTag(this);
		}
	}
	
}
