package com.alibaba.android.cart.kit.core;

/**
 * 标注某种类或者接口是CartSDK中的一个部分
 */
public interface CartMarker {
}
