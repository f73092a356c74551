package com.alibaba.android.cart.kit.core;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

/**
 * 数据层Component处理器，用户对组件数据层的加工等处理
 *
 *
 */
public interface ComponentFilter {
    /**
     * 对数据进行处理，主要是按照一定逻辑区分出哪些Component是需要绘制出来的，属于客户端控制的显示逻辑
     *
     * @param data 数据，对应cart的各个层
     * @return 处理过之后，进行绘制的数据
     */
    List<Component> filter(List<Component> data);

    /**
     * 对数据进行处理，主要是按照一定逻辑区分出哪些Component是需要绘制出来的，属于客户端控制的显示逻辑
     *
     * @param data 数据，对应cart的各个层
     * @return 处理过之后，进行绘制的数据
     */
    List<Component> filterWithArgs(List<Component> data, Object... args);

}
