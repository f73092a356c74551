// Stand-in for the AMap SDK's map marker (a map renderer, not rebuilt here): the type an info window adapter is asked about.
package com.amap.api.maps.model;

public class Marker {
}
