package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The order page's request tracking: on unless Orange's android_purchase/trackRequestParams is "false", with the
 * values the page was opened with.
 */
public class ExtraParamsHelper {

    public static boolean isEnabled() {
        return !"false".equals(OrangeConfig.getInstance().getConfig("android_purchase", "trackRequestParams", "true"));
    }

    /** The intent's extras as text, by name. */
    public static Map<String, String> getParams(Activity activity, Intent intent) {
        Map<String, String> params = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, String.valueOf(extras.get(key)));
            }
        }
        return params;
    }
}
