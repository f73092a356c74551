// Stand-in for the message SDK's system helper: the running application.
package com.taobao.message.datasdk.ext.wx.utils;

import android.app.Application;

import com.taobao.message.kit.util.Env;

public class SysUtil {
    public static Application getApplication() {
        return Env.getApplication();
    }
}
