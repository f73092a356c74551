/*
 * Adapter contract for the cart list: buildBody hands the filtered body components to setData.
 */
package com.alibaba.android.cart.kit.core;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

/**
 * 公用的购物车Adapter接口
 */
public interface CartAdapter2 {

    void setData(List<Component> bodies);

    void notifyDataSetChanged();

}
