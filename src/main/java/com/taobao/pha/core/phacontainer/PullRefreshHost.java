package com.taobao.pha.core.phacontainer;

/**
 * pha页面的父容器实现下拉刷新时可实现该接口
 */
public interface PullRefreshHost {

    //开启下拉刷新
    boolean startPullRefresh();

    //结束下拉刷新
    boolean stopPullRefresh();

    //可实现该方法，以便控制下拉刷新的动画
    boolean setColorScheme(int resColorId);

    //可实现该方法，以便控制下拉刷新view的背景颜色
    boolean setBackgroundColor(int resColorId);

}
