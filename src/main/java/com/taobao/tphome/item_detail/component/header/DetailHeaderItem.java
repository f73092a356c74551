/*
 * Contract for each header page: the container binds data when the pager creates the page, adds
 * the returned view, and forwards selection, back and lifecycle events to it.
 */
package com.taobao.tphome.item_detail.component.header;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

public interface DetailHeaderItem {

    void onBindData(JSONObject componentData, String itemId);

    ViewGroup getContainerView();

    /**
     * 当切换到当前的Item时调用
     */
    void onAppear();

    /**
     * 当切换到其他Item时调用
     */
    void onDisappear();

    /**
     * 让该Item接管back操作
     * @return true 表示该 Item 已处理 back 操作
     */
    boolean onBackPressed();

    void onResume();

    void onPause();

    void onDestroy();
}
