package com.norreza.epwk_lib.lib_interface;

/**
 * 请求出错时的回调
 */
public interface OnResultListener {
	/**
	 * @param errorMessage 错误信息
	 */
	void loadError(String errorMessage);
}
