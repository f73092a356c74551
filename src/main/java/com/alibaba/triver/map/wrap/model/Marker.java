package com.alibaba.triver.map.wrap.model;

/** A marker a page puts on the map, by its id. */
public class Marker {
    public String id;
    public double latitude;
    public double longitude;
    public String title;
    public String iconPath;
}
