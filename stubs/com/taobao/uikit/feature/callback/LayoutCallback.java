// Stand-in for the uikit LayoutCallback: layout hooks a feature's host view calls around onLayout.
package com.taobao.uikit.feature.callback;

public interface LayoutCallback {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
