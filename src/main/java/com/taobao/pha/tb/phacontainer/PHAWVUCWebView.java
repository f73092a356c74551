package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;

/** The web view of a PHA page: a WindVane view that may be rendered before its page is shown. */
public class PHAWVUCWebView extends PreRenderWebView {

    public PHAWVUCWebView(Context context) {
        super(context);
    }
}
