package com.norreza.epwk_lib.listener;

/**
 * 播放语音附件的回调
 */
public interface OnMediaListener {
	/**
	 * @param position 所在条目
	 * @param subPosition 条目内的位置
	 * @param url 语音地址
	 */
	void onPlay(int position, int subPosition, String url);
}
