// Stand-in for the message container's layer base: one layer of a page (a component group with the layer's config data).
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.AbsComponentGroup;

public abstract class BaseLayer extends AbsComponentGroup<Object> {
    /** True when the layer covers the whole page, header included. */
    public boolean fullScreen() {
        return false;
    }
}
