// Stand-in for the Wangxin SDK's storage config: where the SDK keeps files (the app's files directory).
package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.util.Env;

public class StorageConfig {
    public static String getFilePath() {
        return Env.getApplication().getFilesDir().getAbsolutePath();
    }
}
