package com.alibaba.android.cart.kit.core;

import android.os.Bundle;

/**
 * 把组件的状态进行保存，主要用在修改了组件之后进行重构
 */
public interface SavableComponent {

    /**
     * SavableComponent之间如何进行覆盖
     */
    String getKey();

    /**
     * 保存组件的状态
     */
    Bundle saveState();

    /**
     * 把组件的状态恢复回来
     */
    void restoreState(Bundle bundle);
}
