/*
 * Builds an AmapRoute from a wrapper Route. Start and end points become LatLng values only when
 * present, and through points become LatLonPoint entries with null points skipped. The color
 * string goes through ColorParser and the search type string through AmapRoute.Type.fromString.
 * Every other field is passed to its setter unchanged.
 */
package app.support;

import com.alibaba.triver.map.model.AmapRoute;
import com.alibaba.triver.map.wrap.ColorParser;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Route;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteConverter {
    public static AmapRoute convert(Route route) {
        AmapRoute amapRoute = new AmapRoute();
        amapRoute.setSearchType(route.getCity());
        Point mRouteStart = route.getRouteStart();
        // A null start point leaves the origin unset rather than failing; the end point below
        // follows the same rule.
        if (mRouteStart != null) {
            LatLng latLng = new LatLng(mRouteStart.getLatitude(), mRouteStart.getLongitude());
            amapRoute.setOrigin(latLng);
        }

        Point mRouteEnd = route.getRouteEnd();
        if (mRouteEnd != null) {
            LatLng latLng = new LatLng(mRouteEnd.getLatitude(), mRouteEnd.getLongitude());
            amapRoute.setDestination(latLng);
        }

        amapRoute.setDistance(route.getRouteWidth());
        // The parsed color value is stored through setStrategy.
        amapRoute.setStrategy(ColorParser.parseColor(route.getRouteColor()));
        amapRoute.setType(AmapRoute.Type.fromString(route.getSearchType()));

        // The list is always non-null: it is empty when there are no through points, and null
        // entries are dropped.
        List<LatLonPoint> latLonPointList = new ArrayList<>();
        if (route.getThroughPoints() != null) {
            for (Point point : route.getThroughPoints()) {
                if (point != null) {
                    LatLonPoint latLonPoint = new LatLonPoint(point.getLatitude(), point.getLongitude());
                    latLonPointList.add(latLonPoint);
                }
            }
        }
        amapRoute.setThroughPoints(latLonPointList);

        amapRoute.setRouteMode(route.getMode());
        amapRoute.setSearchTypeAlias(route.getDestinationCity());

        return amapRoute;
    }
}
