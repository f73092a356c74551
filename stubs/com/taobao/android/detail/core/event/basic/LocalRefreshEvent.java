// Stand-in for the detail SDK's LocalRefreshEvent (com.taobao.android.detail.core.event.basic): the local_refresh action: refresh part of the page, with the action's params.
package com.taobao.android.detail.core.event.basic;

import com.alibaba.fastjson.JSONObject;

public class LocalRefreshEvent extends BasicActionEvent {

    public LocalRefreshEvent(JSONObject params) {
        super(params);
    }
}
