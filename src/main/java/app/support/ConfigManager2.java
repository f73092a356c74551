/*
 * Gives a single shared entry point for reading string configuration values, looked up by
 * namespace and key with a caller-supplied default. getInstance returns the eagerly created
 * instance. getConfig passes its arguments unchanged to the config adapter held statically on
 * MediaAdapteManager, so that adapter must be set before the first lookup.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.media.MediaAdapteManager;

public class ConfigManager2 {


    public static transient volatile IpChange $ipChange;
    public static ConfigManager2 getInstance() {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.()Ltb/cxm;";
            Object[] objectArray = new Object[]{};
            return (ConfigManager2)$ipChange.ipc$dispatch(str,objectArray);
        }

        return instance;
    }

    private static ConfigManager2 instance = new ConfigManager2();

    public String getConfig(@NonNull String nameSpace, @NonNull String key, @Nullable String def) {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;";
            Object[] objectArray = new Object[]{this,nameSpace,key,def};
            return (String)$ipChange.ipc$dispatch(str,objectArray);
        }

        // What comes back for a missing key is decided by the adapter; def is only passed along.
        return MediaAdapteManager.mConfigAdapter.getConfig(nameSpace,key,def);
    }

}
