/*
 * Carries a component entry and an ATTACHED or DETACHED state under a fixed id. Both travel in
 * public fields, and getPayload returns null.
 */
package com.taobao.android.bifrost.event;

import com.taobao.android.bifrost.data.model.node.DataNode;

public class ViewStateEvent implements Event2 {
    public DataNode.ComponentItem item;
    public State state;

    private ViewStateEvent() {
    }

    public ViewStateEvent(DataNode.ComponentItem item, State state) {
        this.item = item;
        this.state = state;
    }

    @Override
    public int getEventId() {
        return BifrostEventId.EVENT_ID_ITEM_VIEW_STATE;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    public enum State {
        ATTACHED,
        DETACHED
    }
};
