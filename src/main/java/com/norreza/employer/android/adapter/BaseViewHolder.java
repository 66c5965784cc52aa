/*
 * Wraps an inflated item view and stores itself as the view's tag, so an adapter can recover the
 * holder when the view is recycled.
 */
package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

public class BaseViewHolder {
    View itemView;

    public BaseViewHolder(View itemView ) {
        itemView.setTag(this);
        this.itemView = itemView;
    }

    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    public void setTextById(int id, String txt) {
        ((TextView) itemView.findViewById(id)).setText(txt);
    }

}
