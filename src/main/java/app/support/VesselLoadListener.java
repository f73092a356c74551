package app.support;

import android.view.View;

import java.util.Map;

/**
 * What a vessel container reports while its page loads: start, the rendered view, an error, or a
 * downgrade to another container.
 */
public interface VesselLoadListener {

    void onLoadStart();

    void onLoadFinish(View page);

    void onLoadError(VesselError error);

    void onDowngrade(VesselError error, Map<String, Object> param);
}
