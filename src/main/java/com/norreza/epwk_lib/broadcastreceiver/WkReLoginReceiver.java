package com.norreza.epwk_lib.broadcastreceiver;

/**
 * 威客端退出登录、重新登录的广播: the witkey side's actions; its screens register ReLoginReceiver-style
 * receivers for them (OneLoginUtil sends them when the app is not the employer's).
 */
public class WkReLoginReceiver {
	public static String quitAction = "com.norreza.witkey.quitlogin";
	public static String reLoginAction = "com.norreza.witkey.relogin";
}
