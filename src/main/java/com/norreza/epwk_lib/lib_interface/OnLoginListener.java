package com.norreza.epwk_lib.lib_interface;

/**
 * 需要登录时的回调
 */
public interface OnLoginListener {
	void OnLogin();
}
