// Stand-in for the AMap SDK's texture map view (a map renderer, not rebuilt here): the map view with the map that
// overlays are added to; it draws no map.
package com.amap.api.maps;

import android.content.Context;

public class TextureMapView extends MapView {

    private final AMap map = new AMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public AMap getMap() {
        return map;
    }
}
