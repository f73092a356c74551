// Stand-in for the conversation tree's read task data: the node whose messages are marked read.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class ReadData extends BaseTreeData {
    public ReadData(String nodeType, String nodeId) {
        super(nodeType, nodeId);
    }
}
