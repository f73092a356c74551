package com.alibaba.android.cart.kit.protocol.trigger;

/**
 * The cart's feedback switches: every scene shows its loading dialog, and none hides the charge
 * bar's discount breakdown.
 */
public class SceneTrigger {

    public static boolean isForceHideDiscountDetail() {
        return false;
    }

    public static boolean isSwitchOn(IACKSwitch.Scene scene) {
        return true;
    }
}
