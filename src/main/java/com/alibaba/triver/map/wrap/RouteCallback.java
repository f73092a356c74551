/*
 * Receives a route search outcome: success, distance, duration and error code.
 */
package com.alibaba.triver.map.wrap;

public interface RouteCallback {
    void onRouteResult(boolean success, float distance, long duration, int errorCode);
}
