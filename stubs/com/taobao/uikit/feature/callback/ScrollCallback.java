// Stand-in for the uikit ScrollCallback: scroll hooks a feature's host view calls around
// computeScroll and onScrollChanged.
package com.taobao.uikit.feature.callback;

public interface ScrollCallback {
    void beforeComputeScroll();

    void afterComputeScroll();

    void beforeOnScrollChanged(int l, int t, int oldl, int oldt);

    void afterOnScrollChanged(int l, int t, int oldl, int oldt);
}
