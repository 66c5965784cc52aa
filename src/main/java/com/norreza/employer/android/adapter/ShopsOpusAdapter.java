/*
 * Supplies LinearGrid with one view per shop work sample from a list handed in at construction,
 * and a null list counts as empty. Each view shows the sample's name and, when a picture address
 * is present, loads that picture through WKImageLoad. Views are reused through a holder stored as
 * the view tag.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ShopsOpusData;
import com.norreza.epwk_lib.util.WKImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.List;

public class ShopsOpusAdapter implements LinearGrid.GridAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	private List<ShopsOpusData> arrays;
	public ShopsOpusAdapter(Context context,List<ShopsOpusData> arrays){
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.arrays=arrays;
	}
	@Override
	public int getCount() {
		return arrays == null?0:arrays.size();
	}
	
	@Override
	public View getView(int position, View view) {
		ViewHold vh = null;
		if(view==null){
			vh= new ViewHold();
			view=inflater.inflate(R.layout.layout_shop_opus_item, null);
			vh.iv=(ImageView) view.findViewById(R.id.shops_img);
			vh.tv=(TextView) view.findViewById(R.id.shops_tv);
			vh.img_lin=(LinearLayout) view.findViewById(R.id.img_lin);
			view.setTag(vh);
		}else{
			vh=(ViewHold) view.getTag();
		}
		ShopsOpusData opusData=arrays.get(position);
		assert vh != null;
		// With no picture the whole image container is hidden rather than left blank, and a
		// recycled view is made visible again when the next item has a picture.
		if(!arrays.get(position).getCase_pic().isEmpty()&&!arrays.get(position).getCase_pic().equals("")){
			vh.img_lin.setVisibility(View.VISIBLE);
			WKImageLoad.getInstance(context).loadInDefault(vh.iv, arrays.get(position).getCase_pic());
		}else{
			vh.img_lin.setVisibility(View.GONE);
		}
		vh.tv.setText(opusData.getCase_name());
		return view;
	}
	private class ViewHold{
		ImageView iv;
		TextView tv;
		LinearLayout img_lin;
	}

}
