/*
 * Plain data holder for one route request: origin and destination, strategy, distance, through
 * points, route type and mode, plus the raw search type string and its alias. Type.fromString maps
 * a search type string to a Type, but nothing in the class links type to searchType, so each one
 * has to be set on its own.
 */
package com.alibaba.triver.map.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class AmapRoute {
    private LatLng origin;
    private LatLng destination;
    private int strategy;
    private float distance;
    /**
     * Intermediate stops are SDK LatLonPoint values, unlike origin and destination, which use map
     * LatLng.
     */
    private List<LatLonPoint> throughPoints;
    private Type type;
    private int routeMode;
    private String searchTypeAlias;

    public LatLng getOrigin() {
        return origin;
    }

    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<LatLonPoint> getThroughPoints() {
        return throughPoints;
    }

    public void setThroughPoints(List<LatLonPoint> throughPoints) {
        this.throughPoints = throughPoints;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        WALK,
        BUS,
        DRIVE,
        RIDE;

        /**
         * Compares against the exact lowercase constants with equals, so the match is
         * case-sensitive and null-safe: "bus" gives BUS, while "BUS", "walk", null or any other
         * value falls through to WALK.
         */
        public static Type fromString(String type) {
            if (SEARCH_TYPE_BUS.equals(type)) {
                return BUS;
            }

            if (SEARCH_TYPE_DRIVE.equals(type)) {
                return DRIVE;
            }

            if (SEARCH_TYPE_RIDE.equals(type)) {
                return RIDE;
            }

            return WALK;
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getRouteMode() {
        return routeMode;
    }

    public void setRouteMode(int routeMode) {
        this.routeMode = routeMode;
    }

    /**
     * Raw search type string; setSearchType does not change type.
     */
    private String searchType;

    /**
     * The only strings Type.fromString recognises.
     */
    public static final String SEARCH_TYPE_BUS = "bus";
    public static final String SEARCH_TYPE_DRIVE = "drive";
    public static final String SEARCH_TYPE_RIDE = "ride";

    public String getSearchType() {
        return searchType;
    }

    public String getSearchTypeAlias() {
        return searchTypeAlias;
    }

    public void setSearchTypeAlias(String searchTypeAlias) {
        this.searchTypeAlias = searchTypeAlias;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

}
