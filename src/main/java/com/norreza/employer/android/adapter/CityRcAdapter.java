/*
 * Drives a single-choice RecyclerView list of IndusData items. A checked item shows its check view
 * and green text, while the others hide it and use the text2 color. Tapping the name of an
 * unchecked item clears every check flag, marks that item and redraws all rows. It then passes the
 * item's g_id, converted to an integer, to the registered listener. Tapping an item that is
 * already checked does nothing.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.listener.OnPositionChangeListener;
import com.norreza.employer.android.model.IndusData;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CityRcAdapter extends RecyclerView.Adapter<CityRcAdapter.CityViewHolder> {
	private Context context;
	private OnPositionChangeListener listener;

	/**
	 * The list is created once and refilled by setItems, so outside code holding this reference
	 * sees the same list.
	 */
	public List<IndusData> items = new ArrayList<>();

	public CityRcAdapter(Context context) {

		this.context = context;
	}

	/**
	 * After all flags are cleared and the one at position is set, the clicked item is the only
	 * checked one. notifyDataSetChanged rebinds every row, so the previously checked row loses its
	 * mark.
	 */
	private void selectItem(int position, IndusData item) {
		for (IndusData lev : items) {
			lev.setCheckEd(false);
		}
		items.get(position).setCheckEd(true);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(CityViewHolder holder, int position) {
		final IndusData item = items.get(position);
		// The bind-time position is captured as a final copy for use inside the click listener.
		final int positon = position;
		holder.nameView.setText(item.getG_name());
		// Both branches set visibility and color, because a recycled holder would otherwise keep
		// the look of the item it showed before.
		if (item.isCheckEd()) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.green));
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text2));
		}
		holder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning early keeps a repeat tap from redrawing the list or notifying the
				// listener again.
				if (item.isCheckEd()) {
					return;
				}
				selectItem(positon, item);
				// The listener is optional; a selection without one only updates the checks.
				if (listener != null) {
					listener.onPositionChange(TypeConversionUtil.stringToInteger(item.getG_id()));
				}
			}
		});
	}

	public void setListener(OnPositionChangeListener listener) {
		this.listener = listener;
	}

	public void setItems(List<IndusData> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_region_child, parent, false);
		return new CityViewHolder(view);
	}

	public static class CityViewHolder extends RecyclerView.ViewHolder {

		public TextView nameView;
		private View checkView;

		public CityViewHolder(View itemView) {
			super(itemView);

			nameView = itemView.findViewById(R.id.text);
			checkView =  itemView.findViewById(R.id.select);
		}
	}
}
