// Stand-in for the conversation tree's list data of one node: the loaded items, older pages appended (newer ones put
// first), optionally kept in reverse order.
package com.taobao.message.tree.facade;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeDataProvider<T> {
    private final String identifier;
    private final List<T> data = new ArrayList<>();
    private boolean reverse;

    public NodeDataProvider(String identifier) {
        this.identifier = identifier;
    }

    public void reverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void clearData() {
        data.clear();
    }

    public void addData(List<T> items, FetchType fetchType) {
        if (fetchType == FetchType.FetchTypeOld) {
            data.addAll(items);
        } else {
            data.addAll(0, items);
        }
    }

    public List<T> getListData() {
        List<T> list = new ArrayList<>(data);
        if (reverse) {
            Collections.reverse(list);
        }
        return list;
    }
}
