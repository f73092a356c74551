/*
 * Holds a reference to a tab container until clear() drops it.
 */
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.tabcontainer.TabItem2;

public class TabBridge {

    private TabItem2 container;
    public TabBridge(TabItem2 container) {
        this.container = container;
    }

    public void clear() {
        this.container = null;
    }
}
