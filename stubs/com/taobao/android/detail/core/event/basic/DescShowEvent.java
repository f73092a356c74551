// Stand-in for the detail SDK's event asking to show description images large: carries the images and the one tapped.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.detail.core.event.params.DescShowParams;
import com.taobao.android.trade.event.Event;

public class DescShowEvent implements Event {
    private final DescShowParams params;

    public DescShowEvent(DescShowParams params) {
        this.params = params;
    }

    public DescShowEvent(com.taobao.android.detail.core.event.params.DescParams params) {
        this(params.toShowParams());
    }

    @Override
    public int getEventId() {
        return DescShowEvent.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return params;
    }
}
