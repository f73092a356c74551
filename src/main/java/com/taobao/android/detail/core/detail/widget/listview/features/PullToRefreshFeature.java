package com.taobao.android.detail.core.detail.widget.listview.features;

/**
 * Pull-to-refresh on a list host; PullToRefreshFeatureRV is its RecyclerView form and shares its
 * listener.
 */
public class PullToRefreshFeature {

    /** Told when a pull is released far enough to refresh. */
    public interface PullToRefreshListener {
        void onRefresh();
    }
}
