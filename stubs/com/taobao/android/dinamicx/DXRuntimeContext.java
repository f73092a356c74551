// Stand-in for the DinamicX card rendering engine: runtime context of a rendered card.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class DXRuntimeContext {

    private final Context context;
    private final DXRootView rootView;
    private final DXWidgetNode widgetNode;
    private final JSONObject data;
    private View nativeView;
    private String bizType;
    /** The engine that renders the card, when one does. */
    ac engine;
    private final DXError dxError = new DXError();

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

    /** The data parsers (expression functions) of the engine's start configuration, by name hash. */
    public LongSparseArray<?> getDataParserMap() {
        i config = ac.config();
        return config != null && config.dataParsers != null ? config.dataParsers : new LongSparseArray<>();
    }

    /** The card event handlers by event id: the start configuration's, then the rendering engine's own. */
    public Map<Long, DinamicXHandler> getEventHandlerMap() {
        Map<Long, DinamicXHandler> handlers = new HashMap<>();
        i config = ac.config();
        if (config != null && config.eventHandlers != null) {
            for (int k = 0; k < config.eventHandlers.size(); k++) {
                Object handler = config.eventHandlers.valueAt(k);
                if (handler instanceof DinamicXHandler) {
                    handlers.put(config.eventHandlers.keyAt(k), (DinamicXHandler) handler);
                }
            }
        }
        if (engine != null) {
            for (Map.Entry<Long, Object> entry : engine.eventHandlers().entrySet()) {
                if (entry.getValue() instanceof DinamicXHandler) {
                    handlers.put(entry.getKey(), (DinamicXHandler) entry.getValue());
                }
            }
        }
        return handlers;
    }

    /** The errors gathered while this card renders. */
    public DXError getDxError() {
        return dxError;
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
