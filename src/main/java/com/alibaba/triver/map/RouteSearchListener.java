/*
 * Route search listener that holds the caller's RouteCallback and reaches the AMapServiceImpl only
 * through a weak reference.
 */
package com.alibaba.triver.map;

import com.amap.api.services.route.RouteSearch;

import java.lang.ref.WeakReference;

/**
 * 路线回调
 */
public class RouteSearchListener implements RouteSearch.OnRouteSearchListener {
    private WeakReference<AMapServiceImpl> serviceRef;

    private com.alibaba.triver.map.wrap.RouteCallback routeCallback;

    public RouteSearchListener(AMapServiceImpl service, com.alibaba.triver.map.wrap.RouteCallback routeCallback) {
        // Held weakly so that this listener does not keep the service from being garbage
        // collected.
        this.serviceRef = new WeakReference<AMapServiceImpl>(service);
        this.routeCallback = routeCallback;
    }

}
