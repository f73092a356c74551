package app.support;

import android.taobao.mulitenv.EnvironmentSwitcher;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Tells the server environment the app talks to, from the environment switcher's code: 0 online,
 * 1 prepare, any other daily.
 */
public class EnvironmentProvider {
    private static final EnvironmentProvider INSTANCE = new EnvironmentProvider();

    public static EnvironmentProvider getInstance() {
        return INSTANCE;
    }

    public EnvModeEnum getEnvMode() {
        int code = EnvironmentSwitcher.a();
        if (code == 0) {
            return EnvModeEnum.ONLINE;
        }
        return code == 1 ? EnvModeEnum.PREPARE : EnvModeEnum.TEST;
    }
}
