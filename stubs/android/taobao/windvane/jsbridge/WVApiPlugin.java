// Stand-in for the WindVane hybrid web container SDK: base class of a JS bridge plugin.
package android.taobao.windvane.jsbridge;

import android.content.Context;

public abstract class WVApiPlugin {

    protected Context mContext;
    protected android.taobao.windvane.webview.IWVWebView mWebView;

    public void initialize(Context context) {
        this.mContext = context;
    }

    /** Binds the plugin to its page's web view (none when called outside a page). */
    public void initialize(Context context, android.taobao.windvane.webview.IWVWebView webView) {
        this.mWebView = webView;
        initialize(context);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    protected abstract boolean execute(String action, String params, WVCallBackContext callBackContext);
}
