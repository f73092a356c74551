package com.taobao.pha.tb;

import android.content.Context;

import com.taobao.pha.tb.phacontainer.PHAWVUCWebView;

import java.util.Map;

/**
 * Hands out web views that were rendered ahead of time, keyed by the page's url or app id. The web page
 * (WebFragment) and the PHA page container ask it first and build their own view when it has none.
 */
public class PHAWebViewFactory {

    private static final PHAWebViewFactory INSTANCE = new PHAWebViewFactory();

    public static PHAWebViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The view pre-rendered for the key, or null. args carries the page's fullUrl. Nothing in the app
     * renders a view ahead, so every caller builds its own.
     */
    public PHAWVUCWebView createView(String key, Context context, Map<String, String> args) {
        return null;
    }
}
