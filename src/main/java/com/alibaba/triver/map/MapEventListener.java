/*
 * Map listener that keeps the AMapServiceImpl it was built with, for camera-change, touch and
 * gesture callbacks from AMap.
 */
package com.alibaba.triver.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;

/**
 * Map events listener
 */
public class MapEventListener implements AMap.OnCameraChangeListener
    , AMap.OnMapTouchListener
    , AMapGestureListener {

    private AMapServiceImpl service;

    public MapEventListener(AMapServiceImpl service) {
        this.service = service;
    }
}
