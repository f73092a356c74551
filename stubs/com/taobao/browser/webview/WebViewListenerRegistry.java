// Stand-in for the browser SDK: the listeners registered on the app's web pages.
package com.taobao.browser.webview;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewListenerRegistry {

    private static final List<WebViewListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(WebViewListener listener) {
        listeners.add(listener);
    }
}
