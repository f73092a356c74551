/*
 * Process-wide registry from a context to the cart fragment shown in it: the fragment attaches
 * under its context, views look it up by theirs, and detach drops the entry.
 */
package com.taobao.tphome.cart.utils;

import android.content.Context;

import com.taobao.tphome.cart.UltronCartFragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cart page shown in a context (its activity), for the views inside it.
 */
public class CartLifecycleUtils {

    /**
     * Weak keys let an entry disappear once its context is garbage collected, even without a
     * detach call.
     */
    private static final Map<Context, UltronCartFragment> FRAGMENTS = new WeakHashMap<>();

    public static void attach(Context context, UltronCartFragment fragment) {
        if (context != null) {
            FRAGMENTS.put(context, fragment);
        }
    }

    public static void detach(Context context) {
        if (context != null) {
            FRAGMENTS.remove(context);
        }
    }

    public static UltronCartFragment getCartFragment(Context context) {
        return context == null ? null : FRAGMENTS.get(context);
    }
}
