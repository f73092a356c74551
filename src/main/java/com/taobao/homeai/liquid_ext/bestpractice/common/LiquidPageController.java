package com.taobao.homeai.liquid_ext.bestpractice.common;

/**
 * 定义一个页面应该提供的方法
 */
public interface LiquidPageController {
    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 被选中后
     */
    void lazyLoad();

    /**
     * scroll to top
     */
    void scrollToTop();

    /**
     * Releases what the page holds. LiquidWebFragment leaves this empty and cleans up in
     * onDestroy.
     */
    void destroy();
}
