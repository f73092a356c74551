package com.alibaba.android.cart.kit.track;

import com.alibaba.android.cart.kit.core.AbsCartEngine;

import app.support.Logger6;

/**
 * The cart page's user tracking: the body is about to be built.
 */
public class UserTrack {

    public static void onBuildBody(AbsCartEngine<?, ?> engine) {
        Logger6.d("UserTrack", "build body, mode %d", engine.getCurrentMode());
    }

    public static void track(CartTrackEvents event) {
        Logger6.d("UserTrack", "%s %s %s", event.getTrackKey(), event.getParam(), event.getExtra());
    }
}
