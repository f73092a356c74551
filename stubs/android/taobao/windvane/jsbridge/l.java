// Stand-in for the WindVane hybrid web container SDK: the plugin manager of one web view (or of
// a native caller without one), whose context the bridge plugins are made with.
package android.taobao.windvane.jsbridge;

import android.content.Context;

import android.taobao.windvane.webview.IWVWebView;

public class l {
    final Context context;

    public l(Context context, IWVWebView webView) {
        this.context = context;
    }

    /** Releases the manager with its web view; this stand-in holds no plugin instances. */
    public void a() {
    }
}
