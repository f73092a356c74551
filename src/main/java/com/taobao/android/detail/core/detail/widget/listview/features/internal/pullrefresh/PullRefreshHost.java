package com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh;

import android.view.View;

/**
 * The list a RefreshController works on: whether it is at its top or bottom edge, where the
 * header and footer go, and how to keep an edge in view and redraw.
 */
public interface PullRefreshHost {

    boolean hasArrivedTopEdge();

    boolean hasArrivedBottomEdge();

    void setHeadView(View headView);

    void setFooterView(View footerView);

    void keepTop();

    void keepBottom();

    /** Asks the host for the next scroller frame. */
    void trigger();
}
