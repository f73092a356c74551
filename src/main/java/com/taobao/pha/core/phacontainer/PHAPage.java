/*
 * Per-subpage contract: a reassignable page index, its page container and model, appear and
 * disappear listener registration, and destruction.
 */
package com.taobao.pha.core.phacontainer;

/**
 * 每个子页面的控制
 *
 */
public interface PHAPage {

    /**
     * 获取页面索引
     */
    int getPageIndex();

    /**
     * 设置页面索引
     */
    void setPageIndex(int pageIndex);

    /**
     * 获取WebView实例
     * @return WebView
     */
    PageContainer getWebView();

    /**
     * 获取model
     */
    PHAContainerModel.Page getPageModel();

    /**
     * 更新model
     */
    void updatePageModel(PHAContainerModel.Page model);

    /**
     * 注册页面可见监听器
     */
    void registerPageAppearListener(PageAppearListener listener);

    /**
     * 注册页面不可见监听器
     */
    void registerPageDisappearListener(PageDisappearListener listener);

    /**
     * 销毁
     */
    void destroy();

    /**
     * Both listener types receive an int index, so one listener can tell pages apart.
     */
    interface PageAppearListener {

        /**
         * 页面可见回调
         */
        void onPageAppear(int index);
    }

    interface PageDisappearListener {
        /**
         * 页面不可见回调
         */
        void onPageDisappear(int index);
    }
}
