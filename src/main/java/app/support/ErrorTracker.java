package app.support;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an order page error: the request, its code and text, the error's values and the row it came from.
 */
public class ErrorTracker {

    public static void track(Activity activity, String request, String code, String message, JSONObject errorInfo,
                             Component component) {
        Map<String, String> args = new HashMap<>();
        args.put("request", request);
        args.put("code", code);
        args.put("message", message);
        args.put("errorInfo", errorInfo == null ? null : errorInfo.toJSONString());
        args.put("component", component == null ? null : component.getTag());
        Log.w("ErrorTracker", String.valueOf(args));
        PageTracker.commitEvent("Page_ConfirmOrder", 19999, "tao_purchase_error", null, null, args);
    }
}
