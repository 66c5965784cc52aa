/*
 * Callback that receives a work_id string and an integer status, as sent by
 * WorkStatusManager.notifyStatus.
 */
package com.norreza.employer.android.listener;

public interface WorkStatusListener {
    void onStatusChanged(String work_id, int status);
}
