package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;

import com.taobao.pha.core.phacontainer.PageContainer;

/** The web view of a PHA page: a WindVane view that may be rendered before its page is shown. */
public class PHAWVUCWebView extends PreRenderWebView {

    /** When a pre-rendered view started loading, its page started and finished, and its URL (uptime ms). */
    public long mPreloadStartLoad;
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;
    public String mPreloadUrl;

    private PageContainer.PageContainerListener mListener;

    public PHAWVUCWebView(Context context) {
        super(context);
    }

    /** A view built for a page container: its listener, page key and page type. */
    public PHAWVUCWebView(Context context, PageContainer.PageContainerListener listener, String pageKey, String pageType) {
        super(context);
        mListener = listener;
        mPageKey = pageKey;
        mPageType = pageType;
    }

    public void setListener(PageContainer.PageContainerListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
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
