package com.alibaba.android.cart.kit.protocol.trigger;

/**
 * Feedback switches of the cart, by scene.
 */
public interface IACKSwitch {

    enum Scene {
        QUERY, UPDATE, DELETE, ADD_FAVOR
    }
}
