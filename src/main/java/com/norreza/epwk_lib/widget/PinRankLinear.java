/*
 * Renders a rank label as one horizontal row: a pink-backed inner LinearLayout holding a red text
 * view with the rank string, followed by up to three 15dp icons chosen from the Pin_Rank's tiara,
 * tiara-star and diamond levels. setData stores the string and the model, then calls
 * notifyDataSetChanged, which discards the old children and rebuilds everything through setView,
 * so children are never updated in place. Text size comes from the text_size_xs dimension unless
 * setTextSize replaces it before the next rebuild.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.util.DensityUtil;

public class PinRankLinear extends LinearLayout {
	private Context context;
	private Pin_Rank pin;
	private String rankstr;
	/**
	 * Pixel value applied with COMPLEX_UNIT_PX, so setTextSize must also be given pixels rather
	 * than sp.
	 */
	private float textSize;
	public PinRankLinear(Context context) {
		this(context, null);
	}

	public PinRankLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinRankLinear(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		setOrientation(HORIZONTAL);
		textSize = context.getResources().getDimension(R.dimen.text_size_xs);
	}
	
	/**
	 * Builds a fresh inner row on every call; a null pin yields a row with only the text.
	 */
	private void setView(){
		removeAllViews();
		LinearLayout tlv = new LinearLayout(context);
		tlv.setBackgroundResource(R.drawable.text_pink);
		tlv.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView textview = new TextView(context);
		textview.setText(rankstr);
		textview.setTextColor(context.getResources().getColor(R.color.kuang_red));
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tlv.addView(textview);
		
		// One params object is shared by all icons: each is 15dp square with 2dp side margins,
		// centred vertically against the text.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 15),DensityUtil.dp2px(context, 15));
		lParams.setMargins(DensityUtil.dp2px(context, 2), 0, DensityUtil.dp2px(context, 2), 0);
		lParams.gravity=Gravity.CENTER_VERTICAL;
		
		if(pin!=null){
			// Levels 1 to 5 pick the matching crown image; zero or below adds no icon at all.
			if(pin.getTiara()>0){
				ImageView iv = new ImageView(context);
				switch (pin.getTiara()) {
					case 1:
						iv.setImageResource(R.mipmap.guan_one);
						break;
					case 2:
						iv.setImageResource(R.mipmap.guan_two);
						break;
					case 3:
						iv.setImageResource(R.mipmap.guan_three);
						break;
					case 4:
						iv.setImageResource(R.mipmap.guan_four);
						break;
					case 5:
						iv.setImageResource(R.mipmap.guan_five);
						break;
				}
				tlv.addView(iv,lParams);
			}
			
			if(pin.getTiara_star()>0){
				ImageView iv = new ImageView(context);
				// Preset image, so a star level above 5, which the switch leaves unchanged, still
				// shows the tiara_three picture.
				iv.setImageResource(R.mipmap.tiara_three);
				switch (pin.getTiara_star()) {
					case 1:
						iv.setImageResource(R.mipmap.tiara_one);
						break;
					case 2:
						iv.setImageResource(R.mipmap.tiara_two);
						break;
					case 3:
						iv.setImageResource(R.mipmap.tiara_three);
						break;
					case 4:
						iv.setImageResource(R.mipmap.tiara_four);
						break;
					case 5:
						iv.setImageResource(R.mipmap.tiara_five);
						break;
				}
				tlv.addView(iv,lParams);
			}
			
			if(pin.getDiamond()>0){
				ImageView iv = new ImageView(context);
				switch (pin.getDiamond()) {
					case 1:
						iv.setImageResource(R.mipmap.diamond_one);
						break;
					case 2:
						iv.setImageResource(R.mipmap.diamond_two);
						break;
					case 3:
						iv.setImageResource(R.mipmap.diamond_three);
						break;
					case 4:
						iv.setImageResource(R.mipmap.diamond_four);
						break;
					case 5:
						iv.setImageResource(R.mipmap.diamond_five);
						break;
				}
				tlv.addView(iv,lParams);
			}	
		}
		
		addView(tlv, tParams);
	}
	
	public void notifyDataSetChanged(){
		removeAllViews();
		setView();
	}
	public void setData(Pin_Rank pin,String rankstr){
		this.rankstr = rankstr;
		this.pin = pin;
		notifyDataSetChanged();
	}
	
	/**
	 * Only stores the size; it takes effect on the next setData or notifyDataSetChanged.
	 */
	public void setTextSize(float size){
		this.textSize = size;
	}
	
}
