/*
 * Holds two scanner page flags from the Orange group in volatile statics. The static block loads
 * them on first use of the class, Lifecycle.onResume reloads them, and the getters return the last
 * values read.
 */
package app.support;

import com.taobao.orange.OrangeConfig;

/**
 * The scanner's page switches from Orange (android_scancode_client), read again each time the page resumes.
 */
public class FeatureSwitch2 {

    private static final String GROUP = "android_scancode_client";

    private static volatile boolean bannerV2Enabled;
    private static volatile boolean legacyRectParams;

    static {
        Lifecycle.onResume();
    }

    public static boolean isBannerV2Enabled() {
        return bannerV2Enabled;
    }

    public static boolean useLegacyRectParams() {
        return legacyRectParams;
    }

    public static class Lifecycle {

        public static void onResume() {
            // Only the exact text "true" turns a flag on; a missing key falls back to banner on
            // and legacy rects off.
            bannerV2Enabled = "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "enableBannerV2", "true"));
            legacyRectParams = "true".equals(OrangeConfig.getInstance().getConfig(GROUP, "useLegacyRectParams", "false"));
        }
    }
}
