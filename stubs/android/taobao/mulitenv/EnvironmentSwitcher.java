// Stand-in for the multi-environment switcher SDK: tells which server environment the app talks to.
package android.taobao.mulitenv;

/**
 * Environment codes: 0 online, 1 prepare, 2 and 3 daily. Nothing in the app switches it, so it
 * stays online unless setCurrentEnvIndex is called.
 */
public class EnvironmentSwitcher {

    private static volatile int sCurrentEnvIndex = 0;

    public static int a() {
        return sCurrentEnvIndex;
    }

    /** The current environment's code, as getCurrentEnvIndex. */
    public static int getCurrentEnv() {
        return sCurrentEnvIndex;
    }

    public static int getCurrentEnvIndex() {
        return sCurrentEnvIndex;
    }

    public static void setCurrentEnvIndex(int index) {
        sCurrentEnvIndex = index;
    }
}
