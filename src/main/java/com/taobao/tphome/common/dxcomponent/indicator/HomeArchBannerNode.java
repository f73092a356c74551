/*
 * A DinamicX widget node that creates a HomeArchBannerView and fills it on render. Template
 * attributes arrive through onSetMapAttribute and onSetIntAttribute and are kept in three fields,
 * which onClone copies to other instances. At render time the view is bound with a value taken
 * from the runtime context, not from those fields.
 */
package com.taobao.tphome.common.dxcomponent.indicator;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;

public class HomeArchBannerNode extends DXWidgetNode{

    /**
     * These are the attribute keys checked in the setters below; the INDICATORCOLOR and
     * INDICATORTYPE values are the same as the matching keys in HomeArchIndicatorNode.
     */
    public static final long DXHAHOMEBANNERVIEW_HAHOMEBANNERVIEW = -3891600402897947885L;
    public static final long DXHAHOMEBANNERVIEW_DATA = 33556442494L;
    public static final long DXHAHOMEBANNERVIEW_INDICATORCOLOR = -5151416374116397110L;
    public static final long DXHAHOMEBANNERVIEW_INDICATORTYPE = -3712229458776935060L;


    private JSONObject bannerData;

    private int indicatorColor;

    private int indicatorType;

    @Override
    public DXWidgetNode build(Object o) {
        return new HomeArchBannerNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean enableCache) {
        // If the source is null or of another type, the method returns before super.onClone, so
        // not even base-class state is copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof HomeArchBannerNode)) {
            return;
        }
        super.onClone(dxWidgetNode, enableCache);
        HomeArchBannerNode bannerNode = (HomeArchBannerNode) dxWidgetNode;
        // Only the JSONObject reference is assigned, so both nodes share the same map object.
        bannerData = bannerNode.bannerData;
        indicatorColor = bannerNode.indicatorColor;
        indicatorType = bannerNode.indicatorType;
    }

    @Override
    public View onCreateView(Context context) {
        return new HomeArchBannerView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // If the view is of any other type, binding is skipped after the base render has run.
        if (!(view instanceof HomeArchBannerView)) {
            return;
        }

        HomeArchBannerView bannerView = (HomeArchBannerView) view;
        bannerView.bindData(getDXRuntimeContext().d());
    }

    @Override
    public void onBindEvent(Context context, View view, long bindId) {
        super.onBindEvent(context, view, bindId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSetMapAttribute(long key, JSONObject value) {
        // DATA is the only map key kept here; every other key is passed to the base class.
        if (key == DXHAHOMEBANNERVIEW_DATA) {
            bannerData = value;
            return;
        }

        super.onSetMapAttribute(key, value);
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Color and type keys are stored as raw ints; any other int key goes to the base class.
        if (key == DXHAHOMEBANNERVIEW_INDICATORCOLOR) {
            indicatorColor = value;
            return;
        }

        if (key == DXHAHOMEBANNERVIEW_INDICATORTYPE) {
            indicatorType = value;
            return;
        }
        super.onSetIntAttribute(key, value);
    }

    public static class HomeArchBannerNodeFactory implements x {

        @Override
        public DXWidgetNode build(Object o) {
            return new HomeArchBannerNode();
        }
    }
}
