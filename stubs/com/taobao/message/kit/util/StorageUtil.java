// Stand-in for the message SDK's storage helper: free space of the app's files storage, in MB.
package com.taobao.message.kit.util;

public class StorageUtil {
    public static long getFreeSize() {
        return Env.getApplication().getFilesDir().getUsableSpace() / (1024 * 1024);
    }
}
