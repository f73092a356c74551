package com.alibaba.android.cart.kit.core;

/**
 * 引擎状态类
 *
 *
 */
public class EngineState {

    /**
     * 是否可编辑，非缓存构建时置为false
     */
    public boolean isEnabled;
}
