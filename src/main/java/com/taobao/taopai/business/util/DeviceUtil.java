package com.taobao.taopai.business.util;

import com.taobao.orange.OrangeConfig;

/**
 * Switches and settings of the taopai pages from the "taopai" config.
 */
public class DeviceUtil {

    /** The workflow routing rules the config gives; empty when none is set and the bundled asset is used. */
    public static String getWorkflowDsl() {
        return OrangeConfig.getInstance().getConfig("taopai", "workflow_dsl", "");
    }
}
