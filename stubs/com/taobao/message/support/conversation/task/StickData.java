// Stand-in for the conversation tree's stick task data: the node and whether it is to be stuck on top.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class StickData extends BaseTreeData {
    private final boolean stick;

    public StickData(String nodeType, String nodeId, boolean stick) {
        super(nodeType, nodeId);
        this.stick = stick;
    }

    public boolean isStick() {
        return stick;
    }
}
