/*
 * Gives UCSoSettings a download URL for the UC core library for each pair of build type and ABI.
 * The entry method is run, not init, and a set $ipChange takes it over through ipc$dispatch.
 */
package com.taobao.homeai.launcher;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uc.UCSoSettings;

import java.io.Serializable;
import java.util.HashMap;

public class InitUCParam implements Serializable {
    public static transient volatile IpChange $ipChange;
    private static final String uc_core_url_debug_32 = "https://files.example/uc_so/8.6.2.39-U4-3-ucthin-rc5/debug/armeabi-v7a/libkernelu4_zip_uc_3.22.1.181.so";
    private static final String uc_core_url_debug_64 = "https://files.example/uc_so/8.6.2.39-U4-3-ucthin-rc5/debug/arm64-v8a/libkernelu4_zip_uc_3.22.1.181.so";
    /**
     * The four constants differ only in the debug or release directory and the armeabi-v7a or
     * arm64-v8a directory; the file name is the same in all four.
     */
    private static final String uc_core_url_reslese_32 = "https://files.example/uc_so/8.6.2.39-U4-3-ucthin-rc5/release/armeabi-v7a/libkernelu4_zip_uc_3.22.1.181.so";
    private static final String uc_core_url_reslese_64 = "https://files.example/uc_so/8.6.2.39-U4-3-ucthin-rc5/release/arm64-v8a/libkernelu4_zip_uc_3.22.1.181.so";

    public void run(Application application, HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("run.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
        } else {
            // Each setter's return value receives the next call, so all four go to the object from
            // UCSoSettings.getInstance().
            UCSoSettings.getInstance().setUCCoreRelease64(uc_core_url_reslese_64).setUCCoreRelease32(uc_core_url_reslese_32).setUCCoreDebug64(uc_core_url_debug_64).setUCCoreDebug32(uc_core_url_debug_32);
        }
    }
}
