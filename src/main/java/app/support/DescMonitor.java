package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * Commits the description section's monitor points (Desc_*) as alarms of the detail page, with the
 * item, seller and shop of the view model and the given properties as arguments.
 */
public class DescMonitor {

    private static final String MODULE = "Page_Detail";

    public static void commitSuccess(Context context, DetailDescViewModel model, String point, Map<String, String> props) {
        AppMonitor.Alarm.commitSuccess(MODULE, point, buildArgs(model, props));
    }

    public static void commitFail(Context context, DetailDescViewModel model, String point, Map<String, String> props,
                                  String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, point, buildArgs(model, props), errorCode, errorMsg);
    }

    /** The model's ids come first; a property of the same name replaces them. */
    private static String buildArgs(DetailDescViewModel model, Map<String, String> props) {
        JSONObject args = new JSONObject();
        if (model != null) {
            args.put("itemId", model.itemId);
            args.put("sellerId", model.userId);
            args.put("shopId", model.shopId);
        }
        if (props != null) {
            args.putAll(props);
        }
        return args.toJSONString();
    }
}
