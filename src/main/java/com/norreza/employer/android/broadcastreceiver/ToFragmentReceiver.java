/*
 * Relays a broadcast to a listener: for the toFragment action, it passes the intent's "position"
 * extra to OnToFragmentListener.
 */
package com.norreza.employer.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ToFragmentReceiver extends BroadcastReceiver{
	public static String toFragment = "com.epweik.employer.toFragment";
	private OnToFragmentListener listener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing extra becomes position 0; nothing happens when no listener is set or the
		// action differs.
		int position = intent.getIntExtra("position", 0);
		if(listener!=null&&action.equals(toFragment)){
			listener.toFragment(position);;
		}
	}
	
	public void setOnToFragmentListener(OnToFragmentListener listener){
		this.listener = listener;
	}
	
	public interface OnToFragmentListener{
		void toFragment(int position);
	}

}
