/*
 * Wraps each list of bar items in a fresh MPMessageMoreOptionsState and hands it to setState, so a
 * refresh replaces the whole state rather than changing it in place. getMessageMoreOptionsItem
 * reads the items back from the current state.
 */
package com.taobao.message.chat.component.pluginpanel;

import com.taobao.message.container.common.mvp.BaseReactPresenter;

import java.util.List;

/**
 * Holds the multi-select bar's items; the bar can be used while it has any.
 */
public class MPMessageMoreOptionsPresenter extends BaseReactPresenter<MPMessageMoreOptionsState> {

    public MPMessageMoreOptionsPresenter(List<MPMessageMoreOptionsItem> items) {
        // The constructor sets the first state, so one exists from creation on.
        refreshData(items);
    }

    public void refreshData(List<MPMessageMoreOptionsItem> items) {
        MPMessageMoreOptionsState state = new MPMessageMoreOptionsState();
        state.itemList = items;
        // Null and empty lists both turn the bar off; the list is stored as given, null included.
        state.optionsEnable = items != null && !items.isEmpty();
        setState(state);
    }

    public List<MPMessageMoreOptionsItem> getMessageMoreOptionsItem() {
        MPMessageMoreOptionsState state = getState();
        // Null when no state is held or the stored list was null.
        return state == null ? null : state.itemList;
    }
}
