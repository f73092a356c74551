/*
 * Installs a native library described by a SoInfo into a "libs_unzip" folder under the app's files
 * directory. Type 1 uses a remote installer and any other type uses an asset installer. Calls for
 * the same library name run one at a time through a per-name lock kept in a shared map. Anything
 * the installer throws is logged and passed to the listener's onError.
 */
package com.taobao.tphome.solibs;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.solibs.bean.SoInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.support.AssetSoInstaller;
import app.support.RemoteSoInstaller;

public class SoUnzipper {

    /**
     * When this field is set, each method hands its arguments to it and returns without running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "XL=>SoZip";

    private static Context context;
    /**
     * Holds one lock per library name. It is created on first use and never removed, so two calls
     * for the same name wait for each other while different names can proceed together.
     */
    private static Map<String, Object> lockMap = new HashMap<>();

    public static void unzip(Context c, SoInfo so,  SoUnzipListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/tphome/solibs/bean/SoInfo;Lcom/taobao/tphome/solibs/b$a;)V", new Object[]{c, so, listener});
            return;
        }
        context = c;
        Object lock;
        // The map itself is locked so that two threads asking for a new name end up with the same
        // lock object.
        synchronized (lockMap) {
            lock = lockMap.get(so.name);
            if (lock == null) {
                lock = new Object();
                lockMap.put(so.name, lock);
            }
        }
        synchronized (lock) {
            // 创建解压文件夹
            File baseDir = new File(c.getFilesDir(), "libs_unzip");
            // The folder is created before installing because both installers receive it as their
            // target directory.
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            // Throwable is caught, so errors as well as exceptions reach onError instead of
            // escaping to the caller.
            try {
                ((so.type == 1) ? new RemoteSoInstaller() : new AssetSoInstaller()).install(context, so, baseDir, listener);
            } catch (Throwable e){
                e.printStackTrace();
                Log.e(TAG, "uncompress error " + e.getMessage());
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }
    }

    public interface SoUnzipListener {
        void onSuccess(String name, String path);
        void onError(Throwable throwable);
    }

}
