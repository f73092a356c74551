// Stand-in for the DinamicX card rendering engine: runtime context of a rendered card.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRuntimeContext {

    private final Context context;
    private final DXRootView rootView;
    private final DXWidgetNode widgetNode;
    private final JSONObject data;
    private View nativeView;
    private String bizType;

    public DXRuntimeContext(Context context, DXRootView rootView, DXWidgetNode widgetNode, JSONObject data) {
        this.context = context;
        this.rootView = rootView;
        this.widgetNode = widgetNode;
        this.data = data;
    }

    /** The widget node this context belongs to. */
    public DXWidgetNode c() {
        return widgetNode;
    }

    /** The card's data. */
    public JSONObject d() {
        return data;
    }

    public Context j() {
        return context;
    }

    public DXRootView o() {
        return rootView;
    }

    /** The node's native view (the root view when the node has none yet). */
    public View q() {
        return nativeView != null ? nativeView : rootView;
    }

    /** The business name of the engine that rendered the card. */
    public String v() {
        return bizType;
    }

    void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setNativeView(View view) {
        this.nativeView = view;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }

    /** The engine side of the context: the engine that rendered the card. */
    public DXEngineContext getEngineContext() {
        return new DXEngineContext(o() == null ? null : o().engine);
    }
}
