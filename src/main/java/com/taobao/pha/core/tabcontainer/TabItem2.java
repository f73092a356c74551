/*
 * Holds one tab's URL, keep-alive flag, tag, index and owning container, plus a web view and
 * bridge reference that release() drops. Whether navigation is disabled is fixed once, at
 * construction, from the URL's query string.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.taobao.windvane.webview.IWVWebView;
import com.taobao.pha.core.phacontainer.PHAContainerApi;

public class TabItem2 {
    private String url;
    private boolean keepAlive;

    private boolean navDisabled;

    private String tabTag;
    private int index;

    private PHAContainerApi container;
    private android.taobao.windvane.jsbridge.l jsBridge = null;
    private IWVWebView webView;

    public TabItem2(PHAContainerApi container, @NonNull String url, boolean keepAlive, String tabTag, int index) {
        this.container = container;
        this.url = url;
        this.keepAlive = keepAlive;
        this.tabTag = tabTag;
        this.index = index;
        // Only the exact value YES counts; other spellings such as yes leave navigation enabled.
        Uri uri = Uri.parse(url);
        // The page URL can turn the navigation off with disableNav=YES
        navDisabled = uri != null && "YES".equals(uri.getQueryParameter("disableNav"));
    }

    public String getUrl() {
        return url;
    }

    /**
     * Clears the container and web view, calls a() on the bridge before dropping it, so a repeated
     * call finds both null and does nothing more.
     */
    public void release() {
        container = null;
        if (webView != null) {
            webView = null;
        }
        if (jsBridge != null) {
            jsBridge.a();
            jsBridge = null;
        }
    }

    /**
     * A null argument is ignored and keeps the current container; this is the only way to attach
     * one again after release().
     */
    public void setContainer(PHAContainerApi container) {
        if (container != null) {
            this.container = container;
        }
    }
}
