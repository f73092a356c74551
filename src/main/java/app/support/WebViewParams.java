/*
 * Holder for a web view, its URL and a context, all public and null by default; the two-argument
 * constructor leaves context null.
 */
package app.support;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/**
 * WebView参数类.
 */
public class WebViewParams {
    public IWVWebView webView = null;
    public String url = null;
    public Context context = null;

    public WebViewParams() {
    }

    public WebViewParams(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
