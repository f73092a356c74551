/*
 * Draws a route on the map as a single polyline. The point list starts at the origin, takes every
 * step polyline of a walk, drive or ride path in order, and ends at the destination. A bus path is
 * instead drawn by a BusRouteOverlay, and its polyline then holds only the origin and destination,
 * as it does for any other path type.
 */
package app.support;

import com.alibaba.triver.map.wrap.utils.DisplayUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class RouteDrawer {

    public static void drawRoute(TextureMapView mapView, Path path, LatLng origin, LatLng destination, float width, int color) {
        List<LatLng> points = new ArrayList<>();
        // Origin first and destination last, so the line always joins both endpoints even when the
        // path's steps stop short of them.
        points.add(origin);
        if (path instanceof WalkPath){
            WalkPath walkPath = (WalkPath) path;
            for (WalkStep step : walkPath.getSteps()) {
                points.addAll(toLatLngs(step.getPolyline()));
            }
        } else if (path instanceof DrivePath){
            DrivePath drivePath = (DrivePath) path;
            for (DriveStep step : drivePath.getSteps()) {
                points.addAll(toLatLngs(step.getPolyline()));
            }
        } else if (path instanceof RidePath){
            RidePath ridePath = (RidePath) path;
            for (RideStep step : ridePath.getSteps()) {
                points.addAll(toLatLngs(step.getPolyline()));
            }
        } else if (path instanceof BusPath){
            BusPath busPath = (BusPath) path;
            // The overlay needs LatLonPoint values, so the LatLng endpoints are converted back to
            // that type.
            BusRouteOverlay overlay = new BusRouteOverlay(mapView.getContext(), mapView.getMap(), busPath, new LatLonPoint(origin.latitude, origin.longitude), new LatLonPoint(destination.latitude, destination.longitude));
            overlay.addToMap();
        }
        points.add(destination);
        drawPolyline(mapView, points, width, color);
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> latLonPoints) {
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            latLngs.add(toLatLng(latLonPoint));
        }
        return latLngs;
    }

    private static void drawPolyline(TextureMapView mapView, List<LatLng> points, float width, int color) {
        // Points are never empty when called from drawRoute, since both endpoints are always
        // added; a null map view or a null map means nothing is drawn.
        if (points.isEmpty() || mapView == null) {
            return;
        }
        AMap map = mapView.getMap();
        if (map != null) {
            // The width is given in dp and converted to pixels for the map view's context.
            PolylineOptions polylineOptions = new PolylineOptions().addAll(points).width(DisplayUtils.dpToPx(mapView.getContext(), width)).color(color);
            map.addPolyline(polylineOptions);
        }
    }

    private static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
