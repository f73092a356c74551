// Stand-in for the conversation tree's remind task data: the node and its remind setting.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class RemindData extends BaseTreeData {
    private final int remind;

    public RemindData(String nodeType, String nodeId, int remind) {
        super(nodeType, nodeId);
        this.remind = remind;
    }

    public int getRemind() {
        return remind;
    }
}
