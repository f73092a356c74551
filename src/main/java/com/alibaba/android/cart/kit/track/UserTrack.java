package com.alibaba.android.cart.kit.track;

import com.alibaba.android.cart.kit.core.AbsCartEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.support.Logger6;
import app.support.TrackInterceptor;

/**
 * The cart page's user tracking: the body is about to be built.
 */
public class UserTrack {

    private static final Map<String, TrackInterceptor> INTERCEPTORS = new ConcurrentHashMap<>();

    public static void onBuildBody(AbsCartEngine<?, ?> engine) {
        Logger6.d("UserTrack", "build body, mode %d", engine.getCurrentMode());
    }

    /** The interceptor of the cart with the tracker key, or null. */
    public static TrackInterceptor getInterceptor(String trackerKey) {
        return INTERCEPTORS.get(trackerKey);
    }

    public static void registerInterceptor(String trackerKey, TrackInterceptor interceptor) {
        INTERCEPTORS.put(trackerKey, interceptor);
    }

    public static void track(CartTrackEvents event) {
        Logger6.d("UserTrack", "%s %s %s", event.getTrackKey(), event.getParam(), event.getExtra());
    }
}
