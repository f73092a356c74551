/*
 * A mutable latitude and longitude pair; the map service copies its fields in and out rather than
 * sharing an instance.
 */
package com.alibaba.triver.map.wrap.model;

/** A position on the map. */
public class Point {
    private double latitude;
    private double longitude;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
