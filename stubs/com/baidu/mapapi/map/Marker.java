// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker): a marker kept by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    LatLng getPosition() {
        return position;
    }
}
