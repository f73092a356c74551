/*
 * Embeds a native map in a web page and links it to a MapController. getView creates the
 * controller once, binds it to the IMapService that MapInitPoint put into RVProxy, and turns
 * controller events into page events. onReceivedMessage maps named page commands onto controller
 * calls, onReceivedRender feeds render data into controller.update, and the web view lifecycle is
 * forwarded to the controller. Everything except getView depends on the controller that getView
 * creates; until it exists, messages, render data, resume, pause and destroy are ignored.
 */
package com.alibaba.triver.map.wrap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.List;
import java.util.Map;

public class EmbedMapView extends BaseEmbedView {
    public final static String TYPE = "map";

    /**
     * Created on the first getView call that finds a page, a page context and an activity, and
     * reused after that.
     */
    private MapController controller;

    /**
     * Holds the first non-null render data received; later render calls do not replace it.
     */
    private JSONObject renderData;

    @Override
    public View getView(int width, int height, String src, String uniqueId, Map<String, String> params) {
        // Without an outer page, its context or its activity there is nothing to host the map in,
        // so no view is returned and no controller is created.
        if (mOuterPage == null) {
            return null;
        }
        PageContext pageContext = mOuterPage.getPageContext();
        if (pageContext == null) {
            return null;
        }
        Activity activity = pageContext.getActivity();
        if (activity == null) {
            return null;
        }
        // On a repeated call the existing view is kept; update(null) skips merging and simply
        // reapplies the stored map data to that view.
        if (controller != null && controller.getView() != null) {
            controller.update(null);
            return controller.getView();
        }
        controller = new MapController(activity, mOuterApp, params);
        // initService has to run before onCreate, because onCreate forwards straight to the
        // service without a null check.
        controller.initService(RVProxy.get(IMapService.class));
        // The service receives an empty Bundle rather than any saved state.
        controller.onCreate(new Bundle());
        controller.setCallback(new EventCallback() {
            @Override
            public void onEvent(JSONObject value) {
                // Region changes reach the page as bindregionchange; every other controller event,
                // including marker, callout and control taps and centerPosition, goes out as
                // amap-bridge-event.
                String eventName = "amap-bridge-event";
                if (value != null && value.containsKey("eventType") &&
                        "onRegionChange".equals(value.get("eventType"))) {
                    eventName = "bindregionchange";
                }
                sendEvent(eventName, value, null);
            }
        });
        return controller.getView();
    }

    @Override
    public void onReceivedMessage(final String action, final JSONObject params, final BridgeCallback callback) {
        // Every action runs on the UI executor, and any Throwable is caught and logged. A failed
        // route or center-location request is answered with success false; other failed actions get
        // no response.
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serialized once so that each branch can re-parse the same parameters into
                    // its own model type.
                    final String json = JSON.toJSONString(params);

                    // Messages that arrive before getView has built the controller are dropped
                    // without any response.
                    if (controller == null) {
                        return;
                    }

                    // Both actions read a Point from the parameters and move the camera to it.
                    if ("moveTo".equals(action) || "moveToLocation".equals(action)) {
                        Point point = JSONObject.parseObject(json, Point.class);
                        controller.moveTo(point);
                    } else if ("zoomTo".equals(action)) {
                        // A missing zoomLevel becomes the string "null", which parseZoomLevel
                        // cannot parse, so the map zooms to 16; "12.5" gives 12.5.
                        float zoomLevel = MapDataParser.parseZoomLevel(String.valueOf(JSONObject.parseObject(json).get("zoomLevel")));
                        controller.zoomTo(zoomLevel);
                    } else if ("addMarkers".equals(action)) {
                        List<Marker> markers = MapDataParser.parseMarkers(json);
                        controller.addMarkers(markers);
                    } else if ("addPolylines".equals(action)) {
                        List<Polyline> polylines = MapDataParser.parsePolylines(json);
                        controller.addPolylines(polylines);
                    } else if ("addCircles".equals(action)) {
                        List<Circle> circles = MapDataParser.parseCircles(json);
                        controller.addCircles(circles);
                    } else if ("addControls".equals(action)) {
                        List<Control> controls = MapDataParser.parseControls(json);
                        controller.addControls(controls);
                    } else if ("addPolygons".equals(action)) {
                        List<Polygon> polygons = MapDataParser.parsePolygons(json);
                        controller.addPolygons(polygons);
                    } else if ("addTileOverlay".equals(action)) {
                        TileOverlay tileOverlay = MapDataParser.parseTileOverlay(json);
                        controller.addTileOverlay(tileOverlay);
                    } else if ("showLocation".equals(action)) {
                        controller.showLocation();
                    } else if ("drawRoute".equals(action) || "showRoute".equals(action)) {
                        // Unlike the other branches, this one converts the JSONObject directly
                        // instead of the serialized string.
                        Route route = MapDataParser.parseRoute(params);

                        controller.drawRoute(route, new RouteCallback() {
                            @Override
                            public void onRouteResult(boolean success, float distance, long duration, int errorCode) {
                                JSONObject resultValue = new JSONObject();

                                if (success) {
                                    resultValue.put("success", true);
                                    resultValue.put("distance", distance);
                                    resultValue.put("duration", duration);
                                } else {
                                    resultValue.put("success", false);
                                }

                                callback.sendJSONResponse(resultValue);
                            }
                        });
                    } else if ("clear".equals(action) || "clearRoute".equals(action)) {
                        controller.clear();
                    } else if ("update".equals(action) || "updateComponents".equals(action)) {
                        controller.update(params);
                    } else if ("getCenterLocation".equals(action)) {
                        // The controller answers the bridge itself, and only when it has an event
                        // callback and a center point.
                        controller.getCenterLocation(callback);
                    } else if ("translateMarker".equals(action)) {
                        String str = JSON.toJSONString(params);
                        MarkerTranslation markerTranslation = MapDataParser.parseMarkerTranslation(str);
                        controller.translateMarker(markerTranslation);
                    } else if ("showsCompass".equals(action)) {
                        // Only an Integer value of 1 turns the compass on; null params or any
                        // other integer turn it off.
                        if (null == params || ((Integer) params.get("isShowsCompass") != 1)) {
                            controller.setCompass(false);
                        } else {
                            controller.setCompass(true);
                        }
                    } else if ("showsScale".equals(action)) {
                        // Same rule as the compass: the integer 1 shows the scale control and any
                        // other integer hides it.
                        if (null == params || ((Integer) params.get("isShowsScale") != 1)) {
                            controller.setScaleControl(false);
                        } else {
                            controller.setScaleControl(true);
                        }
                    } else if ("gestureEnable".equals(action)) {
                        // Same rule for isGestureEnable: 1 enables map gestures and other integers
                        // disable them.
                        if (null == params || ((Integer) params.get("isGestureEnable")) != 1) {
                            controller.setGestureEnable(false);
                        } else {
                            controller.setGestureEnable(true);
                        }
                    } else if ("moveToLocation".equals(action)) {
                        controller.update(null);
                    }
                } catch (Throwable t) {
                    RVLogger.e("EmbedMapView", "onReceivedMessage exception:", t);
                    if ("drawRoute".equals(action) || "showRoute".equals(action)
                            || "getCenterLocation".equals(action)) {
                        JSONObject errorValue = new JSONObject();
                        errorValue.put("success", false);
                        callback.sendJSONResponse(errorValue);
                    }
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        // Only the first non-null payload is stored, but the controller still receives every
        // payload, including null, which just reapplies its current data.
        if (data != null && renderData == null) {
            renderData = data;
        }
        if (controller != null) {
            controller.update(data);
        }
    }

    @Override
    public void onWebViewResume() {
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onWebViewPause() {
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pause runs before destroy, so the service goes through the usual activity order when the
        // view ends.
        super.onDestroy();
        if (controller != null) {
            controller.onPause();
            controller.onDestroy();
        }
    }

    @Override
    public void onAttachedToWebView() {
        // There is no null check here; this relies on getView having already created the
        // controller.
        controller.onAttachedToWebView();
    }

    @Override
    public void onDetachedToWebView() {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visiable) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * No snapshot is provided; callers receive null.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
