/*
 * Callback contract with two hooks: one after a message is sent, one to call a given phone number.
 */
package com.norreza.epwk_lib.listener;

public interface OnSendMsgListener {
	void onSendMsg();
	
	void onCallPhone(String phone);
}
