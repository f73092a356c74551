// Stand-in for the Weex render engine's web platform view: the platform WebView.
package com.taobao.weex.render.platform.view.web;

import android.content.Context;
import android.webkit.WebView;

public class RWebView extends WebView {

    public RWebView(Context context) {
        super(context);
    }
}
