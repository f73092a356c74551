/*
 * Callback contract receiving the refresh handle when a refresh starts.
 */
package app.support;

import tb.RefreshHandle;

public interface RefreshStartListener {
    void onRefreshStart(RefreshHandle refreshLayout);
}
