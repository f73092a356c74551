// Stand-in for the conversation tree's follow task data: the node and whether it is to be followed.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class FollowData extends BaseTreeData {
    private final boolean follow;

    public FollowData(String nodeType, String nodeId, boolean follow) {
        super(nodeType, nodeId);
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
