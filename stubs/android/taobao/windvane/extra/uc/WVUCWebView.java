// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.extra.uc.WVUCWebView.
package android.taobao.windvane.extra.uc;

public class WVUCWebView extends com.uc.webview.export.WebView {

    public WVUCWebView(android.content.Context context) {
        super(context);
    }
}
