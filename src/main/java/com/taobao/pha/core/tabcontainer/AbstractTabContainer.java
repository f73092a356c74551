package com.taobao.pha.core.tabcontainer;

import com.alibaba.fastjson.JSONObject;

/**
 * A tab container that takes the page's share settings (the share bridge's setShareAppMessage)
 * and keeps them for its share action.
 */
public abstract class AbstractTabContainer implements TabController {

    protected JSONObject mShareAppMessage;

    public void setShareAppMessage(JSONObject shareAppMessage) {
        mShareAppMessage = shareAppMessage;
    }
}
