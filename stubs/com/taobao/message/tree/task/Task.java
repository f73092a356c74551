// Stand-in for the conversation tree's task: its number (10001 read, 10002 delete a node, 10004 stick, 10005 follow,
// 10006 remind) and data.
package com.taobao.message.tree.task;

public class Task<T extends BaseTreeData> {
    private final int type;
    private final T data;

    public Task(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
