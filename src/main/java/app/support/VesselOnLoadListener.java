package app.support;

import android.view.View;

import java.util.Map;

/**
 * What a vessel page reports while it loads: start, the rendered view, an error, or a downgrade
 * to another container.
 */
public interface VesselOnLoadListener {

    void onLoadStart();

    void onLoadFinish(View view);

    void onLoadError(VesselInstance vesselInstance);

    void onDowngrade(VesselInstance vesselInstance, Map<String, Object> map);
}
