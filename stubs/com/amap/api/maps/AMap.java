// Stand-in for the AMap SDK's map (a map renderer, not rebuilt here): the listener types the app implements; the app's
// listeners implement none of their callbacks, so none is declared. The lines added to it are kept, not drawn.
package com.amap.api.maps;

import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final List<PolylineOptions> polylines = new ArrayList<>();

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public interface OnCameraChangeListener {
    }

    public interface OnMapTouchListener {
    }

    public interface InfoWindowAdapter {
    }
}
