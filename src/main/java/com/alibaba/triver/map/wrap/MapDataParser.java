/*
 * Static helpers that turn bridge input into map model objects, keeping no state. The map readers
 * each pull one key from a string map, and the numeric and boolean readers fall back to fixed
 * defaults when a value is missing or malformed. The list and object parsers hand JSON text, or
 * for routes a JSONObject, to fastjson to bind Marker, Polygon, Polyline, Circle, Control,
 * TileOverlay, MarkerTranslation and Route.
 */
package com.alibaba.triver.map.wrap;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.LatLng;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.List;
import java.util.Map;

public class MapDataParser {
    public static final String ROUTE_MODE = "route-mode";
    public static final String SEARCH_TYPE = "searchType";
    public static final String THROUGH_POINTS = "throughPoints";
    public static final String TRANSLATE_MARKER = "translateMarker";

    /**
     * Returns null when the key is absent; params itself must not be null.
     */
    static String getBridgeId(Map<String, String> params) {
        return params.get("bridgeId");
    }

    public static LatLng parseLocation(Map<String, String> params) {
        double latitude = 0, longitude = 0;

        String latSt = params.get("latitude");
        String longiSt = params.get("longitude");
        // Each coordinate falls back to 0 if it cannot be read; because latitude is parsed first,
        // "31.2" with a missing longitude gives (31.2, 0).
        try {
            latitude = Double.parseDouble(latSt);
            longitude = Double.parseDouble(longiSt);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return new LatLng(latitude, longitude);
    }

    /**
     * mapData must not be null; MapController's caller catches the failure if it is.
     */
    static Point toPoint(MapData mapData) {
        Point point = new Point();
        point.setLongitude(mapData.longitude);
        point.setLatitude(mapData.latitude);
        return point;
    }

    public static float getScale(Map<String, String> params) {
        String scaleSt = params.get("scale");
        return parseZoomLevel(scaleSt);
    }

    /**
     * Null or non-numeric text gives zoom level 16, e.g. "abc" or "null" gives 16 while "15" gives
     * 15.0.
     */
    public static float parseZoomLevel(String levelSt) {

        float zoomLevel;
        try {
            zoomLevel = Float.parseFloat(levelSt);
        } catch (Exception e) {
            zoomLevel = 16;
            RVLogger.w(Log.getStackTraceString(e));
        }

        return zoomLevel;
    }

    public static boolean isZoomButtonEnabled(Map<String, String> params) {
        String value = params.get("zoom_button_enable");
        if (value != null) {
            try {
                // parseBoolean never throws and is true only for "true" in any letter case, so "1"
                // or "yes" gives false.
                return Boolean.parseBoolean(value);
            } catch (Throwable t) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Expects JSON array text; fastjson binds each element to a Marker.
     */
    public static List<Marker> parseMarkers(String markersSt) {
        return JSONArray.parseArray(markersSt, Marker.class);
    }

    static List<Polygon> parsePolygons(String polygonSt) {
        return JSONArray.parseArray(polygonSt, Polygon.class);
    }

    public static List<Polyline> parsePolylines(String polylinesSt) {
        return JSONArray.parseArray(polylinesSt, Polyline.class);
    }

    public static TileOverlay parseTileOverlay(String tileOverlaySt) {
        return JSON.parseObject(tileOverlaySt, TileOverlay.class);
    }

    public static List<Circle> parseCircles(String circlesSt) {
        return JSONArray.parseArray(circlesSt, Circle.class);
    }

    public static List<Control> parseControls(String controlsSt) {
        return JSONArray.parseArray(controlsSt, Control.class);
    }

    public static MarkerTranslation parseMarkerTranslation(String markerTranslateSt) {
        return JSON.parseObject(markerTranslateSt, MarkerTranslation.class);
    }

    /**
     * Binds the fields of the JSONObject to a Route; params must not be null.
     */
    public static Route parseRoute(JSONObject params) {
        return params.toJavaObject(Route.class);
    }

}
