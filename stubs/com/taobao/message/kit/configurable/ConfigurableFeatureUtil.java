// Stand-in for the message kit's feature switches: this app's kit has no subscription widgets under messages.
package com.taobao.message.kit.configurable;

public class ConfigurableFeatureUtil {
    public static boolean isSupportSubscribe() {
        return false;
    }
}
