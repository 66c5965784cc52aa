package com.norreza.epwk_lib.listener;

/**
 * 弹窗关闭的回调
 */
public interface OnDisMiss {
	void ondismiss();
}
