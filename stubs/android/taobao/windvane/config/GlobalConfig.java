// Stand-in for the WindVane hybrid web container SDK: the global configuration read back from the start parameters.
package android.taobao.windvane.config;

import android.taobao.windvane.WindVaneSDK;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /** The ttid given to WindVaneSDK.init; null before it. */
    public String getTtid() {
        h params = WindVaneSDK.getParams();
        return params == null ? null : params.a;
    }
}
