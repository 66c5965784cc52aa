/*
 * RecyclerView adapter that renders each enroll-count option as a text row whose left icon shows
 * whether the option is checked. It only reads the checked flag, so callers must change the flags
 * and then notify the adapter.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public final class OptionAdapter extends CommonAdapter<EnrollCount> {

    final RecyclerView recyclerView;

    OptionAdapter(RecyclerView recyclerView, Context context, int layoutResId, List data, EnrollCountPopupWindow window) {
        super(context, layoutResId, data);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(ViewHolder holder, EnrollCount data, int position) {

        // A null holder skips binding. Null data still binds, showing null text and the unchecked
        // icon.
        if (holder == null) {
            return;
        }
        holder.setText(R.id.tv_name, data != null ? data.getText() : null);

        TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
        if (data != null && data.isChecked()) {
            // The arguments are resource ids for left, top, right and bottom, and the zeros leave
            // the other sides without a drawable.
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_task_type_checked, 0, 0, 0);
        } else {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_task_type_unchecked, 0, 0, 0);
        }
    }
}
