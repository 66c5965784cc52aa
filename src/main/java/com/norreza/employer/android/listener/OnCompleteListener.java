/*
 * Callback interface with one method, onComplete, taking no arguments.
 */
package com.norreza.employer.android.listener;

public interface OnCompleteListener {
    void onComplete();
}
