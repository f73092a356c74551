/*
 * Callback contract receiving the refresh handle when a refresh ends.
 */
package app.support;

import tb.RefreshHandle;

public interface RefreshEndListener {
    void onRefreshEnd(RefreshHandle refreshLayout);
}
