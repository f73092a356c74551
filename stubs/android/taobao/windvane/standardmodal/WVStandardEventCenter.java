// Stand-in for the WindVane hybrid web container SDK's event center: posts a named event with JSON data to the pages'
// scripts. The web view stand-in runs no page script, so the event is only logged.
package android.taobao.windvane.standardmodal;

import android.util.Log;

public class WVStandardEventCenter {
    public static void postNotificationToJS(String event, String data) {
        Log.i("WVStandardEventCenter", event + " " + data);
    }

    /** Posts the event to the scripts of one web view's page. */
    public static void postNotificationToJS(android.taobao.windvane.webview.IWVWebView webView, String event, String data) {
        postNotificationToJS(event, data);
    }
}
