// Stand-in for the detail SDK's LocatorEvent (com.taobao.android.detail.core.event.basic): the locator action: scroll the page to a section, with the action's params.
package com.taobao.android.detail.core.event.basic;

import com.alibaba.fastjson.JSONObject;

public class LocatorEvent extends BasicActionEvent {

    public LocatorEvent(JSONObject params) {
        super(params);
    }
}
