/*
 * Sends a JsonPayload's JSON to the bridge callback context as a success result; if the JSON
 * cannot be parsed, the error is logged and success is still sent.
 */
package app.support;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.n;

import org.json.JSONException;
import org.json.JSONObject;

public class WVCallbackUtils {

    public static void callSuccess(WVCallBackContext context, JsonPayload payload) {
        n result = new n();
        result.a();
        try {
            result.a(new JSONObject(payload.toJson()));
        } catch (JSONException e) {
            WopcLogger.logError("WVUtils", "callWVOnSuccess error ",e);
        }
        context.success(result);
    }
}
