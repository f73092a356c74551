/*
 * Narrows BaseMultiTypesListAdapter to a single row layout. The layout id passed in is kept, given
 * to every item as its view type, and inflated into the parent without attaching.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.uikit.widget.BaseMultiTypesListAdapter;

import java.util.List;

/**
 * 官方卡片内列表的适配器：每行用同一个布局
 */
public abstract class OfficialBaseListAdapter<VH, T> extends BaseMultiTypesListAdapter<VH, T> {
    /**
     * Kept here so mapData2Id can return it for each item.
     */
    private final int mResLayout;

    public OfficialBaseListAdapter(Context context, int resLayout, List<T> dataList) {
        super(context, resLayout, dataList);
        mResLayout = resLayout;
    }

    @Override
    protected int mapData2Id(T dataObject) {
        // Every item maps to the same id, so each row gets this layout whatever its data.
        return mResLayout;
    }

    @Override
    protected View inflateByResourceId(int resourceId, ViewGroup parent) {
        // With attachToRoot false, the parent's layout params apply, but adding the view to the
        // list is left to the caller.
        return mInflater.inflate(resourceId, parent, false);
    }
}
