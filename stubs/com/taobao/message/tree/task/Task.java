// Stand-in for the conversation tree's task: its number (10002 delete a node, 10004 set a node's stick) and data.
package com.taobao.message.tree.task;

public class Task {
    private final int type;
    private final BaseTreeData data;

    public Task(int type, BaseTreeData data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public BaseTreeData getData() {
        return data;
    }
}
