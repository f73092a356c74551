// Stand-in for the WindVane hybrid web container SDK: answer channel of one JS bridge call.
package android.taobao.windvane.jsbridge;

import android.view.View;

public class WVCallBackContext {

    /** Receives the answer of a call. */
    public interface Receiver {
        void onResult(boolean success, String result);
    }

    private final View webview;
    private final Receiver receiver;

    public WVCallBackContext(View webview, Receiver receiver) {
        this.webview = webview;
        this.receiver = receiver;
    }

    public View getWebview() {
        return webview;
    }

    public void success() {
        success("{}");
    }

    public void success(n result) {
        result.a();
        success(result.b());
    }

    public void success(String result) {
        if (receiver != null) {
            receiver.onResult(true, result);
        }
    }

    /** Raises a page event: the page's document gets a custom event with the data as its detail. */
    public void fireEvent(String eventName, String data) {
        if (!(webview instanceof com.uc.webview.export.WebView)) {
            return;
        }
        String detail = data == null ? "{}" : data;
        String script = "(function(){var d;try{d=JSON.parse(" + org.json.JSONObject.quote(detail) + ");}catch(e){d="
                + org.json.JSONObject.quote(detail) + ";}document.dispatchEvent(new CustomEvent("
                + org.json.JSONObject.quote(eventName) + ",{detail:d}));})();";
        ((com.uc.webview.export.WebView) webview).evaluateJavascript(script, null);
    }

    public void error() {
        error("{}");
    }

    public void error(n result) {
        error(result.b());
    }

    public void error(String result) {
        if (receiver != null) {
            receiver.onResult(false, result);
        }
    }
}
