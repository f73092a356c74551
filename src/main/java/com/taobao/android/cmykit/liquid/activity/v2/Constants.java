package com.taobao.android.cmykit.liquid.activity.v2;

/**
 * Settings of LiquidFragmentV2.
 */
public interface Constants {

    /** When the fragment builds its container and loads: with its view (EAGER) or when first shown (LAZY). */
    enum RunningMode {
        LAZY,
        EAGER
    }
}
