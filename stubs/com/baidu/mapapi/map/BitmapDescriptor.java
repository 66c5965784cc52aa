// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor): names the image a marker
// or the location point is drawn with (a drawable/mipmap resource id).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
