// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocationListener): told of each fix.
package com.baidu.location;

public interface BDLocationListener {

    /** Called on the main thread; location is null when no fix could be had. */
    void onReceiveLocation(BDLocation location);
}
