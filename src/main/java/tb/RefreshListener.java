package tb;

/**
 * Told when the user pulls the layout to refresh; the handle ends the refresh.
 */
public interface RefreshListener {

    void onRefresh(RefreshHandle refreshHandle);
}
