// Stand-in for the Wangxin SDK's config switches: the file-message backup plans, from the config center (off unless set to "1").
package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.config.ConfigCenterManager;

public class ConfigUtils {
    /** Plan 1: files are received on the PC only. */
    public static boolean enableFileMsgBackupPlan1(String longNick) {
        return "1".equals(ConfigCenterManager.getBusinessConfig("fileMsgBackupPlan1", "0"));
    }

    /** Plan 2: file messages are switched off. */
    public static boolean enableFileMsgBackupPlan2(String longNick) {
        return "1".equals(ConfigCenterManager.getBusinessConfig("fileMsgBackupPlan2", "0"));
    }
}
