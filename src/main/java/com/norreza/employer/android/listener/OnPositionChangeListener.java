/*
 * Callback interface that receives a single integer position through onPositionChange.
 */
package com.norreza.employer.android.listener;

public interface OnPositionChangeListener {

    void onPositionChange(int position);
}
