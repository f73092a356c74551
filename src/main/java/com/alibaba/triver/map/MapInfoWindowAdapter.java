/*
 * Info window adapter for AMap markers that returns null from both callbacks for every marker, so
 * it supplies no custom window frame or contents of its own.
 */
package com.alibaba.triver.map;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * default infowindow adapter
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter{

    private Context context;
    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
