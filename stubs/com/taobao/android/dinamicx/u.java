// Stand-in for the DinamicX card rendering engine: the runtime context under its short name (see DXRuntimeContext).
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class u extends DXRuntimeContext {

    public u(Context context, DXRootView rootView, DXWidgetNode widgetNode, JSONObject data) {
        super(context, rootView, widgetNode, data);
    }
}
