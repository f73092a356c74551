// Stand-in for the Weex rendering engine: the lookup of registered native components (WXSDKEngine keeps them).
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.ui.component.WXComponent;

public class WXComponentRegistry {

    /** The component class registered for the type; null when none is. */
    public static Class<? extends WXComponent> getComponent(String type) {
        return WXSDKEngine.getComponent(type);
    }
}
