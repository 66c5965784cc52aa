/*
 * Binds each FormatItem to a single-choice row, showing its text and a left check icon chosen by
 * isChecked. A null holder is skipped. A null item shows no text and the unchecked icon.
 */
package com.norreza.employer.android.widget.popupwindow;

import com.norreza.employer.android.R;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public final class GuaranteeAdapter extends CommonAdapter<FormatItem> {

    final RecyclerView recyclerView;

    GuaranteeAdapter(RecyclerView recyclerView, Context context, int layoutId, List list, GuaranteePopupWindow window) {
        super(context, layoutId, list);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(ViewHolder holder, FormatItem item, int position) {
        if (holder == null) {
            return;
        }

        holder.setText(R.id.tvSingleChoice, item != null ? item.getText() : null);
        TextView textView = (TextView) holder.getView(R.id.tvSingleChoice);
        // The icon sits on the left, and passing 0 for the other three sides leaves them without a
        // drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(item != null && item.isChecked() ? R.mipmap.ic_service_list_checked : R.mipmap.ic_service_list_uncheck, 0, 0, 0);
    }

}
