/*
 * Supplies LinearGrid with one label view per industry tag from a list given at construction,
 * treating a null list as empty, and reuses views through a holder kept in the view tag.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.TagData;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class ShopsTagAdapter implements LinearGrid.GridAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<TagData> tagArray;
	public ShopsTagAdapter(Context context,ArrayList<TagData> tagArray){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.tagArray = tagArray;
	}
	
	@Override
	public int getCount() {
		return tagArray == null?0:tagArray.size();
	}

	@Override
	public View getView(int position, View view) {
		ViewHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.layout_shoptag_item, null);
			holder = new ViewHolder(view);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Only a flag of "1" shows the icon; any other value, including null, hides it, and both
		// branches are set so a reused view drops its old state.
		if("1".equals(tagArray.get(position).getFlag())){
			holder.im_icon.setVisibility(View.VISIBLE);
		}else{
			holder.im_icon.setVisibility(View.GONE);
		}
		holder.tv_name.setText(tagArray.get(position).getIndus_name());
		return view;
	}
	
	public class ViewHolder{
		private TextView tv_name;
		private ImageView im_icon;
		public ViewHolder(View view){
			tv_name = (TextView) view.findViewById(R.id.shops_tag);
			im_icon = (ImageView) view.findViewById(R.id.img_main);
			view.setTag(this);
		}
	}

}
