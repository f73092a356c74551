package app.support;

import com.taobao.orange.OrangeConfig;

/**
 * The application context for the share pops, and the switch that allows them.
 */
public class AppContextProvider2 extends AppContextProvider {

    /**
     * The share pops are on unless the share config group turns them off.
     */
    public static boolean isPopEnabled() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("android_share", "globalPopEnable", "true"));
    }
}
