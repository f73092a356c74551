package app.support;

import com.taobao.orange.OrangeConfig;

/**
 * The share settings (Orange namespace android_share), as the share dialogs read them.
 */
public class ShareConfig2 {

    public static String getString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig("android_share", key, defaultValue);
    }
}
