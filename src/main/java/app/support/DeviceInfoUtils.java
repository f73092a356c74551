/*
 * Builds a map of device fields for logging, keyed by LogField names; at present it holds only the
 * IMEI as PhoneInfoUtils reads it.
 */
package app.support;

import android.content.Context;

import com.alibaba.analytics.core.model.LogField;
import com.ta.utdid2.android.utils.PhoneInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtils {

    /**
     * Device fields keyed by their LogField name; null without a context.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        // With no context the result is null rather than an empty map, so callers must check it.
        if (context == null) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        info.put(LogField.IMEI.toString(), PhoneInfoUtils.getImei(context));
        return info;
    }
}
