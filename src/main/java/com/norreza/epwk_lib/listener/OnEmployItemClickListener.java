package com.norreza.epwk_lib.listener;

/**
 * 筛选菜单项的点击回调
 */
public interface OnEmployItemClickListener {
	/**
	 * @param index 菜单序号
	 * @param key 选中项的标识
	 */
	void onEmployItemClick(int index, String key);
}
