package com.alibaba.android.cart.kit.track;

/**
 * The cart page's tracker, kept by the engine for its holders.
 */
public class CartTracker {
}
