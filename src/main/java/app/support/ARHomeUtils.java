/*
 * Helpers for the 3D views: dp-to-pixel conversion delegated to DisplayUtils2, and tracking. For
 * tracking, buildTrackParams packs a model's ids into the map that trackExposure and trackClick
 * pass on to EventTrackUtils.
 */
package app.support;

import android.content.Context;

import com.taobao.arhome.sdk.acetiny.model.ARHome3DModel;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sizes and tracking of the 3D views.
 */
public class ARHomeUtils {

    /**
     * The event id that every exposure is sent under through trackEventWithId.
     */
    private static final int EVENT_ID_EXPOSURE = 2201;

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils2.dpToPx(context, dp);
    }

    /** The model's item, sku and model ids, as every 3D event carries them. */
    public static Map<String, String> buildTrackParams(ARHome3DModel model) {
        Map<String, String> params = new HashMap<>();
        // A null model gives an empty map rather than null, so callers can still add keys and send
        // it.
        if (model != null) {
            params.put("itemId", model.getItemId());
            params.put("skuId", model.getSkuId());
            params.put("modelId", model.getModelId());
        }
        return params;
    }

    public static void trackExposure(String pageName, String name, Map<String, String> params) {
        EventTrackUtils.trackEventWithId(pageName, EVENT_ID_EXPOSURE, name, null, null, params);
    }

    public static void trackClick(String pageName, String name, Map<String, String> params) {
        EventTrackUtils.trackClickEvent(pageName, name, params);
    }
}
