// Stand-in for the AMap SDK's gesture listener type (the map renderer is not rebuilt here).
package com.amap.api.maps.model;

public interface AMapGestureListener {
}
