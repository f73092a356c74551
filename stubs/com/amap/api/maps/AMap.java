// Stand-in for the AMap SDK's map (a map renderer, not rebuilt here): the listener types the app implements; the app's
// listeners implement none of their callbacks, so none is declared.
package com.amap.api.maps;

public class AMap {

    public interface OnCameraChangeListener {
    }

    public interface OnMapTouchListener {
    }

    public interface InfoWindowAdapter {
    }
}
