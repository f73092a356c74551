// Stand-in for the Ultron view framework's vessel callback (com.alibaba.android.ultron.vfw.web.b,
// obfuscated name): a page's calls from the vessel go to the engine's event listeners.
package com.alibaba.android.ultron.vfw.web;

import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

import app.support.BasePurchaseComponent;
import app.support.VesselViewCallback;

public class b implements VesselViewCallback {

    private final BasePurchaseComponent engine;

    public b(BasePurchaseComponent engine) {
        this.engine = engine;
    }

    @Override
    public void onCallback(Map<String, Object> params, DescWeexController callback) {
        engine.dispatchVesselEvent(params, callback);
    }
}
