/*
 * Lays out a vertical grid of city tags, three per row, from a list of HistoryCity and reports a
 * tapped city's name and id to a CityClickListener. setCities (or its alias setData) clears the
 * view and rebuilds it through setView, which creates each tag with createCityView. Each tag
 * stores its name and id as view tags, and onClick reads them back.
 */
package com.norreza.employer.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.database.HistoryCity;
import com.norreza.epwk_lib.util.DensityUtil;

import java.util.List;

public class HotCityView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private CityClickListener listener;

	public HotCityView(Context context) {
		super(context);
		initView(context);
	}

	public HotCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public HotCityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The LengthFilter(4) also applies to setText, so at most four characters of the name are
	 * shown. The full name is kept in the tag_city_name tag, with the id in tag_city_id, for
	 * onClick.
	 */
	private TextView createCityView(HistoryCity city) {
		TextView tv_city = new TextView(context);
		InputFilter[] filters = { new InputFilter.LengthFilter(4) };
		tv_city.setFilters(filters);
		tv_city.setText(city.getName());
		tv_city.setGravity(Gravity.CENTER);
		tv_city.setTag(R.id.tag_city_name, city.getName());
		tv_city.setTag(R.id.tag_city_id, city.getCityId());
		tv_city.setOnClickListener(this);
		tv_city.setSingleLine(true);
		tv_city.setTextColor(getResources().getColor(R.color.font_color_dark));
		// COMPLEX_UNIT_PX matches getDimensionPixelSize, which already returns pixels, so the size
		// is not scaled a second time.
		tv_city.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources()
				.getDimensionPixelSize(R.dimen.font_normal_large));
		tv_city.setBackgroundResource(R.drawable.rectangle_bar_gray);
		tv_city.setPadding(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(
				context, 5), DensityUtil.dp2px(context, 15), DensityUtil
				.dp2px(context, 5));
		return tv_city;
	}

	private void initView(Context context) {
		this.context = context;
		this.setOrientation(VERTICAL);
	}

	private void setView(List<HistoryCity> datas) {
		this.removeAllViews();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int size = datas.size();
		LinearLayout chlidLl = null;

		// Every tag shares one params object: 90dp wide with 6dp top and bottom margins and 15dp
		// on the right.
		LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(
				DensityUtil.dp2px(context, 90), LayoutParams.WRAP_CONTENT);
		cityParams.setMargins(0, DensityUtil.dp2px(context, 6),
				DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 6));
		cityParams.gravity = Gravity.CENTER;
		// three cities per row
		for (int i = 0; i < size; i++) {
			// A new row starts at every index divisible by 3. For example, 7 cities give rows at i
			// = 0, 3 and 6, holding 3, 3 and 1 tags.
			if (i % 3 == 0) {
				chlidLl = new LinearLayout(context);
				chlidLl.setOrientation(HORIZONTAL);
				chlidLl.setGravity(Gravity.CENTER_VERTICAL);
				TextView tv_city = createCityView(datas.get(i));
				chlidLl.addView(tv_city, cityParams);
				this.addView(chlidLl, linearParams);
			} else {
				// chlidLl is set here because i = 0 always goes through the row-creating branch
				// first.
				TextView tv_city = createCityView(datas.get(i));
				chlidLl.addView(tv_city, cityParams);
			}
		}
	}

	public void setCities(List<HistoryCity> datas) {
		this.removeAllViews();
		// Null clears the grid and builds nothing.
		if (datas != null)
			setView(datas);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Reads back the tags set in createCityView; the Integer id is unboxed to int for the
			// callback.
			listener.onCityClick((String) v.getTag(R.id.tag_city_name),
					(Integer) v.getTag(R.id.tag_city_id));
		}
	}

	public void setData(List<HistoryCity> datas) {
		// Alias for setCities.
		setCities(datas);
	}

	public void setLinstener(CityClickListener listener) {
		this.listener = listener;

	}

	public interface CityClickListener {
		void onCityClick(String city, int cid);
	}
}
