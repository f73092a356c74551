package com.alibaba.triver.map.wrap.model;

/** A position parsed from a map's parameters: the map SDK's position. */
public class LatLng extends com.amap.api.maps.model.LatLng {

    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
