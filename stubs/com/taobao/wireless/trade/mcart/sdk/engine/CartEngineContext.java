// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an engine's last output (the components it built) and the
// query's control parameters.
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public class CartEngineContext {
    protected List<Component> output;
    protected JSONObject controlParas;

    public List<Component> getOutput() {
        return output;
    }

    public JSONObject getControlParas() {
        return controlParas;
    }
}
