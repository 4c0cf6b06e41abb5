/*
 * Shows districts and then stations as markers on a Baidu map. The presenter's getMapData result
 * arrives in onMapDataLoadSuccess, which keeps the list and draws the district view. A marker tap
 * carries a District or Station in its extra Bundle, and onMarkerClick either switches to that
 * district's stations or opens the station page. showingStations records which view is drawn, so
 * back can step from stations to districts. Both views end in zoomToFit to frame their points.
 */
package com.obveren.raisedust.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.District;
import com.obveren.raisedust.eneity.Station;
import com.obveren.raisedust.map.DistrictMarker;
import com.obveren.raisedust.map.StationMarker;
import com.obveren.raisedust.presenter.MapContract;
import com.obveren.raisedust.presenter.MapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图: one marker per district with its compliant / exceeding counts; tapping a district shows its
 * stations, tapping a station opens its monitoring page. Back from the station view returns to
 * the districts.
 */
public class MapActivity extends BaseActivity implements MapContract.View {
    /**
     * Upper bound on the computed zoom. It is also the zoom used when all points coincide.
     */
    private static final float MAX_ZOOM = 16f;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView title;
    private MapPresenter presenter;
    private List<District> districts;
    private boolean showingStations;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        findViews();
        presenter = new MapPresenter(this);
        mPresenter = presenter;
        presenter.getMapData();
    }

    @Override
    public void findViews() {
        title = (TextView) findViewById(R.id.action_bar_title);
        title.setText("地图");
        LinearLayout back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(v -> onBackPressed());
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    @Override
    public void onMapDataLoadSuccess(List<District> districtList) {
        districts = districtList;
        showDistricts();
    }

    private void showDistricts() {
        showingStations = false;
        title.setText("地图");
        // Removes every overlay first, so switching views never leaves the other view's markers
        // behind.
        baiduMap.clear();
        // With no districts the map stays empty and unmoved, which also keeps zoomToFit from
        // receiving an empty list.
        if (districts == null || districts.isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (District district : districts) {
            baiduMap.addOverlay(new DistrictMarker(this, district).getOptions());
            points.add(new LatLng(district.getLat(), district.getLon()));
        }
        zoomToFit(points);
    }

    private void showStations(District district) {
        showingStations = true;
        title.setText(district.getDistrictName());
        baiduMap.clear();
        List<LatLng> points = new ArrayList<>();
        // The district's own position goes in first, so the list is never empty and a district
        // without stations is still centred.
        points.add(new LatLng(district.getLat(), district.getLon()));
        if (district.getStations() != null) {
            for (Station station : district.getStations()) {
                baiduMap.addOverlay(new StationMarker(this, station).getOptions());
                points.add(new LatLng(station.getLat(), station.getLon()));
            }
        }
        zoomToFit(points);
    }

    /**
     * Centres the map on the points and picks the zoom at which they span about two thirds of the
     * map's shorter side (256 dp per 360 degrees at zoom 0, doubling per level).
     */
    private void zoomToFit(List<LatLng> points) {
        // The bounds start inverted so the first point sets both ends. With a single point, min
        // equals max and the span is zero.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLon = Math.min(minLon, point.longitude);
            maxLon = Math.max(maxLon, point.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        float density = getResources().getDisplayMetrics().density;
        int sidePx = Math.min(mapView.getWidth(), mapView.getHeight());
        // Before layout the view reports a size of 0, so a 300 dp side is assumed.
        double sideDp = sidePx > 0 ? sidePx / density : 300;
        float zoom = MAX_ZOOM;
        if (span > 0) {
            // Example: a 360 dp side and a span of 0.1 degrees give 360 × 0.66 × 360 / 25.6 ≈
            // 3341. Its log2 is about 11.7, which is floored to zoom 11.
            zoom = (float) Math.min(MAX_ZOOM, Math.floor(Math.log(sideDp * 0.66 * 360 / (256 * span)) / Math.log(2)));
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
    }

    private boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        // The Bundle needs the app's class loader to unmarshal the District or Station Parcelable
        // stored in it.
        extraInfo.setClassLoader(getClassLoader());
        Parcelable info = extraInfo.getParcelable("extraInfo");
        // Returning true consumes the tap. A marker without a District or Station returns false,
        // and the map's default handling applies.
        if (info instanceof District) {
            showStations((District) info);
            return true;
        }
        if (info instanceof Station) {
            SiteMonitoringActivity.startActivity(this, ((Station) info).getId());
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the action-bar back arrow arrive here, so either one leaves
        // the station view before closing the screen.
        if (showingStations) {
            showDistricts();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be told of resume, pause and destroy so it can start, stop and release
        // its rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
