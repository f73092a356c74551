package com.alibaba.triver.map.wrap.model;

/** A position parsed from a map's parameters. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
