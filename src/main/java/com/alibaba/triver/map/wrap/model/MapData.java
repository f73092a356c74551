package com.alibaba.triver.map.wrap.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The map's render data: its centre and settings and what is drawn on it. */
public class MapData {
    public double longitude;
    public double latitude;
    public boolean showLocation;
    public Setting setting;
    public List<Point> includePoints;
    public IncludePadding includePadding;
    public List<Marker> markers;
    public List<Control> controls;
    public List<Polygon> polygon;
    public List<Polyline> polyline;
    public List<Circle> circles;
    public TileOverlay tileOverlay;
    public List<JSONObject> groundOverlays;

    /** Switches of the map, on when above 0. */
    public static class Setting {
        public int gestureEnable;
        public int showCompass;
        public int trafficEnabled;
        public int showMapText;
    }

    /** The data of the JSON text, or null when it does not parse. */
    public static MapData toMapData(String json) {
        try {
            return JSON.parseObject(json, MapData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
