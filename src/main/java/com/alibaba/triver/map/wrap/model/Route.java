/*
 * A route request holding plain start and end coordinates as well as their Point forms, plus the
 * search type, cities, waypoints, line style and mode. AMapServiceImpl answers drawRoute with
 * failure without reading any of it.
 */
package com.alibaba.triver.map.wrap.model;

import java.util.List;

/** A route asked for between two positions, by search type (walk, bus, drive, ride). */
public class Route {
    /**
     * The plain start and end coordinates have no getters, unlike the fields below.
     */
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String searchType;
    public String city;
    public String destinationCity;
    public Point routeStart;
    public Point routeEnd;
    public List<Point> throughPoints;
    public float routeWidth;
    public String routeColor;
    public int mode;

    public String getSearchType() { return searchType; }
    public String getCity() { return city; }
    public String getDestinationCity() { return destinationCity; }
    public Point getRouteStart() { return routeStart; }
    public Point getRouteEnd() { return routeEnd; }
    public List<Point> getThroughPoints() { return throughPoints; }
    public float getRouteWidth() { return routeWidth; }
    public String getRouteColor() { return routeColor; }
    public int getMode() { return mode; }
}
