/*
 * Shows coupons as cards with a selection mode that the public editMode flag switches on.
 * Selection and expansion state live on each MyCouponData as select and isExpand. The click
 * handlers flip these fields and call notifyDataSetChanged, and getView rebuilds each card from
 * them. In edit mode only coupons with status 2 can be selected, and each toggle is reported to
 * MyCouponActivity, so the adapter must be built with that activity. Outside edit mode the action
 * button opens ReleaseTaskFirstActivity and the expand row shows or hides the rule details.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.MyCouponActivity;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.model.MyCouponData;
import com.norreza.epwk_lib.util.Util;

import io.rong.imkit.R;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<MyCouponData> coupons;

	/**
	 * Read both when a row is bound and when it is clicked. Changing it does not redraw the rows,
	 * so the caller has to call notifyDataSetChanged.
	 */
	public boolean editMode = false;

	public MyCouponAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		coupons = new ArrayList<>();

	}

	/**
	 * Returns the adapter's own list, so changes made through it affect what is shown.
	 */
	public ArrayList<MyCouponData> getCoupons() {
		return coupons;
	}

	public void addCoupons(ArrayList<MyCouponData> couponList) {
		this.coupons.addAll(couponList);
		notifyDataSetChanged();
	}

	public void setCoupons(ArrayList<MyCouponData> couponList) {
		this.coupons.clear();
		this.addCoupons(couponList);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem and getItemId do not expose coupons; callers reach them through getCoupons.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyCouponData coupon = this.coupons.get(position);
		CouponViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_coupon, null);
			holder = new CouponViewHolder(convertView);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		// Listeners are set again on every bind, so a recycled view acts on the coupon at its
		// current position and not on an earlier one.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!editMode) {
					return;
				}

				if (coupon.getStatus() != 2) {
					return;
				}
				// Toggles between 1 and 0: select 1 becomes 0 and reports false, and any other
				// value becomes 1 and reports true.
				int selected = coupon.getSelect() == 1 ? 0 : 1;
				coupon.setSelect(selected);
				((MyCouponActivity)activity).updateSelectCount(selected != 0);
				notifyDataSetChanged();
			}
		});


		//check icon at left-top
		if (editMode && coupon.getStatus() == 2) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			if (coupon.getSelect() == 1) {
				holder.checkIcon.setImageResource(R.mipmap.conpon_select_icon_pre);
			} else {
				holder.checkIcon.setImageResource(R.mipmap.conpon_select_icon_nor);
			}
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}


		//update coupon amount
		if (coupon.getCoupon_type() == 1) {//按比例
			holder.moneyLabel.setVisibility(View.GONE);
			holder.percentLabel.setVisibility(View.VISIBLE);
			holder.amountText.setText(Util.formatMoney2(coupon.getPercent()));
		} else {
			holder.moneyLabel.setVisibility(View.VISIBLE);
			holder.percentLabel.setVisibility(View.GONE);
			holder.amountText.setText(Util.formatMoney2(coupon.getMoney()));
		}

		//full amount
		holder.enoughText.setText("满 " + coupon.getEnough() + "元立减");

		//coupon name
		holder.nameText.setText(coupon.getCoupon_name());

		//valid for...
		holder.validityText.setText("有效期至" + coupon.getTime_end_use());

		//status
		if (coupon.getStatus() == 2) {
			holder.actionButton.setEnabled(true);
			holder.actionButton.setBackgroundResource(R.drawable.my_coupon_adapter_drawable_1414);
			holder.actionButton.setTextColor(Color.parseColor("#f84e4e"));
			holder.actionButton.setText("立即使用");

		} else {
			holder.actionButton.setEnabled(false);
			holder.actionButton.setBackgroundResource(R.drawable.my_coupon_adapter_drawable_1386);
			holder.actionButton.setTextColor(Color.parseColor("#cacaca"));
			if (coupon.getStatus() == 3) {
				holder.actionButton.setText("已使用");
			} else {
				holder.actionButton.setText("已过期");
			}
		}

		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Outside edit mode the button works for any status, since a disabled TextView
				// still receives this click listener.
				if (!editMode) {
					ReleaseTaskFirstActivity.start(activity, activity.getString(R.string.my_coupon_adapter_string_1006));
				} else {
					if (coupon.getStatus() != 2) {
						return;
					}
					int selected = coupon.getSelect() == 1 ? 0 : 1;
					coupon.setSelect(selected);
					((MyCouponActivity)activity).updateSelectCount(selected != 0);
					notifyDataSetChanged();
				}
			}
		});

		//stamp shown when the coupon is over
		if (coupon.getIs_over() == 1) {
			holder.overStamp.setVisibility(View.VISIBLE);
		} else {
			holder.overStamp.setVisibility(View.GONE);
		}

		holder.expandRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Only outside edit mode does the row toggle expansion. In edit mode it toggles
				// selection, just as the card itself does.
				if (!editMode) {
					if (coupon.getIsExpand() == 1) {
						coupon.setIsExpand(0);
					} else {
						coupon.setIsExpand(1);
					}
				} else {
					if (coupon.getStatus() != 2) {
						return;
					}
					if (coupon.getSelect() == 1) {
						coupon.setSelect(0);
						((MyCouponActivity)activity).updateSelectCount(false);
					} else {
						coupon.setSelect(1);
						((MyCouponActivity)activity).updateSelectCount(true);
					}

				}

				notifyDataSetChanged();
			}
		});

		//rules
		if (coupon.getIsExpand() == 1) {
			holder.ruleContainer.setVisibility(View.VISIBLE);
			holder.expandIcon.setImageResource(R.mipmap.arrow_up_coupon_icon);
		} else {
			holder.ruleContainer.setVisibility(View.GONE);
			holder.expandIcon.setImageResource(R.mipmap.arrow_down_coupon_icon);
		}

		holder.timeText.setText(coupon.getTime_start_use() + "     至     " + coupon.getTime_end_use());
		// The rule and description strings are parsed as HTML, so their markup is rendered rather
		// than shown as text.
		holder.ruleText.setText(Html.fromHtml(coupon.getRule()));
		holder.descText.setText(Html.fromHtml(coupon.getDesc()));
		return convertView;
	}

	private class CouponViewHolder{
		private LinearLayout rootLayout;
		private ImageView checkIcon;
		private TextView moneyLabel;
		private TextView percentLabel;
		private TextView amountText;
		private TextView enoughText;
		private TextView nameText;
		private TextView validityText;
		private TextView actionButton;
		private ImageView overStamp;

		private LinearLayout expandRow;
		private ImageView expandIcon;
		private LinearLayout ruleContainer;
		private TextView timeText;
		private TextView ruleText;
		private TextView descText;

		CouponViewHolder(View itemView) {
			rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			checkIcon = (ImageView) itemView.findViewById(R.id.iv_select);
			moneyLabel = (TextView) itemView.findViewById(R.id.my_coupon_money_label);
			amountText = (TextView) itemView.findViewById(R.id.my_coupon_amount_text);
			percentLabel = (TextView) itemView.findViewById(R.id.my_coupon_percent_label);
			enoughText = (TextView) itemView.findViewById(R.id.my_coupon_enough_text);
			nameText = (TextView) itemView.findViewById(R.id.my_coupon_name_text);
			validityText = (TextView) itemView.findViewById(R.id.my_coupon_validity_text);
			actionButton = (TextView) itemView.findViewById(R.id.my_coupon_action_button);
			overStamp = (ImageView) itemView.findViewById(R.id.iv_expired);

			expandRow = (LinearLayout) itemView.findViewById(R.id.my_coupon_expand_row);
			expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
			ruleContainer = (LinearLayout) itemView.findViewById(R.id.ll_detail_content);
			timeText = (TextView) itemView.findViewById(R.id.my_coupon_time_text);
			ruleText = (TextView) itemView.findViewById(R.id.my_coupon_rule_text);
			descText = (TextView) itemView.findViewById(R.id.my_coupon_desc_text);
			// Stores the holder so getView can take it back from a recycled view with getTag.
			itemView.setTag(this);
		}
	}
}
