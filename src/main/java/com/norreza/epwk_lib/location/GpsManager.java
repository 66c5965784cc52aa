/*
 * Wraps a Baidu LocationClient and passes each location fix it reports to the registered
 * GpsInfoListener observers. start() rebuilds the client if stop() cleared it, then sets
 * high-accuracy mode, bd09ll coordinates, address lookup and a 20-second request interval, and
 * starts it. When a fix arrives, onReceiveLocation hands it to the observers first. A null fix
 * then shows an error toast. A non-null fix stops the client and discards it, so another start()
 * is needed for a further fix. getInstance keeps one shared instance, built from the first context
 * it receives.
 */
package com.norreza.epwk_lib.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;

/**
 * 定位帮助类
 */
public class GpsManager implements BDLocationListener{
    /**
     * Observer list; addObserver and removeObserver ignore null, and addObserver also ignores an
     * observer already in the list.
     */
    private ArrayList<GpsInfoListener> mListener = new ArrayList<GpsInfoListener>();
    private LocationClient mLocationClient;
    private Context mContext = null;
	private static GpsManager mInstance;
	
	public GpsManager(Context context) {
		this.mContext = context;
        mLocationClient = new LocationClient(mContext);  //声明LocationClient类
	    mLocationClient.registerLocationListener( this );    //注册监听函数
	}
	
    /**
     * Lazily builds the shared instance; any context passed after the first call is ignored.
     */
    public static GpsManager getInstance(Context context){
		if(mInstance==null){
			mInstance = new GpsManager(context);
		}
		return mInstance;
    }
    
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // 20 * 1000 = 20000 ms between location requests while the client runs.
        int span=20*1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    
    
	public void addObserver(GpsInfoListener observer) {
		if(observer!=null&&!mListener.contains(observer))
			mListener.add(observer);
	}
    
    
	public void onPositionChanged(BDLocation position) {
		// Loops over a copy, so an observer may add or remove observers inside its callback
		// without breaking the iteration.
		for (GpsInfoListener listener : new ArrayList<GpsInfoListener>(mListener))
			listener.onPositionChanged(position);
	}


	public void removeObserver(GpsInfoListener observer) {
		if(observer!=null&&mListener.contains(observer))
			mListener.remove(observer);
	}

	public void start() {
		// stop() sets the client to null, so it is recreated and this object re-registered before
		// the options are applied.
		if(mLocationClient == null){
			mLocationClient = new LocationClient(mContext);  //声明LocationClient类
			mLocationClient.registerLocationListener( this );    //注册监听函数
		}
		this.initLocation();
	}
	
	public void stop() {
		if(mLocationClient != null){
			mLocationClient.stop();
			mLocationClient = null;
		}
		mLocationClient = null;
	}


	@Override
	public void onReceiveLocation(BDLocation location) {
		// Observers hear about every callback, including a null location, before the toast or stop
		// decision.
		onPositionChanged(location);
		if(location==null)WKToast.show(mContext, mContext.getString(R.string.location_error));
		else stop();
	}
}
