/*
 * Concrete feeds component that fixes the namespace to "contentFeeds" and the msCodes to
 * "2019072201", and builds its request parameters from the feedId and groupId attributes.
 */
package com.taobao.homeai.liquid_ext.weex;

import com.taobao.weex.l;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class LiquidFeedsComponent extends LiquidComponent {
    public static final String NAMESPACE = "contentFeeds";
    public static final String MSCODES = "2019072201";

    public LiquidFeedsComponent(l instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public LiquidFeedsComponent(l instance, WXVContainer parent, int instanceId, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, basicComponentData);
    }

    @Override
    public void processParam(BasicComponentData basicComponentData) {
        // String.valueOf turns a missing attribute into the text "null", so the key is still put;
        // e.g. no feedId attribute gives feedId="null".
        paramMap.put("feedId", String.valueOf(basicComponentData.getAttrs().get("feedId")));
        paramMap.put("groupId", String.valueOf(basicComponentData.getAttrs().get("groupId")));
        paramMap.put("liquidName", "liquid_home_content_feeds");
    }

    @Override
    public String getMsCodes() {
        return MSCODES;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }
}
