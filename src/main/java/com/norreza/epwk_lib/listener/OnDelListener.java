package com.norreza.epwk_lib.listener;

/**
 * 删除、复制菜单的点击回调
 */
public interface OnDelListener {
	void onDelClick();

	void onCopyClick();
}
