package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up the icon, badge and title views once per item view and stores itself as the view's tag.
 */
class IconItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    ImageView badgeView;
    TextView titleView;
    public IconItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(2131297163);
        badgeView = itemView.findViewById(2131297164);
        titleView = itemView.findViewById(2131297165);
        itemView.setTag(this);
    }
}
