package tb;

/**
 * The refresh layout as a pull-to-refresh listener sees it: ends the running refresh.
 */
public interface RefreshHandle {

    void finishRefresh();
}
