package com.norreza.employer.android.listener;

/**
 * Receives the action code of the button tapped in a dialog. Each dialog gives its own codes.
 */
public interface OnDialogActionListener {
    void onAction(int action);
}
