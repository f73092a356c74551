/*
 * Adapts an int-coded event callback to three overridable hooks with do-nothing defaults, so a
 * subclass overrides only the hooks it needs.
 */
package app.support;

import android.taobao.windvane.webview.IWVWebView;

public abstract class WebEventAdapter implements EventHandler2 {
    public android.taobao.windvane.webview.j interceptRequest(IWVWebView webView, String url) {
        return null;
    }

    public void onUrlEvent(IWVWebView webView, String url) {
    }

    public boolean shouldOverride(IWVWebView webView, String url) {
        return false;
    }

    /**
     * Returns null for ids outside the switch. For listed ids, the result starts from
     * EventResult(false), and only 1003, 1004 and 1008 can change it.
     */
    @Override
    public EventResult onEvent(int id, WebViewParams params, Object... objects) {
        EventResult result = new EventResult(false);
        switch (id) {
            case 1001:
                break;
            case 1002:
                onUrlEvent(params.webView, params.url);
                break;
            case 1003:
                result.handled = shouldOverride(params.webView, params.url);
                break;
            case 1005:
                ((Integer) objects[0]).intValue();
                break;
            case 1004:
            case 1008:
                // A null from interceptRequest leaves handled and response unset, so 1004 and 1008
                // then report the event as unhandled.
                android.taobao.windvane.webview.j localResponse = interceptRequest(params.webView, params.url);
                if (localResponse != null) {
                    result.handled = true;
                    result.response = localResponse;
                }
                break;
            default:
                return null;
        }
        return result;
    }
}
