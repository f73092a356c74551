// Stand-in for the conversation tree's task data: the node's type and id (a conversation code here).
package com.taobao.message.tree.task;

public class BaseTreeData {
    private final String nodeType;
    private final String nodeId;

    public BaseTreeData(String nodeType, String nodeId) {
        this.nodeType = nodeType;
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
