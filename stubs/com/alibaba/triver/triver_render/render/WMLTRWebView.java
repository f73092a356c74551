// Stand-in for the mini-app engine (Triver, a host this build has not): the web view a mini-app page renders in,
// the WindVane web view stand-in under the engine's name.
package com.alibaba.triver.triver_render.render;

import android.content.Context;

import android.taobao.windvane.extra.uc.WVUCWebView;

public class WMLTRWebView extends WVUCWebView {

    public WMLTRWebView(Context context) {
        super(context);
    }

    private boolean preload;

    /** Marks the view as made ahead of a page, for the page that takes it. */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }
}
