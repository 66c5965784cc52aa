/*
 * Builds a horizontal star-rating row out of CheckBoxes drawn with a star background, with a gray
 * text label in front in the labelled variants. Each setData overload stores count and nowcount,
 * then a notifyDataSetChanged overload clears the children and rebuilds. In three of the four
 * overloads a nonzero nowcount gives a display row, whose leading stars are checked and which may
 * hold a half-star image, while zero gives an editable row of unchecked stars. Stars are looked up
 * again by their Integer tag through findViewWithTag, and a tap on an enabled star re-checks the
 * stars up to it and reports a position to the single OnEvaluateClickListener. The listener and
 * isEnable should be set before setData, because some builders read them only while building.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

/**
 * Children are created in code and every rebuild starts with removeAllViews, so tags and click
 * handlers from an earlier build go away with their views.
 */
public class EvaluateLinear extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept from the constructor for creating child views and for the DensityUtil.dp2px
	 * conversions.
	 */
	private Context context;
	/**
	 * Star count read by the setView builders. setView() makes count stars tagged 1 to count; the
	 * labelled setView variants make count-1 stars tagged 1 to count-1. The unlabeled and labelled
	 * click handlers also read it at tap time.
	 */
	private int count;
	/**
	 * Rating to display. It is compared exactly with 0, so any nonzero value, negative included,
	 * selects a display row in the overloads that test it.
	 */
	private double nowcount;
	/**
	 * Display builders test this while building, editable builders only when a star is tapped.
	 */
	private OnEvaluateClickListener listener;
	public interface Rank_Adapter {
		int getCount();
		View getView(int position, View convertView);
	}
	/**
	 * Uses the unlabeled builders; isEnable keeps whatever an earlier three-argument call stored.
	 */
	public void setData(int count, double nowcount) {
		this.count = count;
		this.nowcount = nowcount;
		notifyDataSetChanged(count);
	}
	public void setData(int tag, String name) {
		// For tag=5, count is 6 and five stars are built. nowcount is reset to 0, so the branch
		// below builds an editable row.
		this.count = tag+1;
		this.nowcount = 0;
		// The count passed down is 0.
		notifyDataSetChanged(name, 0);
	}
	/**
	 * Like the two-argument tag form, but each editable star also carries goods_id and category_id
	 * under keyed tags, so the view handed to the listener holds them.
	 */
	public void setData(int tag, String name,int goods_id, int category_id) {
		this.count = tag+1;
		this.nowcount = 0;
		notifyDataSetChanged(name, 0,goods_id,category_id);
	}
	/**
	 * A zero nowcount gives count-1 editable stars through setView(name); a nonzero one gives
	 * count display slots.
	 */
	public void setData(int count, double nowcount, String name) {
		this.count = count;
		this.nowcount = nowcount;
		notifyDataSetChanged(name, count);
	}
	/**
	 * isEnable goes straight to the builder and is not stored in the field, so later unlabeled
	 * rows are unaffected.
	 */
	public void setData(int count, double nowcount, String name,boolean isEnable) {
		this.count = count;
		this.nowcount = nowcount;
		notifyDataSetChanged(name, count,isEnable);
	}
	/**
	 * Read only by setView(); defaults to true. Once the three-argument setData stores false,
	 * later editable unlabeled rows stay disabled until it is set again.
	 */
	private boolean isEnable=true;
	public void setData(int count, double nowcount,boolean isEnable) {
		this.isEnable=isEnable;
		this.count = count;
		this.nowcount = nowcount;
		notifyDataSetChanged(count);
	}
	/**
	 * This overload does not test nowcount. A zero rating gives a labelled row of count unchecked
	 * stars: for i of 1 or more, 0 % i is 0, so no half image appears.
	 */
	public void notifyDataSetChanged(String name, int count, boolean isEnable) {
		removeAllViews();
		setView4Show(name,nowcount,count,isEnable);
	}
	/**
	 * The count parameter reaches only the display builder; setView(name, ...) reads the count
	 * field.
	 */
	public void notifyDataSetChanged(String name, int count,int goods_id, int category_id) {
		removeAllViews();
		if (nowcount != 0) {
			setView4Show(name,nowcount,count);
		} else {
			setView(name,goods_id,category_id);
		}
	}
	public void notifyDataSetChanged(String name, int count) {
		removeAllViews();
		if (nowcount != 0) {
			setView4Show(name,nowcount,count);
		} else {
			setView(name);
		}
	}
	/**
	 * isEnable matters only on the editable path; the display row disables every box regardless.
	 */
	public void notifyDataSetChanged(int count) {
		removeAllViews();
		if (nowcount != 0) {
			setView4Show(nowcount,count);
		} else {
			setView();
		}
	}

	/**
	 * The one-argument constructor chains to the two-argument one, so init runs once however the
	 * view is created.
	 */
	@SuppressLint("NewApi")
	public EvaluateLinear(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public EvaluateLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EvaluateLinear(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Each star is a 20dp CheckBox wrapped in its own vertical LinearLayout, which carries the 1dp
	 * outer margins. With isEnable false the boxes are disabled and get no handler.
	 */
	private void setView() {
		for (int i = 1; i < count + 1; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			LayoutParams cb_lp_l_check = new LayoutParams(
					DensityUtil.dp2px(context, 20),
					DensityUtil.dp2px(context, 20));
			cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 3), 0,
					DensityUtil.dp2px(context, 3), 0);
			CheckBox cb = new CheckBox(context);
			cb.setBackgroundResource(R.drawable.btn_star);
			cb.setTag(i);
			// A fully transparent ColorDrawable replaces the standard check mark, leaving the
			// btn_star background as the star's look.
			cb.setButtonDrawable(new ColorDrawable(0x00000000));
			cb.setChecked(false);
			cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
			cb_linear.addView(cb, cb_lp_l_check);
			addView(cb_linear, cb_lp_l);
			if (isEnable) {
				// CompoundButton toggles its checked state before calling OnClickListener, so
				// isChecked() below is the state after the tap.
				cb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CompoundButton box_click = (CompoundButton) v;
						// The position is the Integer tag set while building, passed as text to
						// TypeConversionUtil.stringToInteger.
						int position = TypeConversionUtil.stringToInteger(box_click.getTag()
								.toString());
						// Example with count 5: tapping unchecked star 3 checks 1 to 3, clears 4
						// and 5, and reports 3.
						if (box_click.isChecked()) {
							// findViewWithTag compares with equals, so the boxed loop index
							// matches the Integer tag, and this row has no other tagged children.
							for (int w = 1; w <= count; w++) {
								CheckBox box = (CheckBox) EvaluateLinear.this
										.findViewWithTag(w);

								if (w > position) {
									box.setChecked(false);
								} else {
									box.setChecked(true);
								}
							}
							// Star states are updated even without a listener; only the report is
							// skipped.
							if (listener == null) {
								return;
							}
							listener.OnEvaluateClickListener(box_click,
									position);
						} else {
							// Tapping a checked star unchecks it. With stars 1 to 4 on, tapping 2
							// clears 2 to 5, keeps 1, and reports 1.
							for (int q = position; q <= count; q++) {
								CheckBox box = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								box.setChecked(false);
							}
							for (int q = 1; q < position; q++) {
								CheckBox box = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								box.setChecked(true);
							}

							if (listener == null) {
								return;
							}
							listener.OnEvaluateClickListener(box_click,
									position - 1);
						}
					}
				});
			}else{
				cb.setEnabled(false);
			}
		}
	}

	/**
	 * Adds the label, then count-1 editable stars tagged 1 to count-1. Handlers are always
	 * attached and isEnable is not consulted. The label has no tag, so findViewWithTag only ever
	 * returns stars.
	 */
	private void setView(String starText) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_size_l));
		textView.setText(starText);
		LayoutParams text_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		text_lp.setMargins(DensityUtil.dp2px(context, 20), 0,
				DensityUtil.dp2px(context, 10), 0);
		text_lp.gravity = Gravity.CENTER_VERTICAL;
		addView(textView, text_lp);
		for (int i = 1; i < count; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			LayoutParams cb_lp_l_check = new LayoutParams(
					DensityUtil.dp2px(context, 20),
					DensityUtil.dp2px(context, 20));
			cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 3), 0,
					DensityUtil.dp2px(context, 3), 0);
			CheckBox cb = new CheckBox(context);
			cb.setBackgroundResource(R.drawable.btn_star);
			cb.setTag(i);
			cb.setButtonDrawable(new ColorDrawable(0x00000000));
			cb.setChecked(false);
			cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
			cb_linear.addView(cb, cb_lp_l_check);
			addView(cb_linear, cb_lp_l);
			cb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CompoundButton box_click = (CompoundButton) v;
					int position = TypeConversionUtil.stringToInteger(box_click.getTag()
							.toString());
					if (box_click.isChecked()) {
						// These bounds match the build loop's tags 1 to count-1. Tag count has no
						// view, and findViewWithTag would return null for it.
						for (int w = 1; w < count; w++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(w);

							if (w > position) {
								box.setChecked(false);
							} else {
								box.setChecked(true);
							}
						}
						if (listener == null) {
							return;
						}
						listener.OnEvaluateClickListener(box_click,
								position);
					} else {
						for (int q = position; q < count; q++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(q);
							box.setChecked(false);
						}
						for (int q = 1; q < position; q++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(q);
							box.setChecked(true);
						}

						if (listener == null) {
							return;
						}
						listener.OnEvaluateClickListener(box_click,
								position - 1);
					}
				}

			});
		}
	}

	/**
	 * Same row as setView(String), except that each box also stores goods_id and category_id.
	 */
	private void setView(String starText,int goods_id,int category_id) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_size_l));
		textView.setText(starText);
		LayoutParams text_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		text_lp.setMargins(DensityUtil.dp2px(context, 20), 0,
				DensityUtil.dp2px(context, 10), 0);
		text_lp.gravity = Gravity.CENTER_VERTICAL;
		addView(textView, text_lp);
		for (int i = 1; i < count; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			LayoutParams cb_lp_l_check = new LayoutParams(
					DensityUtil.dp2px(context, 20),
					DensityUtil.dp2px(context, 20));
			cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 3), 0,
					DensityUtil.dp2px(context, 3), 0);
			CheckBox cb = new CheckBox(context);
			cb.setBackgroundResource(R.drawable.btn_star);
			// setTag with a resource id keeps keyed tags apart from the plain tag, so getTag() and
			// the Integer lookup still see i.
			cb.setTag(i);
			cb.setTag(R.id.tag_second, goods_id);
			cb.setTag(R.id.tag_three, category_id);
			cb.setButtonDrawable(new ColorDrawable(0x00000000));
			cb.setChecked(false);
			cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
			cb_linear.addView(cb, cb_lp_l_check);
			addView(cb_linear, cb_lp_l);
			cb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CompoundButton box_click = (CompoundButton) v;
					int position = TypeConversionUtil.stringToInteger(box_click.getTag()
							.toString());
					// Same logic as setView(String): a tap on an unchecked star reports its
					// 1-based tag, and a tap on a checked star reports one less.
					if (box_click.isChecked()) {
						for (int w = 1; w < count; w++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(w);

							if (w > position) {
								box.setChecked(false);
							} else {
								box.setChecked(true);
							}
						}
						if (listener == null) {
							return;
						}
						listener.OnEvaluateClickListener(box_click,
								position);
					} else {
						for (int q = position; q < count; q++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(q);
							box.setChecked(false);
						}
						for (int q = 1; q < position; q++) {
							CheckBox box = (CheckBox) EvaluateLinear.this
									.findViewWithTag(q);
							box.setChecked(true);
						}

						if (listener == null) {
							return;
						}
						listener.OnEvaluateClickListener(box_click,
								position - 1);
					}
				}

			});
		}
	}

	/**
	 * This is a display-only row: showCount is the rating and slotCount the number of slots. Every
	 * box is disabled.
	 */
	private void setView4Show(double showCount, int slotCount) {
		// Slots are indexed from 0, so i < showCount checks the first whole-number-rounded-up
		// count of boxes. For 3.5 that is boxes 0 to 3, though slot 3 is replaced below.
		for (int i = 0; i < slotCount; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			// This is an exact comparison: only 0.5 itself takes the fixed-image branch.
			if (showCount != 0.5) {
				LayoutParams cb_lp_l_check = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 3), 0,
						DensityUtil.dp2px(context, 3), 0);
				CheckBox cb = new CheckBox(context);
				cb.setBackgroundResource(R.drawable.btn_star);
				cb.setButtonDrawable(new ColorDrawable(0x00000000));
				if (i < showCount) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
				cb.setEnabled(false);
				cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
				// At i 0 the double remainder is NaN, never 0.5. For 3.5 with 5 slots, i 1 gives
				// 0.5 but fails the next test. i 3 gives 0.5 and equals (int) 3.5, so slot 3
				// becomes the half image and its box is never added. The row reads checked 0 to 2,
				// half, unchecked 4.
				if (showCount % i == 0.5) {
					// Only the slot at the whole part of showCount is replaced. A 0.5 remainder at
					// any other index falls through to a normal box.
					if ((int) showCount == i) {
						ImageView eval = new ImageView(context);
						eval.setBackgroundResource(R.mipmap.half);
						LayoutParams star_lp_half = new LayoutParams(
								DensityUtil.dp2px(context, 20),
								DensityUtil.dp2px(context, 20));
						star_lp_half.gravity = Gravity.CENTER_VERTICAL;
						// The image goes straight into this row without a wrapper or margins,
						// taking the place of the skipped box.
						addView(eval, star_lp_half);

					} else {
						cb_linear.addView(cb, cb_lp_l_check);
						addView(cb_linear, cb_lp_l);

					}
				} else {
					cb_linear.addView(cb, cb_lp_l_check);
					addView(cb_linear, cb_lp_l);

				}
			} else {
				// a rating of exactly 0.5: one half star followed by gray stars
				ImageView eval = new ImageView(context);
				eval.setBackgroundResource(R.mipmap.half);
				LayoutParams star_lp_half = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				star_lp_half.setMargins(DensityUtil.dp2px(context, 1), 0,
						DensityUtil.dp2px(context, 1), 0);
				star_lp_half.gravity = Gravity.CENTER_VERTICAL;
				addView(eval, star_lp_half);
				ImageView eval_gray_1 = new ImageView(context);
				eval_gray_1.setBackgroundResource(R.mipmap.star_gray);
				// One LayoutParams object serves all five images, so changing it later changes
				// every one of them.
				addView(eval_gray_1, star_lp_half);
				ImageView eval_gray_2 = new ImageView(context);
				eval_gray_2.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_2, star_lp_half);
				ImageView eval_gray_3 = new ImageView(context);
				eval_gray_3.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_3, star_lp_half);
				ImageView eval_gray_4 = new ImageView(context);
				eval_gray_4.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_4, star_lp_half);
				// The break ends the loop after the first pass, so exactly five images are drawn
				// whatever slotCount is.
				break;
			}
		}
	}

	/**
	 * This is a labelled display row with slots tagged 0 to slotCount-1. Its stars react to taps
	 * only when a listener was set before building.
	 */
	private void setView4Show(String starText, double showCount, int slotCount) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_size_l));
		textView.setText(starText);
		LayoutParams text_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		text_lp.setMargins(DensityUtil.dp2px(context, 20), 0,
				DensityUtil.dp2px(context, 0), 0);
		text_lp.gravity = Gravity.CENTER_VERTICAL;
		addView(textView, text_lp);
		for (int i = 0; i < slotCount; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			if (showCount != 0.5) {
				LayoutParams cb_lp_l_check = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 0), 0,
						DensityUtil.dp2px(context, 6), 0);
				CheckBox cb = new CheckBox(context);
				cb.setBackgroundResource(R.drawable.btn_star);
				cb.setButtonDrawable(new ColorDrawable(0x00000000));
				// Tags start at 0 here, so the listener gets a 0-based index, unlike the 1-based
				// tags of the editable rows.
				cb.setTag(i);
				if (i < showCount) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
				// The listener is read once, now. One set afterwards leaves these boxes disabled
				// until the row is rebuilt.
				if (listener == null) {
					cb.setEnabled(false);
				}
				cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
				// The half image is chosen as in the display-only row, but here the box is still
				// added after it and hidden with GONE, so it stays findable by tag.
				if (showCount % i == 0.5) {
					if ((int) showCount == i) {
						ImageView eval = new ImageView(context);
						eval.setBackgroundResource(R.mipmap.half);
						LayoutParams star_lp_half = new LayoutParams(
								DensityUtil.dp2px(context, 20),
								DensityUtil.dp2px(context, 20));
						star_lp_half.gravity = Gravity.CENTER_VERTICAL;
						addView(eval, star_lp_half);
						cb_linear.setVisibility(View.GONE);
					}
				}
				// Added after any half image, so the hidden slot follows the image in child order.
				// Taps change only checkbox states; the half image and the hidden box stay as
				// built.
				cb_linear.addView(cb, cb_lp_l_check);
				addView(cb_linear, cb_lp_l);
				// The handler captures the slotCount parameter, so its loops use the size from
				// build time rather than the count field.
				cb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CompoundButton box = (CompoundButton) v;
						int position = TypeConversionUtil.stringToInteger((box.getTag())
								.toString());

						// With 5 slots, tapping unchecked star 3 checks 0 to 3, clears 4, and
						// reports 3. Star 0 is forced on in every pass, so it stays lit after any
						// tap.
						if (box.isChecked()) {
							for (int q = 0; q < slotCount; q++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								if (q <= position) {
									cb.setChecked(true);
								} else {
									cb.setChecked(false);
								}
								if (q == 0) {
									cb.setChecked(true);
								}
							}
							if (listener == null) {
								return;
							}
							listener.OnEvaluateClickListener(box, position);
						} else {
							for (int q = position; q < slotCount; q++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								if (q == 0) {
									cb.setChecked(true);
								} else {
									cb.setChecked(false);
								}
							}
							for (int w = 0; w < position; w++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(w);
								cb.setChecked(true);
							}
							if (listener == null) {
								return;
							}
							// Re-tapping a checked star clears it and reports one less. Tapping
							// star 2 leaves 0 and 1 on and reports 1. Star 0 is re-checked above
							// and reports 0.
							listener.OnEvaluateClickListener(box, Math.max(position - 1, 0));
						}
					}

				});
			} else {
				// a rating of exactly 0.5: one half star followed by gray stars
				ImageView eval = new ImageView(context);
				eval.setBackgroundResource(R.mipmap.half);
				LayoutParams star_lp_half = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				star_lp_half.setMargins(DensityUtil.dp2px(context, 1), 0,
						DensityUtil.dp2px(context, 1), 0);
				star_lp_half.gravity = Gravity.CENTER_VERTICAL;
				addView(eval, star_lp_half);
				ImageView eval_gray_1 = new ImageView(context);
				eval_gray_1.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_1, star_lp_half);
				ImageView eval_gray_2 = new ImageView(context);
				eval_gray_2.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_2, star_lp_half);
				ImageView eval_gray_3 = new ImageView(context);
				eval_gray_3.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_3, star_lp_half);
				ImageView eval_gray_4 = new ImageView(context);
				eval_gray_4.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_4, star_lp_half);
				if (slotCount > 5) {
					ImageView eval_gray_5 = new ImageView(context);
					eval_gray_5.setBackgroundResource(R.mipmap.star_gray);
					addView(eval_gray_5, star_lp_half);
				}
				// The break ends the loop, so five images are drawn, or six when slotCount is
				// above five.
				break;
			}
		}
	}

	/**
	 * This is the same as the labelled display row except that isEnable false disables the stars,
	 * and except for the unchecking branch of the click handler.
	 */
	private void setView4Show(String starText, double showCount, int slotCount,boolean isEnable) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.gray));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_size_l));
		textView.setText(starText);
		LayoutParams text_lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		text_lp.setMargins(DensityUtil.dp2px(context, 20), 0,
				DensityUtil.dp2px(context, 0), 0);
		text_lp.gravity = Gravity.CENTER_VERTICAL;
		addView(textView, text_lp);
		for (int i = 0; i < slotCount; i++) {
			LinearLayout cb_linear = new LinearLayout(context);
			cb_linear.setOrientation(LinearLayout.VERTICAL);
			cb_linear.setGravity(Gravity.CENTER);
			LayoutParams cb_lp_l = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cb_lp_l.setMargins(DensityUtil.dp2px(context, 1), 0,
					DensityUtil.dp2px(context, 1), 0);
			cb_lp_l.gravity = Gravity.CENTER_VERTICAL;
			if (showCount != 0.5) {
				LayoutParams cb_lp_l_check = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				cb_lp_l_check.setMargins(DensityUtil.dp2px(context, 0), 0,
						DensityUtil.dp2px(context, 6), 0);
				CheckBox cb = new CheckBox(context);
				cb.setBackgroundResource(R.drawable.btn_star);
				cb.setButtonDrawable(new ColorDrawable(0x00000000));
				cb.setTag(i);
				if (i < showCount) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
				// The isEnable parameter shadows the field, so the stored field plays no part in
				// this row.
				if (listener == null || !isEnable) {
					cb.setEnabled(false);
				}
				cb_lp_l_check.gravity = Gravity.CENTER_VERTICAL;
				if (showCount % i == 0.5) {
					if ((int) showCount == i) {
						ImageView eval = new ImageView(context);
						eval.setBackgroundResource(R.mipmap.half);
						LayoutParams star_lp_half = new LayoutParams(
								DensityUtil.dp2px(context, 20),
								DensityUtil.dp2px(context, 20));
						star_lp_half.gravity = Gravity.CENTER_VERTICAL;
						addView(eval, star_lp_half);
						cb_linear.setVisibility(View.GONE);
					}
				}
				cb_linear.addView(cb, cb_lp_l_check);
				addView(cb_linear, cb_lp_l);
				cb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CompoundButton box = (CompoundButton) v;
						int position = TypeConversionUtil.stringToInteger((box.getTag())
								.toString());

						if (box.isChecked()) {
							for (int q = 0; q < slotCount; q++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								if (q <= position) {
									cb.setChecked(true);
								} else {
									cb.setChecked(false);
								}
								if (q == 0) {
									cb.setChecked(true);
								}
							}
							if (listener == null) {
								return;
							}
							listener.OnEvaluateClickListener(box, position);
						} else {
							// Here the tapped checked star stays on: the first loop clears from
							// position onward, then the second loop, inclusive of position,
							// re-checks it. With stars 0 to 3 on, tapping 1 leaves 0 and 1 on and
							// reports 1.
							for (int q = position; q < slotCount; q++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(q);
								if (q == 0) {
									cb.setChecked(true);
								} else {
									cb.setChecked(false);
								}
							}
							for (int w = 0; w <= position; w++) {
								CheckBox cb = (CheckBox) EvaluateLinear.this
										.findViewWithTag(w);
								cb.setChecked(true);
							}
							if (listener == null) {
								return;
							}
							listener.OnEvaluateClickListener(box, position);
						}
					}

				});
			} else {
				// a rating of exactly 0.5: one half star followed by gray stars
				ImageView eval = new ImageView(context);
				eval.setBackgroundResource(R.mipmap.half);
				LayoutParams star_lp_half = new LayoutParams(
						DensityUtil.dp2px(context, 20),
						DensityUtil.dp2px(context, 20));
				star_lp_half.setMargins(DensityUtil.dp2px(context, 1), 0,
						DensityUtil.dp2px(context, 1), 0);
				star_lp_half.gravity = Gravity.CENTER_VERTICAL;
				addView(eval, star_lp_half);
				ImageView eval_gray_1 = new ImageView(context);
				eval_gray_1.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_1, star_lp_half);
				ImageView eval_gray_2 = new ImageView(context);
				eval_gray_2.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_2, star_lp_half);
				ImageView eval_gray_3 = new ImageView(context);
				eval_gray_3.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_3, star_lp_half);
				ImageView eval_gray_4 = new ImageView(context);
				eval_gray_4.setBackgroundResource(R.mipmap.star_gray);
				addView(eval_gray_4, star_lp_half);
				if (slotCount > 5) {
					ImageView eval_gray_5 = new ImageView(context);
					eval_gray_5.setBackgroundResource(R.mipmap.star_gray);
					addView(eval_gray_5, star_lp_half);
				}
				break;
			}
		}
	}
	
	public interface OnItemClickListener{
		void onItemClickListener(View view,int position);
	}
	/**
	 * Receives the tapped box and a position whose base depends on the builder: the 1-based tag in
	 * editable rows, the 0-based index in labelled display rows.
	 */
	public interface OnEvaluateClickListener {
		void OnEvaluateClickListener(View view, int position);
	}

	/**
	 * Holds one listener, replacing any earlier one. Set it before setData if labelled display
	 * rows are to be tappable. Editable rows read it per tap, and with null they still update
	 * their stars but report nothing.
	 */
	public void setOnItemClickListener(OnEvaluateClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

	}

}
