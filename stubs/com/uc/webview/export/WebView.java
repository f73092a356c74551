// Stand-in for the UC web view kernel (export API): the web view; it holds a plain Android WebView and hands each call to it.
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView core;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        core = new android.webkit.WebView(context);
        addView(core, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(core.getSettings());
    }

    /** The Android web view that does the work. */
    public android.webkit.WebView getCoreView() {
        return core;
    }

    public WebSettings getSettings() {
        return settings;
    }

    private final com.uc.webview.export.extension.UCExtension extension = new com.uc.webview.export.extension.UCExtension(this);

    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        return extension;
    }

    public void clearHistory() {
        core.clearHistory();
    }

    private WebViewClient client;

    /**
     * Loads the page. The kernel here fetches and draws nothing, so the stand-in tells the client
     * that the page started and finished, on the main thread, as the kernel would after loading it.
     */
    public void loadUrl(final String url) {
        core.loadUrl(url);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.onPageStarted(WebView.this, url, null);
                    client.onPageFinished(WebView.this, url);
                }
            }
        });
    }

    public void reload() {
        core.reload();
    }

    public void stopLoading() {
        core.stopLoading();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void goBack() {
        core.goBack();
    }

    public String getUrl() {
        return core.getUrl();
    }

    public String getTitle() {
        return core.getTitle();
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(core.copyBackForwardList());
    }

    public void addJavascriptInterface(Object object, String name) {
        core.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
        core.evaluateJavascript(script, callback);
    }

    public void evaluateJavascript(String script) {
        core.evaluateJavascript(script, null);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** The kernel's own view. */
    public android.view.View getView() {
        return core;
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        core.setVerticalScrollbarOverlay(overlay);
    }

    public void setWebViewClient(final WebViewClient client) {
        this.client = client;
        // Only these five callbacks reach the client in this stub. A certificate error is not
        // passed on, so the client's onReceivedSslError is never called and the Android view's own
        // default handling applies, whereas the UC kernel hands such errors to the client.
        core.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client != null && client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
                if (client != null) {
                    client.onPageStarted(WebView.this, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (client != null) {
                    client.onPageFinished(WebView.this, url);
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                if (client != null) {
                    client.onReceivedError(WebView.this, errorCode, description, failingUrl);
                }
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client == null ? null : client.shouldInterceptRequest(WebView.this,
                    new WebResourceRequest(request.getMethod(), request.getUrl().toString(), request.getRequestHeaders()));
                return response == null ? null : response.toCore();
            }
        });
    }

    public void onPause() {
        core.onPause();
    }

    public void onResume() {
        core.onResume();
    }

    public void destroy() {
        removeView(core);
        core.destroy();
    }
}
