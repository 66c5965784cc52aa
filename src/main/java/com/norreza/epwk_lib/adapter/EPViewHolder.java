/*
 * A holder stores itself as its view's tag, so a recycled view can return the holder through
 * getTag.
 */
package com.norreza.epwk_lib.adapter;

import android.view.View;

public class EPViewHolder {

    public EPViewHolder(View v) {
        v.setTag(this);
    }
}
