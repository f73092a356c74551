/*
 * The contract a page's embedded map implements: a view built in init, lifecycle calls forwarded
 * from the host, camera moves, display switches and overlays. AMapServiceImpl is one
 * implementation; it creates its view in init, so init must come before the other calls there.
 */
package com.alibaba.triver.map.wrap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.IncludePadding;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.List;
import java.util.Map;

/**
 * The map a mini-app page embeds, as the map controller drives it: its view, camera, settings and what is drawn.
 */
public interface IMapService {
    void init(Context context, App app, Map<String, String> params);

    View getView();

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onDestroy();

    void onAttachedToWebView();

    void moveTo(Point point);

    void zoomTo(float zoomLevel);

    void animateBounds(List<Point> points, IncludePadding padding);

    Point getCenterLocation();

    void clear();

    void update(Map<String, String> params);

    void showMapText(boolean show);

    void showLocation();

    void setTrafficEnable(boolean enabled);

    void setCompass(boolean enabled);

    void setScaleControl(boolean enabled);

    void setGestureEnable(boolean enabled);

    void addMarkers(List<Marker> markers);

    /**
     * Returns whether a marker with the translation's id was found and moved.
     */
    boolean translateMarker(MarkerTranslation markerTranslation);

    void addTileOverlay(TileOverlay tileOverlay);

    void addControls(List<Control> controls);

    void addPolygons(List<Polygon> polygons);

    void addPolylines(List<Polyline> polylines);

    void addCircles(List<Circle> circles);

    /**
     * Named set rather than add: in AMapServiceImpl each call replaces the earlier ground
     * overlays.
     */
    void setGroundOverlays(List<JSONObject> groundOverlays);

    /**
     * The result comes back through the callback, not as a return value.
     */
    void drawRoute(Route route, RouteCallback callback);
}
