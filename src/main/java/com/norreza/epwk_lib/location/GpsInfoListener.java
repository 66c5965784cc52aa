package com.norreza.epwk_lib.location;

import com.baidu.location.BDLocation;

/**
 * 定位结果的观察者
 */
public interface GpsInfoListener {
	/**
	 * @param location 定位结果，定位失败时为null
	 */
	void onPositionChanged(BDLocation location);
}
