// Stand-in for the WindVane hybrid web container SDK: the chrome client of a WindVane web view (title, progress, JS dialogs).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

public class m {

    protected Context mContext;

    /** The web view this client is set on. */
    protected WebView mWebView;

    public m() {
    }

    public m(Context context) {
        this.mContext = context;
    }

    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        return false;
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    public void onCloseWindow(WebView webView) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, false, false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }
}
