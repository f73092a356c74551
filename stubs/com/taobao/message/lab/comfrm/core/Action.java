// Stand-in for the dojo page framework's action: the data of a page event.
package com.taobao.message.lab.comfrm.core;

public class Action {
    private final Object data;

    public Action(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
