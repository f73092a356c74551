package app.support;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports the description section's errors (the Weex page's load error, the request's failure)
 * through the app's error reporter.
 */
public class DescErrorReporter {

    private static final String MODULE = "Page_Detail_Desc";

    public static void reportWeexError(Context context, String itemId, String url, String errorCode, String errorMsg) {
        HashMap<String, String> content = new HashMap<>();
        content.put("itemId", itemId);
        content.put("wxurl", url);
        ErrorReporter.report(context, errorCode, errorMsg, content, MODULE);
    }

    public static void reportRequestError(Context context, String itemId, String error) {
        HashMap<String, String> content = new HashMap<>();
        content.put("itemId", itemId);
        ErrorReporter.report(context, "getdesc_failed", error, content, MODULE);
    }
}
