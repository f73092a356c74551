package com.taobao.homeai.view.fresh;

/**
 * The animated part of a pull-to-refresh header, driven by its container's state.
 */
public interface IRefreshView {

    void onPull(int offset, int total, int threshold);

    void onPullActionUp(boolean isLoading);

    void doRefresh();

    void stop();
}
