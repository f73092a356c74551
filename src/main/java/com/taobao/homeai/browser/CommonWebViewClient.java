package com.taobao.homeai.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * Web view client of the app's web pages. It tells its listener when a page starts (400), finishes
 * (401) or fails (402), and hands links that are no web page to the app's navigation. With
 * alwaysPopNewPage, a link to another page opens in a new page instead of this web view.
 */
public class CommonWebViewClient extends WebViewClient {

    public static final int NOTIFY_PAGE_START = 400;
    public static final int NOTIFY_PAGE_FINISH = 401;
    public static final int NOTIFY_PAGE_ERROR = 402;

    /**
     * Receives the page messages. A host either hands them to its own handler (sendMessage,
     * getHandler) or forwards them to a target handler (forwardMessage, getTargetHandler).
     */
    public static abstract class ClientHandlerListener {

        public void sendMessage(Message msg) {
            forwardMessage(msg);
        }

        public Handler getHandler() {
            return getTargetHandler();
        }

        public void forwardMessage(Message msg) {
            Handler handler = getTargetHandler();
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

        public Handler getTargetHandler() {
            return null;
        }
    }

    private final Context context;
    private final ClientHandlerListener listener;
    private final boolean notifyPageState;
    private boolean alwaysPopNewPage;
    private boolean resourceControl;
    private String currentUrl;

    public CommonWebViewClient(Context context, ClientHandlerListener listener) {
        this(context, listener, true);
    }

    public CommonWebViewClient(Context context, ClientHandlerListener listener, boolean notifyPageState) {
        this.context = context;
        this.listener = listener;
        this.notifyPageState = notifyPageState;
    }

    public void setAlwaysPopNewPage(boolean alwaysPopNewPage) {
        this.alwaysPopNewPage = alwaysPopNewPage;
    }

    public void setResourceControl(boolean on) {
        this.resourceControl = on;
    }

    public boolean isResourceControl() {
        return resourceControl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        boolean webPage = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (!webPage || (alwaysPopNewPage && currentUrl != null && !url.equals(currentUrl))) {
            return Nav.from(context).toUri(url);
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
        notify(NOTIFY_PAGE_START, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        notify(NOTIFY_PAGE_FINISH, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        notify(NOTIFY_PAGE_ERROR, failingUrl);
    }

    private void notify(int what, String url) {
        if (!notifyPageState || listener == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = url;
        listener.sendMessage(msg);
    }
}
