package app.support;

import com.taobao.orange.OrangeConfig;

/**
 * Whether the share panel is the Weex one, and its biz type, from the remote config.
 */
public class WeexPanelConfig {

    private static final String GROUP = "android_share";

    public static boolean isWeexPanelEnabled() {
        return "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "weexPanelEnabled", "false"));
    }

    public static String getBizType() {
        return OrangeConfig.getInstance().getConfig(GROUP, "weexPanelBizType", "");
    }
}
