/*
 * Caches the icon, badge and title views of one grid item so that binding does not repeat the
 * findViewById lookups.
 */
package com.norreza.employer.android.adapter;

import com.norreza.employer.android.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class IconItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    ImageView badgeView;
    TextView titleView;
    public IconItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.item_img);
        badgeView = itemView.findViewById(R.id.item_img_select);
        titleView = itemView.findViewById(R.id.item_name);
        // Stores the holder on the item view so code holding only the view can get back to it.
        itemView.setTag(this);
    }
}
