/*
 * Callbacks for four separate actions on the list item at a given position.
 */
package com.norreza.employer.android.listener;

public interface ItemActionListener {
    void onPrimaryAction(int position);

    void onSecondaryAction(int position);

    void onTertiaryAction(int position);

    void onQuaternaryAction(int position);
}
