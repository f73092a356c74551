// Stand-in for the Weex rendering engine: makes the native component registered for the data's type.
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXLogUtils;

public class WXComponentFactory {

    /** The component of the data's registered type; null when the type is not registered or cannot be made. */
    public static WXComponent newInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        Class<? extends WXComponent> clazz = WXComponentRegistry.getComponent(data.mComponentType);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                    .newInstance(instance, parent, data);
        } catch (Exception e) {
            WXLogUtils.e("WXComponentFactory " + data.mComponentType, e);
            return null;
        }
    }
}
