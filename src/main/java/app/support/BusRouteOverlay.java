/*
 * Builds one line for a bus path and adds it to the given map. The line runs from the start point,
 * through every point of each step's polyline in step order, to the end point.
 */
package app.support;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus path on the map: one line from the start, through each step's points, to the end.
 */
public class BusRouteOverlay {

    private final AMap map;
    private final BusPath path;
    private final LatLonPoint start;
    private final LatLonPoint end;

    /**
     * The context is not kept; only the map, the path and the two end points are stored for
     * addToMap.
     */
    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // Start and end go on either side of the steps' points, so a path with no steps still
        // draws a straight line from start to end.
        points.add(new LatLng(start.getLatitude(), start.getLongitude()));
        for (BusStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        points.add(new LatLng(end.getLatitude(), end.getLongitude()));
        // Each call adds another polyline; nothing here removes one added earlier.
        map.addPolyline(new PolylineOptions().addAll(points));
    }
}
