package com.norreza.epwk_lib.listener;

/**
 * 退出登录、重新登录的回调
 */
public interface OnReLoginListener {
	void onQuit();

	void onReLogin();
}
