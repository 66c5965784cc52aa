// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap). No base map is drawn: the map keeps
// its status (centre, zoom), its markers, the own location and the shown info window in memory,
// converts screen points through Projection and reports status changes, taps and marker taps to the
// listeners on the main thread, as the SDK does.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    /** Reason passed to onMapStatusChangeStart for a move made by a gesture. */
    static final int REASON_GESTURE = 1;
    /** Reason passed to onMapStatusChangeStart for a move made by the code. */
    static final int REASON_API_ANIMATION = 2;

    /** Screen distance (px) within which a tap hits a marker or the own location. */
    private static final int TOUCH_SLOP = 40;

    private final MapView mapView;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }


    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }


    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }


    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        // The map counts as loaded once its view is attached and laid out.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback == callback && callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        }
        return overlay;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null && window.view != null) {
            mapView.showInfoView(window.view, getProjection().toScreenLocation(window.position), window.yOffset);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.target, update.zoom, REASON_API_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.target, update.zoom, REASON_API_ANIMATION);
    }

    private void moveTo(LatLng newTarget, float newZoom, final int reason) {
        final MapStatus start = getMapStatus();
        if (newTarget != null) {
            target = newTarget;
        }
        zoom = newZoom;
        final MapStatus end = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(start);
                    listener.onMapStatusChangeStart(start, reason);
                    listener.onMapStatusChange(end);
                    listener.onMapStatusChangeFinish(end);
                }
            }
        });
    }

    /** A drag on the map view moved the content by (dx, dy) pixels. */
    void onDrag(int dx, int dy) {
        MapStatus status = getMapStatus();
        Point newCentre = new Point(status.targetScreen.x - dx, status.targetScreen.y - dy);
        moveTo(getProjection().fromScreenLocation(newCentre), zoom, REASON_GESTURE);
    }

    /** A tap on the map view at (x, y): the own location, a marker, or the map itself. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        if (myLocationEnabled && myLocationData != null && myLocationClickListener != null
                && near(projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude)), x, y)) {
            myLocationClickListener.onMyLocationClick();
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() != null && near(projection.toScreenLocation(marker.getPosition()), x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    private static boolean near(Point point, int x, int y) {
        return Math.abs(point.x - x) <= TOUCH_SLOP && Math.abs(point.y - y) <= TOUCH_SLOP;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        mapLoadedCallback = null;
        statusChangeListener = null;
        markerClickListener = null;
        mapClickListener = null;
        myLocationClickListener = null;
        markers.clear();
    }
}
