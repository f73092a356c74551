/*
 * Reports whether authorization is turned off, which holds only when a ConfigService is registered
 * and its "closeAuth" value is exactly "true".
 */
package app.support;

import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.ConfigService;

public class AuthSwitch {

    public static boolean isAuthClosed () {
        boolean isClose = false;

        ConfigService configService = ServiceLocator.get(ConfigService.class);
        if (configService != null) {
            isClose = "true".equals(configService.getConfig("closeAuth"));
        }
        return isClose;
    }

}
