package com.norreza.epwk_lib.listener;

/**
 * 相册中图片选中状态改变的回调
 */
public interface AlbumCheckListener {
	/**
	 * @param path 图片路径
	 * @param position 图片位置
	 * @param isSelected 是否选中
	 * @param selectedCount 当前已选数量
	 */
	void onPhotoSelected(String path, int position, boolean isSelected, int selectedCount);
}
