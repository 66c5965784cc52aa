/*
 * A bar of up to four tappable items, each a text and an icon, that acts as a single-choice toggle
 * group. Every item container sends its clicks to onClick, which flips that item's text selected
 * flag and then calls updateSelection. updateSelection clears all four items and marks only the
 * clicked one, and the result goes to the one ChooseChangeListener method matching that item.
 * Callers can also drive items one to three directly through the reset, mark and select methods.
 * Other setters change texts, visible item count, background, content height and line visibility.
 */
package com.norreza.employer.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.DensityUtil;

import io.rong.imkit.R;

public class HeadSelectorView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * 组件根view
	 */
	private View rootView;
	
	/**
	 * 整体所有view容器
	 */
	private LinearLayout bgLayout;
	
	/**
	 * 选择bar中上部分具体显示view所在容器
	 */
	private LinearLayout contentLayout;

	/**
	 * 选择bar中第一部分容器
	 */
	private LinearLayout oneLayout;
	
	/**
	 * 第一部分显示文本
	 */
	private TextView oneText;

	/**
	 * 第一部分显示图片
	 */
	private ImageView oneImage;

	/**
	 * 选择bar中第二部分容器
	 */
	private LinearLayout twoLayout;

	/**
	 * 第二部分显示文本
	 */
	private TextView twoText;

	/**
	 * 第二部分显示图片
	 */
	private ImageView twoImage;

	/**
	 * 选择bar中第三部分容器
	 */
	private LinearLayout threeLayout;

	/**
	 * 第三部分显示文本
	 */
	private TextView threeText;

	/**
	 * 第三部分显示图片
	 */
	private ImageView threeImage;



	/**
	 * 选择bar中第四部分容器
	 */
	private LinearLayout fourLayout;

	/**
	 * 第四部分显示文本
	 */
	private TextView fourText;

	/**
	 * 第四部分显示图片
	 */
	private ImageView fourImage;

	/**
	 * Its visibility is set only by setViewLineVisibility.
	 */
	private View lineView;
	
	/**
	 * 选择发生改变监听
	 */
	private ChooseChangeListener changeListener;
	/**
	 * Normal is the unselected icon and selected is the toggled-on icon. The red icon is used only
	 * by the mark methods.
	 */
	private int selectedImageRes = R.drawable.head_select_edit;
	private int normalImageRes = R.drawable.head_select_normal;
	private int redImageRes = R.drawable.head_select_edit_red;
	/**
	 * 上下文
	 */
	private Context context;

	public HeadSelectorView(Context context) {
		this(context, null);
	}

	public HeadSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so initView runs exactly once whether the view is
	 * built in code or from XML.
	 */
	public HeadSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化布局
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent, so the root's own layout_ attributes are not applied. The
		// addView below gives it this LinearLayout's default params instead.
		rootView  = LayoutInflater.from(context).inflate(
				R.layout.yp_view_head_select, null);
		bgLayout=(LinearLayout) rootView.findViewById(R.id.ll_bg);
		contentLayout=(LinearLayout) rootView.findViewById(R.id.ll_content);
		oneLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_one);
		oneText = (TextView) rootView.findViewById(R.id.tv_text_one);
		oneImage = (ImageView) rootView.findViewById(R.id.iv_image_one);

		twoLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_two);
		twoText = (TextView) rootView.findViewById(R.id.tv_text_two);
		twoImage = (ImageView) rootView.findViewById(R.id.iv_image_two);

		threeLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_three);
		threeText = (TextView) rootView.findViewById(R.id.tv_text_three);
		threeImage = (ImageView) rootView.findViewById(R.id.iv_image_three);
		fourLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_four);
		fourText = (TextView) rootView.findViewById(R.id.tv_text_four);
		fourImage = (ImageView) rootView.findViewById(R.id.iv_image_four);
		lineView=rootView.findViewById(R.id.v_line);
		// All four containers share this object as listener; onClick tells them apart by view id.
		oneLayout.setOnClickListener(this);
		twoLayout.setOnClickListener(this);
		threeLayout.setOnClickListener(this);
		fourLayout.setOnClickListener(this);
		this.addView(rootView);
	}

	/**
	 * Clears every item's selected flag and icon before applying the new state, so at most one
	 * item is selected afterwards. The isSelected value was read before this call, so clearing the
	 * text here does not lose it. Example: with item two selected, a tap on item one passes true,
	 * clears two and selects one. Text colors are not touched here.
	 */
	private void updateSelection(ImageView image, TextView text, boolean isSelected) {
		oneImage.setImageResource(normalImageRes);
		twoImage.setImageResource(normalImageRes);
		threeImage.setImageResource(normalImageRes);
		fourImage.setImageResource(normalImageRes);
		oneText.setSelected(false);
		twoText.setSelected(false);
		threeText.setSelected(false);
		fourText.setSelected(false);
		if(isSelected) {
			text.setSelected(isSelected);
			image.setImageResource(selectedImageRes);
		}
	}

	/**
	 * Restores item one to its default look: flag false, normal icon, base text color.
	 */
	public void resetOneItem() {
		oneText.setSelected(false);
		oneText.setTextColor(Color.parseColor("#323232"));
		oneImage.setImageResource(normalImageRes);
	}

	/**
	 * Highlights item one without selecting it. The flag stays false, so the next tap on it in
	 * onClick toggles it to selected.
	 */
	public void markOneItem() {
		oneText.setSelected(false);
		oneText.setTextColor(Color.parseColor("#F74D4D"));
		oneImage.setImageResource(redImageRes);
	}

	/**
	 * Fully selects item one. The flag is true, so the next tap on it in onClick toggles it off.
	 */
	public void selectOneItem() {
		oneText.setSelected(true);
		oneText.setTextColor(Color.parseColor("#F74D4D"));
		oneImage.setImageResource(selectedImageRes);
	}

	/**
	 * Same as resetOneItem, for item three.
	 */
	public void resetThreeItem() {
		threeText.setSelected(false);
		threeText.setTextColor(Color.parseColor("#323232"));
		threeImage.setImageResource(normalImageRes);
	}

	/**
	 * Same as markOneItem, for item three.
	 */
	public void markThreeItem() {
		threeText.setSelected(false);
		threeText.setTextColor(Color.parseColor("#F74D4D"));
		threeImage.setImageResource(redImageRes);
	}

	/**
	 * Same as selectOneItem, for item three.
	 */
	public void selectThreeItem() {
		threeText.setSelected(true);
		threeText.setTextColor(Color.parseColor("#F74D4D"));
		threeImage.setImageResource(selectedImageRes);
	}

	/**
	 * Same as resetOneItem, for item two.
	 */
	public void resetTwoItem() {
		twoText.setSelected(false);
		twoText.setTextColor(Color.parseColor("#323232"));
		twoImage.setImageResource(normalImageRes);
	}

	/**
	 * Same as markOneItem, for item two.
	 */
	public void markTwoItem() {
		twoText.setSelected(false);
		twoText.setTextColor(Color.parseColor("#F74D4D"));
		twoImage.setImageResource(redImageRes);
	}

	/**
	 * Same as selectOneItem, for item two.
	 */
	public void selectTwoItem() {
		twoText.setSelected(true);
		twoText.setTextColor(Color.parseColor("#F74D4D"));
		twoImage.setImageResource(selectedImageRes);
	}

	@Override
	public void onClick(View v) {
		// Each case inverts the tapped item's flag, normalises the group, then reports the new
		// state. Example: item two selected, tap item one: only changeOne(true) is called;
		// onTwoChanged is not called although item two was cleared. Tapping item one again gives
		// changeOne(false) and leaves nothing selected.
		switch (v.getId()) {
		case R.id.ll_item_one:
			if (oneText.isSelected()) {
				oneText.setSelected(false);
			}else {
				oneText.setSelected(true);
			}


			updateSelection(oneImage, oneText, oneText.isSelected());

			if (changeListener != null) {
				changeListener.changeOne(oneText.isSelected());
			}
			break;
		case R.id.ll_item_two:
			if (twoText.isSelected()) {
				twoText.setSelected(false);
			}
			else {
				twoText.setSelected(true);
			}
			updateSelection(twoImage, twoText, twoText.isSelected());

			if (changeListener != null) {
				changeListener.onTwoChanged(twoText.isSelected());
			}
			break;
		case R.id.ll_item_three:
			if (threeText.isSelected()) {
                threeText.setSelected(false);
			}else {
				threeText.setSelected(true);
			}
			updateSelection(threeImage, threeText, threeText.isSelected());

			if (changeListener != null) {
				changeListener.onThreeChanged(threeText.isSelected());
			}
			break;

		case R.id.ll_item_four:
			if (fourText.isSelected()) {
                fourText.setSelected(false);
			}else {
                fourText.setSelected(true);
			}
			updateSelection(fourImage, fourText, fourText.isSelected());
			if(changeListener != null) {
				changeListener.onFourChanged(fourText.isSelected());
			}
			break;
		}
	}
	/**
	 * Each method receives the tapped item's new selected state. Only onClick calls them, never
	 * the reset, mark or select methods.
	 */
	public interface ChooseChangeListener {
		void onTwoChanged(boolean isChecked);

        void onThreeChanged(boolean isChecked);

        void onFourChanged(boolean isChecked);

		void changeOne(boolean selected);
	}

	public void setAllviewBgColor(int color){
		bgLayout.setBackgroundColor(color);
	}
	
	/**
	 * Shows the first number items and hides the rest with GONE, so they take no space. For
	 * example, 2 shows items one and two. Values outside 1 to 4 leave visibility unchanged.
	 */
	public void setChooseButtonShowNumber(int number){
		switch (number) {
		case 1:
			oneLayout.setVisibility(VISIBLE);
			twoLayout.setVisibility(GONE);
			threeLayout.setVisibility(GONE);
			fourLayout.setVisibility(GONE);
			break;
		case 2:
			oneLayout.setVisibility(VISIBLE);
			twoLayout.setVisibility(VISIBLE);
			threeLayout.setVisibility(GONE);
			fourLayout.setVisibility(GONE);
			break;
		case 3:
			oneLayout.setVisibility(VISIBLE);
			twoLayout.setVisibility(VISIBLE);
			threeLayout.setVisibility(VISIBLE);
			fourLayout.setVisibility(GONE);
			break;
		case 4:
			oneLayout.setVisibility(VISIBLE);
			twoLayout.setVisibility(VISIBLE);
			threeLayout.setVisibility(VISIBLE);
			fourLayout.setVisibility(VISIBLE);
			break;
		}
	}
	
	/**
	 * contentHeight is in dp and converted to pixels. The cast requires contentLayout's parent in
	 * the inflated layout to be a LinearLayout.
	 */
	public void setContentHeight(int contentHeight){
		LinearLayout.LayoutParams params = (LayoutParams) contentLayout
				.getLayoutParams();
		params.height =DensityUtil.dp2px(context, contentHeight);
	}
	
	public void setFourText(String fourText) {
		this.fourText.setText(fourText);
	}

	public void setOnChooseChangeListener(ChooseChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	public void setOneText(String oneText) {
		this.oneText.setText(oneText);
	}
	public void setThreeText(String threeText) {
		this.threeText.setText(threeText);
	}
	/**
	 * Applies to all four texts at once. A later reset, mark or select call overwrites its own
	 * item's color again.
	 */
	public void setTvTextColor(int color) {
		this.oneText.setTextColor(color);
		this.twoText.setTextColor(color);
		this.threeText.setTextColor(color);
		this.fourText.setTextColor(color);
	}
	/**
	 * 设置四个文本的字体大小
	 * @param tvTextSize:字体大小
	 */
	public void setTvTextSize(int tvTextSize) {
		// TextView.setTextSize(float) treats the value as scaled pixels (sp).
		this.oneText.setTextSize(tvTextSize);
		this.twoText.setTextSize(tvTextSize);
		this.threeText.setTextSize(tvTextSize);
		this.fourText.setTextSize(tvTextSize);
	}
	public void setTwoText(String twoText) {
		this.twoText.setText(twoText);
	}

	/**
	 * false uses INVISIBLE rather than GONE, so the line still keeps its space in the layout.
	 */
	public void setViewLineVisibility(boolean flag){
		lineView.setVisibility(flag?VISIBLE:INVISIBLE);
	}



}
