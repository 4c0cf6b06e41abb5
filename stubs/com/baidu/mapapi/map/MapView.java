package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: the map view (the real one cannot be had here). There are no map
 * tiles: it draws a plain background with a grid and the markers' icons, placed by a linear
 * projection around the map centre (256 * 2^zoom dp per 360 degrees, as in web maps), and
 * reports a tap on a marker's icon to the OnMarkerClickListener.
 */
public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Nothing to resume: drawing happens on demand. */
    public void onResume() {
    }

    /** Nothing to pause: drawing happens on demand. */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
        mMap.markerClickListener = null;
    }

    /** Pixels per degree at the current zoom (the web-map scale in dp). */
    private double scale() {
        return 256 * Math.pow(2, mMap.getMapStatus().zoom) / 360.0
                * getResources().getDisplayMetrics().density;
    }

    /** The icon rectangle of a marker on screen (anchored at the icon's bottom centre). */
    private RectF iconRect(Marker marker) {
        MapStatus status = mMap.getMapStatus();
        LatLng p = marker.getPosition();
        double k = scale();
        float x = (float) (getWidth() / 2.0 + (p.longitude - status.target.longitude) * k);
        float y = (float) (getHeight() / 2.0 - (p.latitude - status.target.latitude) * k);
        Bitmap icon = marker.getIcon().getBitmap();
        return new RectF(x - icon.getWidth() / 2f, y - icon.getHeight(), x + icon.getWidth() / 2f, y);
    }

    /** The markers, lowest zIndex first (the drawing order). */
    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mMap.overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        mPaint.setColor(0xFFDDD8CF);
        float step = 64 * getResources().getDisplayMetrics().density;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        for (Marker marker : markers()) {
            RectF r = iconRect(marker);
            canvas.drawBitmap(marker.getIcon().getBitmap(), r.left, r.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is looked at, wherever the touch began. Unlike the real map,
        // there is no dragging or pinch zoom, and every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Marker> markers = markers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (iconRect(markers.get(i)).contains(event.getX(), event.getY())) {
                    if (mMap.markerClickListener != null) {
                        mMap.markerClickListener.onMarkerClick(markers.get(i));
                    }
                    break;
                }
            }
        }
        return true;
    }
}
