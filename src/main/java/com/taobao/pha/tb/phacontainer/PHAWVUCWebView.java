package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;

/** The web view of a PHA page: a WindVane view that may be rendered before its page is shown. */
public class PHAWVUCWebView extends PreRenderWebView {

    public PHAWVUCWebView(Context context) {
        super(context);
    }

    /** What the container marks the view with (PerformanceBridge takes timings only from "main"). */
    private String mPageType;

    public void setPageType(String pageType) {
        mPageType = pageType;
    }

    public String getPageType() {
        return mPageType;
    }

    /** The key of the page the view shows (the navigator and message bridges read it). */
    private String mPageKey;

    public void setPageKey(String pageKey) {
        mPageKey = pageKey;
    }

    public String getPageKey() {
        return mPageKey;
    }
}
