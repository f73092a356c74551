package com.alibaba.triver.map;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * default infowindow adapter
 */
public class MapInfoWindowAdapter implements AMap.InfoWindowAdapter{

    /**
     * Kept for building info window views; it is held strongly.
     */
    private Context context;
    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

}
