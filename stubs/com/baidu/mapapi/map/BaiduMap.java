package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: the map controller of a {@link MapView} (the real one cannot be
 * had here). It keeps the overlays and the map status; the MapView draws them.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    final List<Overlay> overlays = new ArrayList<>();
    // The real SDK starts on Beijing at zoom level 12.
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        mMapView.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        mMapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.applyTo(mStatus);
        mStatus = new MapStatus(status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom)));
        mMapView.invalidate();
    }
}
