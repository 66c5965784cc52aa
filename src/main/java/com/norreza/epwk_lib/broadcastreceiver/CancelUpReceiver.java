/*
 * Receives a broadcast and, if a listener is registered, clears AppUtil.isDownLoadApp before
 * calling that listener's cancel callback.
 */
package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.util.AppUtil;

public class CancelUpReceiver extends BroadcastReceiver {
	public static String
			cancleAction = "com.epweik.witkey.quxiaoxiazai";
	private cancelUpListener listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// With no listener registered the broadcast is ignored, and the flag keeps its value.
		if (listener!=null) {
			AppUtil.isDownLoadApp = false;
			listener.cancel();
		}
	}

	/**
	 * Replaces any earlier listener, and passing null makes later broadcasts no-ops.
	 */
	public void setOnCancelUpListener(cancelUpListener listener){
		this.listener=listener;
	}
	public interface cancelUpListener{
		void cancel();
	}
}
