// Stand-in for Baidu map's BaiduMap (the SDK holds native code for devices only; the map is a
// renderer): the controller of a MapView. It keeps the map status (centre, zoom within the min/max
// levels), the markers added, the UiSettings and the listeners, and calls OnMapLoadedCallback once the
// view is attached and laid out and OnMapClickListener when the view is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    final List<MarkerOptions> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12);
    private float minZoom = 4;
    private float maxZoom = 21;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener clickListener;
    private boolean loaded;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = update.zoom != null ? update.zoom : status.zoom;
        status = new MapStatus(target, clamp(zoom));
        mapView.onStatusChanged();
    }

    /** 立即移到新的状态 */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        this.maxZoom = max;
        this.minZoom = min;
        status = new MapStatus(status.target, clamp(status.zoom));
        mapView.onStatusChanged();
    }

    private float clamp(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        mapView.onStatusChanged();
    }

    /** 清除所有覆盖物 */
    public void clear() {
        markers.clear();
        mapView.onStatusChanged();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    /** 地图已加载时也会（在主线程上）回调 */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (loaded && callback != null) {
            mapView.post(callback::onMapLoaded);
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    void onTap(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    boolean gesturesEnabled() {
        return uiSettings.gesturesEnabled;
    }
}
