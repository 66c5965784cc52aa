/*
 * Callback reporting an integer status keyed by a string code.
 */
package com.norreza.employer.android.listener;

/**
 * 稿件选择状态改变的监听器
 */

public interface OnManuscriptStatusChange {
    void setStatus(String keyCode, int status);
}
