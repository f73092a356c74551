package com.alibaba.android.cart.kit.core.container;

/**
 * A part of the cart page that shows its rows through an adapter of the given kind.
 */
public interface Container<ADAPTER_TYPE> {
}
