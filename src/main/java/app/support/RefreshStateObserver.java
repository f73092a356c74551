/*
 * Callback contract receiving the refresh handle together with the previous and new refresh
 * states.
 */
package app.support;

import tb.RefreshHandle;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshStateObserver {
    void onStateChanged(RefreshHandle refreshLayout, RefreshState oldState, RefreshState newState);
}
