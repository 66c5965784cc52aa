package com.norreza.epwk_lib.lib_interface;

/**
 * 获取服务器时间的回调
 */
public interface OnLoadServiceTimeListener {
	/**
	 * @param serviceTime 服务器返回的时间
	 */
	void onSuccess(long serviceTime);

	void onFaile();
}
