package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK: what an overlay is built from (the real one cannot be had here).
 */
public abstract class OverlayOptions {

    /** Builds the overlay that {@link BaiduMap#addOverlay(OverlayOptions)} keeps. */
    abstract Overlay getOverlay();
}
