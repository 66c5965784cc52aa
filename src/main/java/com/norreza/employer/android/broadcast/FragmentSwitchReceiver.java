/*
 * Receives broadcasts and passes the int extra "position" to a listener that was set through
 * setListener.
 */
package com.norreza.employer.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FragmentSwitchReceiver extends BroadcastReceiver {

	public static String ACTION_TO_FRAGMENT = "com.epweik.employer.toFragment";
	private PositionListener listener;
	
	public void setListener(PositionListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing "position" extra reads as 0, so the listener cannot tell it apart from an
		// explicit first position.
		int position = intent.getIntExtra("position", 0);
		
		// Nothing is forwarded until setListener has been called with a non-null listener, or when
		// the action is not ACTION_TO_FRAGMENT.
		if(listener!=null && action.equals(ACTION_TO_FRAGMENT)){
			listener.onPositionChanged(position);
		}
	}
	
	public interface PositionListener{
		void onPositionChanged(int position);
	}

}
