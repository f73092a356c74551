package com.taobao.android.detail.kit.utils;

/**
 * The kit's new-look switch: on, the divider's top line takes the theme's divider-line style ("DivLine")
 * rather than the plain line style ("line"). Off unless the page turns it on.
 */
public class FeatureFlags {

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
