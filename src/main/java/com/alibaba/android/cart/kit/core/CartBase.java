/*
 * Empty abstract base class with no members or behavior.
 */
package com.alibaba.android.cart.kit.core;

public abstract class CartBase {

}
