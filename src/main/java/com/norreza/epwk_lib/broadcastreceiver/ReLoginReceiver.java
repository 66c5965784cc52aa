package com.norreza.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norreza.epwk_lib.listener.OnReLoginListener;

/**
 * 雇主端退出登录、重新登录的广播
 */
public class ReLoginReceiver extends BroadcastReceiver {
	public static String quitAction = "com.norreza.employer.quitlogin";
	public static String reLoginAction = "com.norreza.employer.relogin";
	private OnReLoginListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (listener == null || action == null) {
			return;
		}
		if (action.equals(quitAction)) {
			listener.onQuit();
		} else if (action.equals(reLoginAction)) {
			listener.onReLogin();
		}
	}

	public void setOnReLoginListener(OnReLoginListener listener) {
		this.listener = listener;
	}
}
