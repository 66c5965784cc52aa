// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient). There is no positioning
// service here: the fix comes from system properties (baidu.location.latitude and
// baidu.location.longitude, with the optional baidu.location.province, .city and .district). Each
// start() reports one result to the listeners on the main thread: that fix, or null when no
// latitude/longitude is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String PREFIX = "baidu.location.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastKnownLocation;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = readFix(option.isNeedAddress());
                if (location != null) lastKnownLocation = location;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private static BDLocation readFix(boolean withAddress) {
        String latitude = System.getProperty(PREFIX + "latitude");
        String longitude = System.getProperty(PREFIX + "longitude");
        if (latitude == null || longitude == null) return null;
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
            if (withAddress) {
                location.setAddress(System.getProperty(PREFIX + "province"), System.getProperty(PREFIX + "city"),
                        System.getProperty(PREFIX + "district"));
            }
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
