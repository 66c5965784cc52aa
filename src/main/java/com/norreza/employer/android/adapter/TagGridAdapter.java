package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.TagData;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.List;

/**
 * Supplies tag views to a LinearGrid. Each tag shows its name, or only a "more" icon for one
 * marker name. Row views are reused through a holder stored as the view's tag.
 */
public class TagGridAdapter implements LinearGrid.GridAdapter {
	private LayoutInflater inflater;
	private List<TagData> tags;
	public TagGridAdapter(Context context,List<TagData> tags) {
		inflater = LayoutInflater.from(context);
		this.tags = tags;
	}
	@Override
	public int getCount() {
		// A null tag list is treated as empty.
		if(tags==null) {
			return 0;
		}
		return tags.size();
	}
	@Override
	public View getView(int position, View convertView) {
		TagHolder holder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.tag_item_layout, null);
			holder = new TagHolder(convertView);
		}else{
			holder = (TagHolder)convertView.getTag();
		}
		// An empty name keeps the text view's space but makes it INVISIBLE.
		if(!TextUtil.isEmpty(tags.get(position).getIndus_name())){
			holder.nameView.setVisibility(View.VISIBLE);
			// A tag whose name equals this literal marker shows empty text and the more icon, and
			// returns before the icon is hidden.
			if("点点点".equals(tags.get(position).getIndus_name())) {
				holder.nameView.setText("");
				holder.moreIcon.setVisibility(View.VISIBLE);
				return convertView;
			}else {
				holder.nameView.setText(tags.get(position).getIndus_name());
			}
		}else{
			holder.nameView.setVisibility(View.INVISIBLE);
		}
		// Every non-marker tag hides the more icon, so a recycled view from a marker tag is reset.
		holder.moreIcon.setVisibility(View.GONE);
		return convertView;
	}
	static class TagHolder{
		private TextView nameView;
		private ImageView moreIcon;
		public TagHolder(View convertView) {
			nameView = (TextView)convertView.findViewById(R.id.shopagent_content_tag);
			moreIcon = (ImageView)convertView.findViewById(R.id.shop_prise_more_icon);
			convertView.setTag(this);
		}
	}

}
