/*
 * Binds each level option to a list row, showing its label with a leading check icon that reflects
 * the option's checked flag. The popup window changes those flags and refreshes the adapter, which
 * moves the icon.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public final class WitkeyLevelAdapter extends CommonAdapter<OptionItem> {
    final RecyclerView recyclerView;

    WitkeyLevelAdapter(RecyclerView rv, Context context, int layoutId, List datas, WitkeyLevelPopupWindow window) {
        super(context, layoutId, datas);
        this.recyclerView = rv;
    }

    @Override
    protected void convert(ViewHolder holder, OptionItem item, int position) {
        if (holder == null) {
            return;
        }
        holder.setText(R.id.tvOptionTxt, item != null ? item.getText() : null);
        TextView view = (TextView) holder.getView(R.id.tvOptionTxt);
        // A null item or an unchecked one gets the unselected icon. Only the left compound
        // drawable is set, and the zeros leave top, right and bottom empty.
        int iconRes = item != null && item.isChecked() ? R.mipmap.ic_check_s : R.mipmap.ic_check_n;
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
