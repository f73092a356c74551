package app.support;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the description section's Weex events (matching, showing) as custom events of the detail
 * page, with the item and the section's extra parameters, and an error code and message when given.
 */
public class DescTracker {

    public static void track(Context context, DetailDescViewModel config, String eventName, Map<String, String> params) {
        track(context, config, eventName, params, null, null);
    }

    public static void track(Context context, DetailDescViewModel config, String eventName, Map<String, String> params,
                             String errorCode, String errorMessage) {
        Map<String, String> args = new HashMap<>();
        if (config != null) {
            if (config.extraParams != null) {
                args.putAll(config.extraParams);
            }
            args.put("item_id", config.itemId);
        }
        if (params != null) {
            args.putAll(params);
        }
        if (errorCode != null) {
            args.put("errorCode", errorCode);
        }
        if (errorMessage != null) {
            args.put("errorMsg", errorMessage);
        }
        TrackHelper.customEvent("Page_Detail", eventName, args);
    }
}
