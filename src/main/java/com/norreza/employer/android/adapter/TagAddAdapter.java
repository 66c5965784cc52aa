/*
 * Lists parent tag categories, showing each one's name and how many of its child skills are marked
 * as shown. setDatas appends to the current list rather than replacing it. getChildTag hands back
 * the child skills of a row so a caller can act on them. Rows are reused through a holder stored
 * as the view tag.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;

import java.util.ArrayList;

public class TagAddAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<TagManagerData> datas;
	public TagAddAdapter(Activity activity){
		this.activity = activity;
		datas = new ArrayList<>();
	}

	public void setDatas(ArrayList<TagManagerData> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public ArrayList<SkillData> getChildTag(int position){
		return datas.get(position).getArrays();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_addtag_item, null);
			new ViewHold(convertView);
		}
		ViewHold vh = (ViewHold) convertView.getTag();
		TagManagerData data = datas.get(position);
 		vh.textView.setText(data.getIndus_fName());
 		// The count comes from getChangeTag; zero clears the text so a reused row shows no stale
 		// count, and a count of 2 is formatted into the tag_num string.
 		int num = getChangeTag(data.getArrays());
 		if(num<=0){
 			vh.changeTagNumTV.setText("");
 		}else{
 			vh.changeTagNumTV.setText(activity.getResources().getString(R.string.tag_num, num));
 		}
		return convertView;
	}



	/**
	 *  获取已选的子分类个数
	 * @param tags
	 * @return 数目
	 */
	private int getChangeTag(ArrayList<SkillData> tags){
		// Counts children whose isShow is 1, so values 1, 0, 1 give 2 and an empty list gives 0.
		int num = 0;
		for (SkillData tag : tags){
			if (tag.getIsShow()==1){
				num++;
			}
		}
		return num;
	}
	public class ViewHold{
		private TextView textView;
		private TextView changeTagNumTV;
		public ViewHold(View convertView){
			textView = (TextView) convertView.findViewById(R.id.addtag_item_text);
			changeTagNumTV = (TextView) convertView.findViewById(R.id.addtag_change_tage);
			convertView.setTag(this);
		}
	}

}
