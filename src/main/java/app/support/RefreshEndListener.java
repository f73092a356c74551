package app.support;

public interface RefreshEndListener {
    /**
     * Called when a refresh on the given container has ended.
     */
    void onRefreshEnd(RefreshContainer refreshLayout);
}
