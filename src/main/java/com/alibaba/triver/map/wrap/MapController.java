/*
 * Keeps the state of an embedded map and drives an IMapService with it. update merges incoming
 * render data into the params map, replaces the parsed MapData, clears the service and then
 * reapplies settings, location, camera, markers, controls, shapes, overlays and bounds in a fixed
 * order. Bridge commands call the matching add, move or set method directly, and tap or center
 * events go out through the EventCallback as JSON tagged with eventType and bridgeId. params,
 * mapData and instance are static, so every controller shares them and getInstance returns the one
 * constructed most recently.
 */
package com.alibaba.triver.map.wrap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.map.wrap.model.CallbackMarker;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.IncludePadding;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapController {
    /**
     * Null until initService runs; onCreate, onResume, onPause and onDestroy forward without a
     * null check, so they need it set first.
     */
    private IMapService mapService;
    /**
     * Static string map of every key received so far, also read by buildEventJson for bridgeId;
     * later updates overwrite earlier keys.
     */
    private static Map<String, String> params;
    /**
     * Static, last successfully parsed map data, read by every apply step; a payload that does not
     * parse leaves it unchanged.
     */
    private static MapData mapData;
    private App app;
    private EventCallback callback;

    private static MapController instance;

    private Activity activity;

    MapController(Context context, App app, Map<String, String> params) {
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        this.app = app;
        this.params = params;
        // Each construction replaces the shared instance and params, which then belong to the
        // newest map.
        instance = this;
    }


    public static MapController getInstance() {
        return instance;
    }

    public void onCreate(Bundle bundle) {
        mapService.onCreate(bundle);
    }

    public void onResume() {
        mapService.onResume();
    }

    public void onPause() {
        mapService.onPause();
    }

    public void onDestroy() {
        mapService.onDestroy();
    }

    <T extends IMapService> void initService(T t) {
        try {
            // Assigned before init, so the service is kept even if init throws; the failure is
            // only logged.
            mapService = t;
            mapService.init(getContext(), app, params);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    View getView() {
        if (mapService != null) {
            return mapService.getView();
        }
        return null;
    }

    void onAttachedToWebView() {
        if (mapService != null) {
            mapService.onAttachedToWebView();
        }
    }

    /**
     * Moves to mapData's latitude and longitude; before any data has been parsed, toPoint fails
     * and the exception is swallowed, so the camera stays where it is.
     */
    void moveToDefaultLocation() {
        try {
            if (mapService != null) {
                mapService.moveTo(MapDataParser.toPoint(mapData));
            }
        } catch (Exception e) {

        }
    }

    void moveTo(Point point) {
        try {
            if (mapService != null) {
                mapService.moveTo(point);
            }
        } catch (Exception e) {

        }
    }

    void zoomTo(float zoomLevel) {
        try {
            if (mapService != null) {
                mapService.zoomTo(zoomLevel);
            }
        } catch (Exception e) {

        }
    }

    void clear() {
        if (mapService != null) {
            mapService.clear();
        }
    }

    /**
     * Fits the camera to includePoints with includePadding; either one may be null and is passed
     * on as null.
     */
    private void applyIncludePoints() {
        if (mapData == null) {
            return;
        }

        List<Point> points = null;
        if (mapData.includePoints != null) {
            points = mapData.includePoints;
        }

        IncludePadding padding = null;
        if (mapData.includePadding != null) {
            padding = mapData.includePadding;
        }
        animateBounds(points, padding);
    }

    public void animateBounds(List<Point> points, IncludePadding padding) {
        if (mapService != null) {
            mapService.animateBounds(points, padding);
        }
    }

    private void applyShowMapText() {
        try {
            if (mapService != null) {
                mapService.showMapText(mapData.setting.showMapText > 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Settings are integers in which any value above 0 means on, e.g. showCompass 1 shows the
     * compass and 0 hides it. With no mapData the first access throws, and none of the settings
     * are applied.
     */
    private void applySettings() {
        try {
            if (mapData.setting != null) {
                setGestureEnable(mapData.setting.gestureEnable > 0);
                setScaleControl(mapData.setting.gestureEnable > 0);
                setCompass(mapData.setting.showCompass > 0);
                setTrafficEnable(mapData.setting.trafficEnabled > 0);
                applyShowMapText();
            }
        } catch (Exception e) {

        }
    }

    void showLocation() {
        try {
            // Turns the location layer on only when mapData asks for it; this method never turns
            // it off.
            if (mapService != null && mapData.showLocation) {
                mapService.showLocation();
            }
        } catch (Exception e) {

        }
    }

    void setTrafficEnable(boolean enabled) {
        try {
            if (mapService != null) {
                mapService.setTrafficEnable(enabled);
            }
        } catch (Exception e) {

        }
    }

    void setCompass(boolean enabled) {
        if (mapService != null) {
            mapService.setCompass(enabled);
        }
    }

    void setScaleControl(boolean enabled) {
        if (mapService != null) {
            mapService.setScaleControl(enabled);
        }
    }

    void setGestureEnable(boolean enabled) {
        if (mapService != null) {
            mapService.setGestureEnable(enabled);
        }
    }

    private void applyMarkers() {
        if (mapData != null) {
            addMarkers(mapData.markers);
        }
    }

    public void addMarkers(List<Marker> markers) {
        if (mapService != null) {
            mapService.addMarkers(markers);
        }
    }

    void addTileOverlay(TileOverlay tileOverlay) {
        if (mapService != null) {
            mapService.addTileOverlay(tileOverlay);
        }
    }

    private void applyControls() {
        if (mapData != null) {
            addControls(mapData.controls);
        }
    }

    void addControls(List<Control> controls) {
        if (mapService != null) {
            mapService.addControls(controls);
        }
    }

    private void applyPolygons() {
        if (mapData != null) {
            addPolygons(mapData.polygon);
        }
    }

    void addPolygons(List<Polygon> polygons) {
        if (mapService != null) {
            mapService.addPolygons(polygons);
        }
    }

    private void applyPolylines() {
        if (mapData != null) {
            addPolylines(mapData.polyline);
        }
    }

    void addPolylines(List<Polyline> list) {
        try {
            if (mapService != null) {
                mapService.addPolylines(list);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    private void applyCircles() {
        if (mapData != null) {
            addCircles(mapData.circles);
        }
    }

    public void addCircles(List<Circle> circles) {
        if (mapService != null) {
            mapService.addCircles(circles);
        }
    }

    void drawRoute(Route route, RouteCallback callback) {
        if (mapService != null) {
            mapService.drawRoute(route, callback);
        }
    }

    public boolean translateMarker(MarkerTranslation markerTranslation) {
        if (mapService != null) {
            return mapService.translateMarker(markerTranslation);
        }
        return false;
    }

    void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * A null value serializes to "null" and parses to a null map, so the merge, reparse and clear
     * are skipped and the stored mapData is simply reapplied; EmbedMapView relies on this to
     * redraw.
     */
    public void update(JSONObject value) {
        Map<String, String> v = JSONObject.parseObject(JSON.toJSONString(value), new TypeReference<HashMap<String, String>>() {
        });
        if (v != null) {
            if (params == null) {
                params = new HashMap();
            }
            // putAll overwrites, so a key that is sent again replaces its old value, and keys that
            // are not resent are kept.
            params.putAll(v);
            MapData data = MapData.toMapData(value.toJSONString());
            if (data != null) {
                // A payload that does not parse to MapData keeps the previous data, so the apply
                // steps below still have something to draw.
                mapData = data;
            }

            if (mapService != null) {
                // Cleared before the apply steps so that they redraw from mapData onto a cleared
                // map instead of adding to what was already drawn.
                mapService.clear();
                mapService.update(v);
            }
        }

        // Settings and location come first, then the move to the stored center, then every overlay
        // type, and includePoints comes last so that its bounds animation runs after the plain
        // move.
        applySettings();
        showLocation();
        moveToDefaultLocation();
        applyMarkers();
        applyControls();
        applyPolygons();
        applyPolylines();
        applyCircles();
        applyTileOverlay();
        applyGroundOverlays();
        applyIncludePoints();
        // getView has to be non-null here, so update needs the service to be in place.
        getView().postInvalidate();
    }

    public void applyTileOverlay() {
        try {
            // With no mapData the field access throws and is swallowed, so no overlay is added.
            if (mapData.tileOverlay != null && mapService != null) {
                mapService.addTileOverlay(mapData.tileOverlay);
            }
        } catch (Exception e) {

        }
    }

    public void applyGroundOverlays() {
        try {
            if (mapData.groundOverlays != null && mapService != null) {
                mapService.setGroundOverlays(mapData.groundOverlays);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Tap events are dropped when the id is empty or no callback is set; otherwise the page
     * receives the id together with eventType onCalloutTap and the bridgeId.
     */
    public void sendCalloutTap(String markerId) {
        if (TextUtils.isEmpty(markerId) || callback == null) {
            return;
        }
        CallbackMarker calloutMarker = new CallbackMarker();
        calloutMarker.setId(markerId);
        callback.onEvent(buildEventJson(calloutMarker, "onCalloutTap"));
    }

    public void sendMarkerTap(String markerId) {
        if (TextUtils.isEmpty(markerId) || callback == null) {
            return;
        }
        CallbackMarker marker = new CallbackMarker();
        marker.setId(markerId);
        callback.onEvent(buildEventJson(marker, "onMarkerTap"));
    }

    public void sendControlTap(String controlId) {
        if (TextUtils.isEmpty(controlId) || callback == null) {
            return;
        }
        CallbackMarker marker = new CallbackMarker();
        marker.setId(controlId);
        callback.onEvent(buildEventJson(marker, "onControlTap"));

    }

    public Context getContext() {
        return activity;
    }

    /**
     * Returns false without calling the service when there is no event callback, and false when
     * the service gives no center; otherwise both the event callback and the bridge caller receive
     * centerPosition JSON.
     */
    public boolean getCenterLocation(BridgeCallback bridgeCallback) {
        if (this.callback == null) {
            return false;
        }
        Point point = null;
        if (mapService != null) {
            point = mapService.getCenterLocation();
        }
        if (point != null) {
            this.callback.onEvent(buildEventJson(point, "centerPosition"));
            // Built a second time so that the event and the bridge response are separate JSON
            // objects.
            bridgeCallback.sendJSONResponse(buildEventJson(point, "centerPosition"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts the data bean with fastjson, or starts from an empty object when data is null, then
     * adds eventType and the bridgeId taken from the shared params.
     */
    private static JSONObject buildEventJson(Object data, String eventType) {
        try {
            JSONObject eventJson;
            if (data != null) {
                eventJson = (JSONObject) JSON.toJSON(data);
            } else {
                eventJson = new JSONObject();
            }
            eventJson.put("eventType", eventType);
            eventJson.put("bridgeId", MapDataParser.getBridgeId(params));
            return eventJson;
        } catch (Throwable t) {
            // ignore
        }
        // Any failure, such as params being null, yields an empty object with no eventType or
        // bridgeId.
        return new JSONObject();
    }
}
