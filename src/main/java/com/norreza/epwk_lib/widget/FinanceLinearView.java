/*
 * Builds a vertical grid of finance names, two per row. It places them as TextViews separated by
 * divider lines and tracks which one is highlighted. setLinstener must supply the container width
 * before setData, because cell widths come from it. A tap colors the tapped item and restores the
 * previous one, then reports its index to OnFinanceClick. checkItem routes through the same click
 * path to select an item from code.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceLinearView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private int width;
	private OnFinanceClick linstener;
	/**
	 * Index of the highlighted item, or -1 for none. Each item's index is also stored as its view
	 * tag, which lets findViewWithTag find it again.
	 */
	private int olds = -1;
	private int news = -1;

	List<TextView> itemContainer;

	public FinanceLinearView(Context context) {
		super(context);
		init(context);
	}

	public FinanceLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public FinanceLinearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		itemContainer = new ArrayList<TextView>();
		this.setOrientation(LinearLayout.VERTICAL);
	}

	private void setView(ArrayList<Finance_Search> list) {
		removeAllViews();
		int size = list.size();
		// Two cells share the width, each one pixel narrower. For example, width 720 gives cells
		// of 359 px.
		int cellWidth = (width / 2) - 1;
		int cellHeight = DensityUtil.dp2px(context, 51);
		LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams cellParams = new LayoutParams(cellWidth, cellHeight);
		cellParams.gravity = Gravity.CENTER;
		LayoutParams dividerParams = new LayoutParams(DensityUtil.dp2px(context, 1), LayoutParams.MATCH_PARENT);
		LayoutParams rowLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 0.5f));
		LinearLayout layout = null;
		View v;
		for (int i = 0; i < size; i++) {
			// Each even index starts a new row with its cell and a vertical divider. If it is the
			// last item, a white filler cell completes the row. Each odd index fills the second
			// cell of the current row and then adds a horizontal line below that row.
			if (i % 2 == 0) {
				if (i == (size - 1)) {
					layout= new LinearLayout(context);
					layout.setOrientation(HORIZONTAL);
					layout.setGravity(Gravity.CENTER_VERTICAL);

					layout.addView(getTextView(list.get(i), i), cellParams);
					layout.addView(getLineView(), dividerParams);
					v = new View(context);
					v.setBackgroundResource(R.color.white);
					layout.addView(v, cellParams);
				} else {
					layout = new LinearLayout(context);
					layout.setOrientation(HORIZONTAL);
					layout.setGravity(Gravity.CENTER_VERTICAL);
					layout.addView(getTextView(list.get(i), i), cellParams);
					layout.addView(getLineView(), dividerParams);
				}
				addView(layout, rowParams);
			} else {
				layout.addView(getTextView(list.get(i), i), cellParams);
				addView(getLineView(), rowLineParams);
			}
		}
	}

	private TextView getTextView(Finance_Search finance, int i) {
		TextView mTextView = new TextView(context);
		mTextView.setText(finance.getFinance_name());
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTag(i);
		mTextView.setOnClickListener(this);
		mTextView.setSingleLine(true);
		mTextView.setTextColor(getResources().getColor(R.color.album_list_text_color));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_m));
		mTextView.setBackgroundResource(R.color.white);
		// Items are recorded in creation order, so their list position equals their tag index.
		// checkItem depends on this.
		itemContainer.add(mTextView);
		return mTextView;
	}


	private View getLineView() {
		View v = new View(context);
		v.setBackgroundResource(R.color.uc_line);
		return v;
	}

	public void setLinstener(OnFinanceClick linstener,int width) {
		this.width = width;
		this.linstener = linstener;
	}

	public void setData(ArrayList<Finance_Search> list){
		notifyDataSetChanged(list);
	}

	public void notifyDataSetChanged(ArrayList<Finance_Search> list) {
		removeAllViews();
		itemContainer.clear();
		// The highlight is reset because the old views were just removed. Any later lookup by an
		// old tag would fail.
		olds = -1;
		if(list != null)
			setView(list);
	}

	@Override
	public void onClick(View v) {
		// Nothing happens, not even highlighting, until a listener is set.
		if(linstener != null) {
			news = (Integer)v.getTag();
			((TextView) v).setTextColor(context.getResources().getColor(R.color.title_color));
			// The previous item is restored only when it differs from this one, so tapping the
			// same item twice leaves it highlighted.
			if(olds != -1&&olds != news) {
				TextView tv = (TextView)findViewWithTag(olds);
				tv.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
			}
			olds = (Integer)v.getTag();
			linstener.onFinanceClick((Integer) v.getTag());
		}
	}

	public void clean() {
		// Restores the highlighted item's default color but leaves olds unchanged.
		if(olds > -1) {
			TextView tv = (TextView)findViewWithTag(olds);
			tv.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
		}
	}
	public interface OnFinanceClick{
		void onFinanceClick(int position);
	}

	/**
	 * Indexes past the end are ignored. Valid indexes go through onClick, so they highlight and
	 * notify exactly as a tap would.
	 */
	public void checkItem(int index) {
		if(index >= itemContainer.size()) {
			return;
		}
		this.onClick(itemContainer.get(index));
	}
}
