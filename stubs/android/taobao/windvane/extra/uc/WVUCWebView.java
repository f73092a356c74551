// Stand-in for the WindVane hybrid web container SDK: the WindVane web view over the UC kernel (here the Android web view).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.h;
import android.util.AttributeSet;
import android.view.View;

import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebViewClient;

public class WVUCWebView extends com.uc.webview.export.WebView {

    /** Kernel type of the Android system web view. */
    public static final int CORE_SYSTEM = 2;

    protected Context context;
    protected WebViewClient webViewClient;
    protected m webChromeClient;
    private h wvUIModel;
    private boolean supportDownload = true;
    private String currentUrl;

    public WVUCWebView(Context context) {
        this(context, null, 0);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public static int getCoreType() {
        return CORE_SYSTEM;
    }

    @Override
    public void loadUrl(String url) {
        currentUrl = url;
        super.loadUrl(url);
    }

    public String getCurrentUrl() {
        String url = getUrl();
        return url != null ? url : currentUrl;
    }

    public void refresh() {
        reload();
    }

    /** Goes back one page in the history; false when there is none. */
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Runs the script once the page has started. */
    public void injectJsEarly(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    public void setWebChromeClient(final m client) {
        this.webChromeClient = client;
        final com.uc.webview.export.WebView self = this;
        getCoreView().setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(self, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(self, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
                JsResult answer = new JsResult() {
                    @Override
                    public void confirm() {
                        super.confirm();
                        result.confirm();
                    }
                };
                return client.onJsAlert(self, url, message, answer);
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                client.onCloseWindow(self);
            }
        });
    }

    public void setWvUIModel(h model) {
        this.wvUIModel = model;
    }

    public h getWvUIModel() {
        return wvUIModel;
    }

    public void setSupportDownload(boolean support) {
        this.supportDownload = support;
    }

    public boolean isSupportDownload() {
        return supportDownload;
    }

    /** A message from the web view to its host: 402 means the page may not be opened. */
    public void onMessage(int what, Object obj) {
        if (wvUIModel != null && what == 402) {
            wvUIModel.e();
        }
    }

    public void onLowMemory() {
    }

    public void coreDestroy() {
        destroy();
    }
}
