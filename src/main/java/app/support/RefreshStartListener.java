package app.support;

public interface RefreshStartListener {
    /**
     * Called when a refresh begins on the given container.
     */
    void onRefreshStart(RefreshContainer refreshLayout);
}
