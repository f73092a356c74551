// Stand-in for the mini-app engine (Triver kit, a host this build has not): the render preload switches, read from
// the engine's settings group "triver_common_config" ("renderSwitchCheck", "renderPreload"; both on unless "false").
package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class RenderConfigUtils {

    public static boolean isRenderSwitchCheckEnabled() {
        return isOn("renderSwitchCheck");
    }

    public static boolean isRenderPreloadEnabled() {
        return isOn("renderPreload");
    }

    private static boolean isOn(String key) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        Map<String, String> configs = proxy == null ? null : proxy.getConfigsByGroup("triver_common_config");
        return configs == null || !"false".equals(configs.get(key));
    }
}
