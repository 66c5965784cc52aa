/*
 * Parameterless callback whose receiver gets no data, only the onComplete signal.
 */
package com.norreza.employer.android.listener;

//当某个模块的页面数据加载完成时,通知(接口其他页面)其他页面改变数据
public interface OnDataLoadComplete {
	void onComplete();
}
