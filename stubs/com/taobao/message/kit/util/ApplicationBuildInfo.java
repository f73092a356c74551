// Stand-in for the message kit's build info: the running app's version name (as the data SDK's build info reads it).
package com.taobao.message.kit.util;

import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;

public class ApplicationBuildInfo {
    public static String getAppVersionName() {
        return AppBuildInfo.getAppVersionName();
    }
}
