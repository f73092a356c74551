/*
 * Base for the container a render draws into: subclasses override the RecyclerView or ListView
 * getter, both null by default, and must supply the page request config.
 */
package com.taobao.android.bifrost.render;

import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.support.PageModel;

//只关心支持的容器RecyclerView，与ListView供老版本兼容。
public abstract class RenderTarget {
    public RecyclerView getRecyclerView() {
        return null;
    }

    /**
     * 将RecyclerView的Adapter包装为ListView可用的Adapter
     */
    @Deprecated
    public ListAdapter toListAdapter(RecyclerView.Adapter source) {
        return null;
    }

    public ListView getListView() {
        return null;
    }
    public abstract PageModel getRequestConfig();
}
