/*
 * DinamicX widget node that renders a TPHPagingImageView: the template's list attribute is kept,
 * carried across clones, and on each render bound to the view, which then starts playing.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.tphome.common.dxcomponent.paging.TPHPagingImageView;

/**
 * Card node of the paging image stack: its list attribute holds the images, which the stack shows
 * and turns through.
 */
public class TPHPagingImageNode extends DXWidgetNode {

    private JSONArray dataList;

    @Override
    public DXWidgetNode build(Object context) {
        return new TPHPagingImageNode();
    }

    @Override
    protected View onCreateView(Context context) {
        return new TPHPagingImageView(context);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        // The key is not checked, so any list attribute replaces the kept images.
        this.dataList = value;
    }

    @Override
    protected void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof TPHPagingImageNode) {
            // The clone shares the source's JSONArray rather than a copy of it.
            this.dataList = ((TPHPagingImageNode) widgetNode).dataList;
        }
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof TPHPagingImageView) {
            TPHPagingImageView pagingView = (TPHPagingImageView) view;
            pagingView.bindData(dataList);
            // Binding and playing happen on every render; a view of another type is left alone.
            pagingView.play();
        }
    }

    public static class Factory implements x {
        @Override
        public DXWidgetNode build(Object context) {
            return new TPHPagingImageNode();
        }
    }
}
