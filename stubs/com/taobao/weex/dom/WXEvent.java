// Stand-in for the Weex rendering engine: the events a component's page listens for, each once.
package com.taobao.weex.dom;

import java.util.ArrayList;

public class WXEvent extends ArrayList<String> {

    public void addEvent(String type) {
        if (type != null && !contains(type)) {
            add(type);
        }
    }
}
