/*
 * Keeps the embedded map's camera (centre and zoom), display switches and overlay lists in fields
 * over an AMap MapView, and asks the view to redraw after most changes. init must run first, since
 * it creates the view that the lifecycle calls and every redraw go through; the host then forwards
 * onCreate, onResume, onPause and onDestroy. The add methods append to their lists across calls
 * until clear empties them, while setGroundOverlays and addTileOverlay replace what was there.
 * drawRoute never searches and reports failure at once.
 */
package com.alibaba.triver.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.IMapService;
import com.alibaba.triver.map.wrap.MapDataParser;
import com.alibaba.triver.map.wrap.RouteCallback;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.IncludePadding;
import com.alibaba.triver.map.wrap.model.LatLng;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;
import com.amap.api.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The map service over the AMap map view: it keeps the camera (centre and zoom), the settings and the overlays
 * a page puts on the map. No route search service is reachable, so a route
 * answers that it failed.
 */
public class AMapServiceImpl implements IMapService {
    /** The error a route answers when no route search service is there. */
    static final int ERROR_NO_ROUTE_SERVICE = -1;

    /**
     * Null until init runs, so the lifecycle calls and any method that redraws throw a
     * NullPointerException before then.
     */
    private MapView mapView;
    /**
     * One instance written field by field, so getCenterLocation can hand out copies and no
     * caller's Point is ever kept as the centre.
     */
    private final Point center = new Point();
    /**
     * Starts at 16 until update reads a scale or zoomTo sets a level.
     */
    private float zoom = 16;
    /**
     * Map text and gestures start on; location, traffic, compass and scale start off until their
     * setters run.
     */
    private boolean showMapText = true;
    private boolean showLocation;
    private boolean trafficEnabled;
    private boolean compassEnabled;
    private boolean scaleEnabled;
    private boolean gestureEnabled = true;
    /**
     * Each add call appends, so adding the same item twice keeps it twice; clear empties every
     * list.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Control> controls = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<JSONObject> groundOverlays = new ArrayList<>();
    /**
     * Only one tile overlay is held: a new one replaces the old, and clear sets it to null.
     */
    private TileOverlay tileOverlay;

    @Override
    public void init(Context context, App app, Map<String, String> params) {
        // The view is created before update so that update's redraw has a view to call.
        mapView = new MapView(context);
        // A null map skips update, which would otherwise fail on containsKey.
        if (params != null) {
            update(params);
        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Hands the saved state to the MapView; this must come after init has created it.
        mapView.onCreate(bundle);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onAttachedToWebView() {
        // Redraws once the map is attached to the web page.
        mapView.invalidate();
    }

    @Override
    public void moveTo(Point point) {
        // A null point leaves both the centre and the view unchanged.
        if (point != null) {
            // Copies the coordinates rather than keeping the caller's Point, so later edits to
            // that Point do not move the map.
            center.setLatitude(point.getLatitude());
            center.setLongitude(point.getLongitude());
            mapView.invalidate();
        }
    }

    @Override
    public void zoomTo(float zoomLevel) {
        // The level is stored as given, without clamping to any range.
        zoom = zoomLevel;
        mapView.invalidate();
    }

    /** Centres the map on the middle of the points' bounds. */
    @Override
    public void animateBounds(List<Point> points, IncludePadding padding) {
        // Null or empty input leaves the camera as it is; only the centre moves here, and the zoom
        // stays.
        if (points == null || points.isEmpty()) {
            return;
        }
        // Starting from the extreme doubles lets the first point set all four bounds; -MAX_VALUE
        // is used because Double.MIN_VALUE is the smallest positive value, not the most negative
        // one.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (Point p : points) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        // Example: points (30, 120) and (32, 124) give the middle (31, 122); a single point
        // becomes the centre itself.
        Point middle = new Point();
        middle.setLatitude((minLat + maxLat) / 2);
        middle.setLongitude((minLng + maxLng) / 2);
        // Goes through moveTo so the centre is copied and the view redrawn.
        moveTo(middle);
    }

    @Override
    public Point getCenterLocation() {
        // A fresh copy, so a caller editing the result cannot move the stored centre.
        Point point = new Point();
        point.setLatitude(center.getLatitude());
        point.setLongitude(center.getLongitude());
        return point;
    }

    @Override
    public void clear() {
        // Empties every overlay and drops the tile overlay; the camera and the switches are kept.
        markers.clear();
        controls.clear();
        polygons.clear();
        polylines.clear();
        circles.clear();
        groundOverlays.clear();
        tileOverlay = null;
        mapView.invalidate();
    }

    /** Takes the centre and the scale from the map's parameters, when they hold them. */
    @Override
    public void update(Map<String, String> params) {
        // Both coordinates must be present; with only one, the centre stays. params must not be
        // null here, since only init checks for null before calling.
        if (params.containsKey("latitude") && params.containsKey("longitude")) {
            LatLng location = MapDataParser.parseLocation(params);
            center.setLatitude(location.latitude);
            center.setLongitude(location.longitude);
        }
        if (params.containsKey("scale")) {
            // The scale parameter, as MapDataParser reads it, becomes the zoom.
            zoom = MapDataParser.getScale(params);
        }
        // Redraws even when neither key was present.
        mapView.invalidate();
    }

    @Override
    public void showMapText(boolean show) {
        showMapText = show;
    }

    @Override
    public void showLocation() {
        showLocation = true;
    }

    @Override
    public void setTrafficEnable(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Override
    public void setCompass(boolean enabled) {
        compassEnabled = enabled;
    }

    @Override
    public void setScaleControl(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public void setGestureEnable(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public void addMarkers(List<Marker> list) {
        addAll(markers, list);
    }

    /** Moves the marker of the id to the destination; false when there is no such marker. */
    @Override
    public boolean translateMarker(MarkerTranslation translation) {
        // A missing translation or destination reports failure without touching any marker.
        if (translation == null || translation.destination == null) {
            return false;
        }
        // Only the first marker with a matching id moves; later markers sharing the id stay put,
        // and a marker with a null id never matches.
        for (Marker marker : markers) {
            if (marker.id != null && marker.id.equals(translation.markerId)) {
                marker.latitude = translation.destination.getLatitude();
                marker.longitude = translation.destination.getLongitude();
                mapView.invalidate();
                return true;
            }
        }
        // No marker had the id, which includes an empty marker list.
        return false;
    }

    @Override
    public void addTileOverlay(TileOverlay overlay) {
        // Replaces any earlier tile overlay without a redraw.
        tileOverlay = overlay;
    }

    @Override
    public void addControls(List<Control> list) {
        addAll(controls, list);
    }

    @Override
    public void addPolygons(List<Polygon> list) {
        addAll(polygons, list);
    }

    @Override
    public void addPolylines(List<Polyline> list) {
        addAll(polylines, list);
    }

    @Override
    public void addCircles(List<Circle> list) {
        addAll(circles, list);
    }

    @Override
    public void setGroundOverlays(List<JSONObject> list) {
        // Clears first, so each call replaces the ground overlays; a null list leaves them empty
        // and skips the redraw.
        groundOverlays.clear();
        addAll(groundOverlays, list);
    }

    @Override
    public void drawRoute(Route route, RouteCallback callback) {
        if (callback != null) {
            // Answers at once with failure, two zero values and ERROR_NO_ROUTE_SERVICE; with a
            // null callback nothing happens.
            callback.onRouteResult(false, 0, 0, ERROR_NO_ROUTE_SERVICE);
        }
    }

    /**
     * Shared by the add methods: a null list is ignored without a redraw; otherwise the items are
     * appended in order and the view redrawn.
     */
    private <T> void addAll(List<T> target, List<T> items) {
        if (items != null) {
            target.addAll(items);
            mapView.invalidate();
        }
    }
}
