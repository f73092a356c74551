// Stand-in for the detail SDK's DisAppearEvent (com.taobao.android.detail.core.event.basic): the disappear action, with the action's params (the module that goes from view).
package com.taobao.android.detail.core.event.basic;

import com.alibaba.fastjson.JSONObject;

public class DisAppearEvent extends BasicActionEvent {

    public DisAppearEvent(JSONObject params) {
        super(params);
    }
}
