package com.alibaba.android.cart.kit.protocol.trigger;

/**
 * The cart's feedback switches: every scene shows its loading dialog.
 */
public class SceneTrigger {

    public static boolean isSwitchOn(IACKSwitch.Scene scene) {
        return true;
    }
}
