/*
 * SkuWebView variant that, once on construction, passes a name and a plugin class to m.a and
 * installs a CommonWebViewClient.
 */
package com.taobao.tphome.sku.widget;

import android.content.Context;
import android.taobao.windvane.jsbridge.m;
import android.util.AttributeSet;

import com.taobao.homeai.browser.CommonWebViewClient;
import com.taobao.mtop.wvplugin.TPHMtopWVPlugin;
import com.taobao.tao.sku.widget.hybrid.webview.SkuWebView;

public class TPHSkuWebView extends SkuWebView {
    public TPHSkuWebView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once.
        this(context, (AttributeSet)null);
    }

    public TPHSkuWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TPHSkuWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.init();
    }

    private void init() {
        m.a("MtopWVPlugin", TPHMtopWVPlugin.class);
        // Replaces any client set earlier, passing this view's context and null.
        this.setWebViewClient(new CommonWebViewClient(getContext(), null));
    }
}
