// Stand-in for the message kit's Weex card container (zhouyi): a card page's lifecycle event.
package com.taobao.message.zhouyi.databinding.event;

import com.taobao.message.zhouyi.databinding.support.LifecycleModel;

public class LifecycleEvent {
    public enum Action {
        WEEX_VIEW_CREATED, WEEX_REFRESH_SUCCESS, WEEX_EXCEPTION
    }

    private final Action action;
    public LifecycleModel lifecycleModel;
    public String weexMsg;
    public String weexErrCode;

    public LifecycleEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
