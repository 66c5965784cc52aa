/*
 * Feeds a BaseAdapter-backed list of quick release tasks from its own list, which callers fill,
 * replace, patch or shrink, and each change is followed by notifyDataSetChanged so rows redraw.
 * getView reuses rows through a holder stored as the view tag and shows each task's content and
 * price. It also binds delete and modify buttons that report the row position to the listener
 * given at construction, and callers map that position back to a task with getData.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.QuickReleaseTask;

import java.util.ArrayList;

public class QuickTaskAdapter extends BaseAdapter {
	
	private ArrayList<QuickReleaseTask> datas;
	private Activity activity;
	private LayoutInflater inflater;
	private OnQuickClickListener listener;
	public QuickTaskAdapter(Activity activity,OnQuickClickListener listener){
		this.activity = activity;
		inflater=LayoutInflater.from(activity);
		datas = new ArrayList<>();
		this.listener = listener;
	}
	/**
	 * Clears and then appends through addDatas, so the passed list replaces the content with a
	 * single redraw.
	 */
	public void setDatas(ArrayList<QuickReleaseTask> datas){
		this.datas.clear();
		addDatas(datas);
	}
	public void addDatas(ArrayList<QuickReleaseTask> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	public void removeItem(int position){
		datas.remove(position);
		notifyDataSetChanged();
	}
	public QuickReleaseTask getData(int position){
		return datas.get(position);
	}
	/**
	 * Copies six fields of the given task into the object already at that position instead of
	 * swapping the object, so any reference held to it sees the new values.
	 */
	public void reSetItem(int position,QuickReleaseTask data){
		datas.get(position).setTask_id(data.getTask_id());
		datas.get(position).setTask_type(data.getTask_type());
		datas.get(position).setTask_content(data.getTask_content());
		datas.get(position).setUid(data.getUid());
		datas.get(position).setTask_status(data.getTask_status());
		datas.get(position).setTask_price(data.getTask_price());
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A fresh row creates its holder, which tags itself onto the view, while recycled rows
		// already carry one, so the getTag below works for both.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.layout_quicktask, null);
			new ViewHold(convertView);
		}
		ViewHold vh=(ViewHold) convertView.getTag();
		QuickReleaseTask data = datas.get(position);
		vh.titleTV.setText(data.getTask_content());
		// A price string of exactly "0.00" shows a placeholder; otherwise, for example, "12.50"
		// shows the release_service_rmb text followed by 12.50.
		if(data.getTask_price().equals("0.00")){
			vh.moneyTV.setText("- -");
		}else{
			vh.moneyTV.setText(activity.getString(R.string.release_service_rmb)+data.getTask_price());
		}
		// Listeners are set again on every bind so a recycled row reports its current position,
		// not the one it was first built for.
		vh.btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.OnDelClickListener(position);
				}
			}
		});
		vh.btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.OnModifClickListener(position);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHold{
		private TextView titleTV;
		private TextView moneyTV,joinTV;
		private Button btn1,btn2;
	
		ViewHold(View convertView){
			titleTV = (TextView) convertView.findViewById(R.id.task_item_content);
			moneyTV = (TextView) convertView.findViewById(R.id.task_item_cash);
			joinTV = (TextView) convertView.findViewById(R.id.task_item_daiwanshan);
			btn1 = (Button) convertView.findViewById(R.id.task_delete_btn);
			btn2 = (Button) convertView.findViewById(R.id.task_modif_btn);
			convertView.setTag(this);
		}
	}
	public interface OnQuickClickListener{
		void OnDelClickListener(int position);
		void OnModifClickListener(int position);
	}

}
