/*
 * Draws the list's footer row in one of four states by switching between a progress-and-text
 * layout and an end-of-list layout. The label strings are static, so all footers share them: each
 * construction reloads three of them from resources, and setNoMoreMsg replaces the end-of-list
 * text for every footer. hide and show collapse or restore the row's height rather than removing
 * it.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class WkListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 1;
	public final static int STATE_NODATA = 2;
	public final static int STATE_NOMORE = 3;

	private LinearLayout container;
	private LinearLayout wk_footer_progress_layout;
	private View progress_pb;
	private TextView stateText_tv;
	private LinearLayout wk_footer_nomore_layout;
	private TextView wk_footer_nomore_tip;
	/**
	 * Starts as loading so that the setState(STATE_NORMAL) call in initView is not skipped by the
	 * same-state check.
	 */
	private int state = STATE_LOADING;

	private static String TEXT_NORMAL = "点击加载更多";
	private static String TEXT_LOADING = "正在加载";
	private static String TEXT_NODATA = "暂无数据";
	public static String TEXT_NOMORE = "别拉了，人家是有底线的";

	public WkListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public WkListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The inflated layout is added with LinearLayout params, which the casts in hide, show and
		// the margin methods depend on.
		container = (LinearLayout) View.inflate(context, R.layout.layout_wklistview_footer, null);
		addView(container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		wk_footer_progress_layout = (LinearLayout)container.findViewById(R.id.wk_footer_progress_layout);
		progress_pb = container.findViewById(R.id.wk_footer_progress);
		stateText_tv = (TextView) container.findViewById(R.id.wk_footer_tip);

		wk_footer_nomore_layout = (LinearLayout)container.findViewById(R.id.wk_footer_nomore_layout);
		wk_footer_nomore_tip = (TextView)container.findViewById(R.id.wk_footer_nomore_tip);

		TEXT_NORMAL = getResources().getString(R.string.lib_normal);
		TEXT_LOADING = getResources().getString(R.string.lib_loading);
		TEXT_NODATA = getResources().getString(R.string.lib_load_no_data);
		setState(STATE_NORMAL);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// A zero height keeps the row in the list while it takes no space.
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	public void setBackground(int color) {
		container.setBackgroundColor(color);
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored; zero is applied.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.bottomMargin = height;
		container.setLayoutParams(lp);
	}

	public void setNoMoreMsg(String msg) {
		TEXT_NOMORE = msg;
	}

	public void setState(int state) {
		// Returns at once when the state is unchanged, so labels changed since then are not
		// reapplied until the state changes.
		if (this.state==state){
			return;
		}
		// Values other than the four constants change no view but are still stored as the current
		// state.
		switch (state) {
			case STATE_NORMAL:
				wk_footer_progress_layout.setVisibility(View.VISIBLE);
				wk_footer_nomore_layout.setVisibility(View.GONE);
				progress_pb.setVisibility(View.GONE);
				stateText_tv.setText(TEXT_NORMAL);
				break;
			case STATE_LOADING:
				wk_footer_progress_layout.setVisibility(View.VISIBLE);
				wk_footer_nomore_layout.setVisibility(View.GONE);
				progress_pb.setVisibility(View.VISIBLE);
				stateText_tv.setText(TEXT_LOADING);
				break;
			case STATE_NODATA:
				wk_footer_progress_layout.setVisibility(View.VISIBLE);
				wk_footer_nomore_layout.setVisibility(View.GONE);
				progress_pb.setVisibility(View.GONE);
				stateText_tv.setText(TEXT_NODATA);
				break;
			case STATE_NOMORE:
				// Only this state leaves the progress bar's visibility as it is, since its whole
				// layout is hidden.
				wk_footer_progress_layout.setVisibility(View.GONE);
				wk_footer_nomore_layout.setVisibility(View.VISIBLE);
				wk_footer_nomore_tip.setText(TEXT_NOMORE);
				break;
		}
		this.state = state;
	}

	public void show() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}
}
