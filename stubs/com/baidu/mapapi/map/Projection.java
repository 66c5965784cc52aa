// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Projection): converts between screen points of
// the MapView and map coordinates, using the Web Mercator projection (256-pixel tiles) of the map's
// current status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(status.zoom);
        double x = worldX(status.target.longitude, world) + (point.x - status.targetScreen.x);
        double y = worldY(status.target.latitude, world) + (point.y - status.targetScreen.y);
        double longitude = x / world * 360d - 180d;
        double latitude = 90d - 360d * Math.atan(Math.exp((y / world - 0.5d) * 2d * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(status.zoom);
        double dx = worldX(latLng.longitude, world) - worldX(status.target.longitude, world);
        double dy = worldY(latLng.latitude, world) - worldY(status.target.latitude, world);
        return new Point((int) Math.round(status.targetScreen.x + dx), (int) Math.round(status.targetScreen.y + dy));
    }

    private static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180d) / 360d * world;
    }

    private static double worldY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85d, Math.min(85d, latitude))));
        return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * world;
    }
}
