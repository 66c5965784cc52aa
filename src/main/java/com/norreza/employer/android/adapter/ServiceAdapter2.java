/*
 * Lists selectable services with a name, description, price and an optional struck-through old
 * price, plus a check icon on each row. Selection lives in checkedMap, keyed by position. The
 * constructor marks every position false, toggleSelection flips one position and remembers it as
 * selectedPosition, setCheckedMap loads a saved state, and clearSelection empties the map. getView
 * derives each row's icon from this state on every bind.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.G_Serivce;

import java.util.HashMap;
import java.util.List;

public class ServiceAdapter2 extends BaseAdapter {
    private List<G_Serivce> items = null;
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;// 选中的位置
    /**
     * Maps row position to checked state; a missing key means no stored state, and an empty map
     * hides every icon.
     */
    private HashMap<Integer, Boolean> checkedMap;

    public ServiceAdapter2(Context context, List<G_Serivce> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

        // Requires a non-null list, since every position from 0 to size-1 is seeded as unchecked.
        checkedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < items.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    /**
     * Empties the map rather than storing false values; getView then hides every check icon
     * through its empty-map rule.
     */
    public void clearSelection() {
        if (checkedMap != null) {
            for (int i = 0; i < checkedMap.size(); i++) {
                checkedMap.clear();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Flips the stored state at pos and treats a missing key as unchecked, so toggling after
     * clearSelection checks the row; pos is also kept as selectedPosition for getView.
     */
    public void toggleSelection(int pos) {
        selectedPosition = pos;
        if (checkedMap.containsKey(pos) && checkedMap.get(selectedPosition)) {
            checkedMap.put(selectedPosition, false);
        } else {
            checkedMap.put(selectedPosition, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the values for keys 0 to size-1 of the given map, so it must hold exactly those keys;
     * a missing key would store null, which getView cannot unbox.
     */
    public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        this.checkedMap.clear();
        for (int i = 0; i < checkedMap.size(); i++) {
            this.checkedMap.put(i, checkedMap.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so changes the caller makes show up on the next bind.
     */
    public HashMap<Integer, Boolean> getCheckedMap() {
        return this.checkedMap;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            // With a null parent, the layout params of the layout's root are not applied.
            convertView = inflater.inflate(R.layout.new_item_service2, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.service_name_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.service_desc_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.service_price_tv);
            holder.oldPriceView = (TextView) convertView.findViewById(R.id.service_oldprice_tv);


            holder.checkIcon = (ImageView) convertView.findViewById(R.id.service_checkicon);

            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getItem_name());
        // Each price is shown as the rmb_txt string followed by the cash value.
        holder.priceView.setText(context.getString(R.string.rmb_txt) + items.get(position).getItem_cash());
        // The old price view is shown only when the old price is non-zero.
        if (items.get(position).getItem_old_cash() != 0) {
            holder.oldPriceView.setText(context.getString(R.string.rmb_txt) + items.get(position).getItem_old_cash());
            holder.oldPriceView.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with strike-through alone, which is why
            // anti-aliasing is switched back on in the next line.
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            holder.oldPriceView.setVisibility(View.GONE);
        }

        holder.descView.setText(context.getString(R.string.task_service_desc, items.get(position).getItem_desc()));

        // The toggle on selectedPosition is overridden whenever checkedMap has the key or is
        // empty, so the stored state decides. After toggleSelection(2) on a seeded map, key 2
        // holds true and row 2 shows its icon whatever the toggle did.
        if (position == selectedPosition) {
            // 切换当前选中项的勾选图标
            if (holder.checkIcon.getVisibility() == View.VISIBLE) {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
        }

        if (checkedMap.containsKey(position)) {
            if (checkedMap.get(position)) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
        // After clearSelection the map is empty, and this hides the icon on every row.
        if (checkedMap.size() == 0) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public final class ServiceViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView priceView;
        public TextView oldPriceView;

        private ImageView checkIcon;
    }
}
