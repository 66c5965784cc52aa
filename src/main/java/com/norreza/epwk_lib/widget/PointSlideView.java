/*
 * Wraps a SlideView pager in a FrameLayout and overlays a 30dp bar of 7dp dots along its bottom,
 * one dot per image. The pager reports page changes and item clicks back to this view.
 * onPageSelected moves the selected state from the previous dot to the new one, and clicks are
 * forwarded to the PointSlideViewClickListener. The pointViews list and the children of pointBar
 * are kept in the same order, so index i refers to the same page in the pager, the list and the
 * bar, and remove relies on this.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ImageData;

import java.util.ArrayList;

public class PointSlideView extends FrameLayout implements ViewPager.OnPageChangeListener,SlideView.SlideViewItemClickListener{
	private Context context;
	private SlideView slideView;
	private LinearLayout pointBar;
	private ArrayList<View> pointViews;
	private FrameLayout.LayoutParams pointBarLp;
	private int linearBg = 0x44000000;
	/**
	 * Last page index reported by onPageSelected; remove treats it as the page to delete.
	 */
	private int position;
	/**
	 * Index of the dot currently marked selected, so only two dots change state on each page
	 * switch.
	 */
	private int oldPoint = 0;
	private boolean isCanMove = false;
	private PointSlideViewClickListener listener;
	public PointSlideView(Context context) {
		this(context, null);
	}

	public PointSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public PointSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}

	/**
	 * Appends an unselected dot with a 5dp left gap; unlike creatPoint, it never marks a first dot
	 * as selected.
	 */
	private View addPoint(){
		View v = new View(context);
		v.setBackgroundResource(R.drawable.point_slideview_color);
		pointBar.addView(v);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.width = dpToPx(7);
		lp.height = dpToPx(7);
		lp.leftMargin = dpToPx(5f);
		v.setLayoutParams(lp);
		return v;
	}
	
	/**
	 * The first dot gets no left margin and starts selected, which matches oldPoint being reset to
	 * 0 in setDatas.
	 */
	private View creatPoint(int i){
		View v = new View(context);
		v.setBackgroundResource(R.drawable.point_slideview_color);
		pointBar.addView(v);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.width = dpToPx(7);
		lp.height = dpToPx(7);
		if(i!=0){
			lp.leftMargin = dpToPx(5f);
		}else{
			v.setSelected(true);
		}
		v.setLayoutParams(lp);
		return v;
	}
	
	/**
	 * Rounds to the nearest pixel: 7dp at density 2.0 gives 14.5, truncated to 14; at density 1.5
	 * it gives 10.5 + 0.5, so 11.
	 */
	private int dpToPx(float inputDpValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int ret = (int) (inputDpValue * metrics.density + 0.5f);
		return ret;
	}
	
	private void init(Context context,AttributeSet attrs){
		this.context = context;
		slideView = new SlideView(context, attrs);
		pointBar = new LinearLayout(context);
		pointBar.setOrientation(LinearLayout.HORIZONTAL);
		pointBar.setGravity(Gravity.CENTER);

		addView(slideView);
		addView(pointBar);
		slideView.setOnPageChangeListener(this);
		slideView.setOnSlideViewItemClick(this);
		// The FrameLayout params exist only after addView, so they are read here and kept for
		// setPointBarHeight to reuse.
		pointBarLp = (android.widget.FrameLayout.LayoutParams) pointBar.getLayoutParams();
		pointBarLp.height = dpToPx(30);
		pointBarLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		pointBarLp.gravity = Gravity.BOTTOM;
		pointBar.setLayoutParams(pointBarLp);
		pointViews = new ArrayList<>();
	}
	
	public void addDatas(ArrayList<ImageData> imgDatas){
		if(imgDatas!=null){
			if(imgDatas.size()>0){
				isCanMove = true;
				for (int i = 0; i < imgDatas.size(); i++) {
					pointViews.add(addPoint());
				}
			}
			slideView.addImageDatas(imgDatas);
		}
	}
	public int getPosition() {
		return position;
	}

	@Override
	public void itemClick(int i) {
		if(null!=listener) listener.slideViewClick(i);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int selected) {
		position = selected;
		// isCanMove stays false until data with at least one image is set, which keeps dot lookups
		// off the empty list before then.
		if(isCanMove&&oldPoint!= selected){
			pointViews.get(oldPoint).setSelected(false);
			pointViews.get(selected).setSelected(true);
			oldPoint = selected;
		}
		
	}
	public void play(){
		slideView.play();
	}
	public void remove(){
		if(pointViews.size()==1){
			pointBar.removeAllViews();
			pointViews.clear();
			slideView.clearImageData();
		}else if(pointViews.size()>1){
			// Removes the current page from the slide view, bar and list at the same index, then
			// selects whatever now sits at that index, or the new last page if the last was removed.
			slideView.removeImageData(position);
			pointBar.removeViewAt(position);
			pointViews.remove(position);
			// Example: with 3 pages and position 2, the list shrinks to 2 after removal, so
			// position becomes 1.
			if(position>=pointViews.size()){
				position = pointViews.size()-1;
			}
			oldPoint = position;
			pointViews.get(position).setSelected(true);
			slideView.setCurrentItem(position);
		}
	}
	
	/**
	 * Clears the bar and the list and rebuilds one dot per image, so unlike addDatas it replaces
	 * the dots rather than appending to them.
	 */
	public void setDatas(ArrayList<ImageData> datas){
		pointBar.removeAllViews();
		pointViews.clear();
		oldPoint = 0;
		if(datas!=null){
			if(datas.size()>0){
				isCanMove = true;
				for (int i = 0; i < datas.size(); i++) {
					pointViews.add(creatPoint(i));
				}
			}
			slideView.setImageDatas(datas);
		}
	}
	
	public void setOnPointSlideViewClickListener(PointSlideViewClickListener listener){
		this.listener = listener;
	}
	public void setPointBarHeight(float height){
		pointBarLp.height = dpToPx(height);
		pointBarLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		pointBar.setLayoutParams(pointBarLp);
	}
	
	public void stop(){
		slideView.stop();
	}
	@Override
	public void urlsSize(int i) {
		// Hides the dot bar when the pager reports one image or none.
		pointBar.setVisibility(i>1?VISIBLE:GONE);
	}
	public interface PointSlideViewClickListener{
		void slideViewClick(int i);
	}
}
