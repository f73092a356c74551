/*
 * BaseEvent subclass with id 20031 that stores a NodeBundle in a private field. The no-argument
 * constructor leaves it null, and this class has no accessor for it.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

import app.support.BaseEvent;

public class NodeBundleEvent extends BaseEvent {

    private NodeBundle nodeBundle;

    public NodeBundleEvent(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;

    }

    public NodeBundleEvent() {

    }

    @Override
    public int getEventId() {
        return 20031;
    }
}
