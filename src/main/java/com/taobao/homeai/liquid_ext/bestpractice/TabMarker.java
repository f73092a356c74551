/*
 * Empty marker interface; it declares no methods or constants at all.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

public interface TabMarker {
}
