// Stand-in for the WindVane hybrid web container SDK: the WindVane web view over the UC kernel (here the Android web view).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.h;
import android.util.AttributeSet;
import android.view.View;

import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebViewClient;

public class WVUCWebView extends com.uc.webview.export.WebView implements android.taobao.windvane.webview.IWVWebView {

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
        super.setWebViewClient(new BridgeClient(null));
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

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    /** The page's own channel, through which the app raises page events (fireEvent). */
    public WVCallBackContext getWVCallBackContext() {
        return new WVCallBackContext(this, null);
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
        super.setWebViewClient(new BridgeClient(client));
    }

    /** Hands a page's bridge calls to the plugins and everything else to the app's client. */
    private class BridgeClient extends WebViewClient {

        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView view, String url) {
            if (callBridge(url)) {
                return true;
            }
            return client != null && client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(com.uc.webview.export.WebView view, String url, android.graphics.Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(com.uc.webview.export.WebView view, String url) {
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(com.uc.webview.export.WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * A page calls a bridge by loading hybrid://NAME:SID/ACTION?PARAMS (what the page's WindVane script
     * does). The plugin registered under NAME runs the action; its answer goes back to the page as
     * window.WindVane.onSuccess(SID, result) or onFailure(SID, result). False when the URL is no bridge call.
     */
    public boolean callBridge(String url) {
        if (url == null || !url.startsWith("hybrid://")) {
            return false;
        }
        String rest = url.substring("hybrid://".length());
        int query = rest.indexOf('?');
        String params = query < 0 ? "{}" : android.net.Uri.decode(rest.substring(query + 1));
        String head = query < 0 ? rest : rest.substring(0, query);
        int slash = head.indexOf('/');
        if (slash < 0) {
            return false;
        }
        String target = head.substring(0, slash);
        String action = head.substring(slash + 1);
        int colon = target.lastIndexOf(':');
        String name = colon < 0 ? target : target.substring(0, colon);
        final String sid = colon < 0 ? "" : target.substring(colon + 1);
        WVCallBackContext callBack = new WVCallBackContext(this, new WVCallBackContext.Receiver() {
            @Override
            public void onResult(boolean success, String result) {
                evaluateJavascript("window.WindVane&&window.WindVane." + (success ? "onSuccess" : "onFailure") + "("
                        + org.json.JSONObject.quote(sid) + "," + org.json.JSONObject.quote(result) + ");", null);
            }
        });
        if (!android.taobao.windvane.jsbridge.m.a(getContext(), name, action, params, callBack)) {
            callBack.error("{\"ret\":\"HY_NO_HANDLER\"}");
        }
        return true;
    }

    public void setWebChromeClient(final m client) {
        this.webChromeClient = client;
        final com.uc.webview.export.WebView self = this;
        client.mWebView = this;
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

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                return client.onConsoleMessage(consoleMessage);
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

    /** Told whether the page shows nothing: the JSON string "1" when its body is empty, else "0". */
    public interface d {
        void a(String result);
    }

    public void isPageEmpty(final d callback) {
        evaluateJavascript("(document.body&&document.body.innerHTML.trim().length>0)?'0':'1'",
            new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.a(value);
                }
            });
    }

    private boolean destroyed;

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroied() {
        return destroyed;
    }

    /** Whether the UC web core is there (not the system's); a render preload needs it. */
    public static boolean getUCSDKSupport() {
        return getCoreType() != CORE_SYSTEM;
    }
}
