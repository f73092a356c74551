package com.alibaba.triver.map.wrap.model;

/** A route asked for between two positions, by search type (walk, bus, drive, ride). */
public class Route {
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String searchType;
}
