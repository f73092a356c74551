// Stand-in for the AMap SDK's map (a map renderer, not rebuilt here): the listener types the app implements; of their
// callbacks only the info window adapter's, which the app implements, are declared. The lines added to it are kept, not drawn.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;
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
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
