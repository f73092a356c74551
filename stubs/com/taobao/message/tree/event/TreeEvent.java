// Stand-in for the conversation tree's change event: the nodes that changed.
package com.taobao.message.tree.event;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

public class TreeEvent {
    private final List<ContentNode> nodeList;

    public TreeEvent(List<ContentNode> nodeList) {
        this.nodeList = nodeList;
    }

    public List<ContentNode> getNodeList() {
        return nodeList;
    }
}
