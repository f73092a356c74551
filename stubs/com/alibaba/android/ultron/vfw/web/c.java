// Stand-in for the Ultron view framework's vessel load listener (com.alibaba.android.ultron.vfw.web.c,
// obfuscated name): shows the mask while the page loads and takes it away after.
package com.alibaba.android.ultron.vfw.web;

import android.util.Log;
import android.view.View;

import java.util.Map;

import app.support.VesselError;
import app.support.VesselLoadListener;

public class c implements VesselLoadListener {

    private final WebMaskView mask;
    private final String url;
    private final String module;

    public c(WebMaskView mask, String url, String module) {
        this.mask = mask;
        this.url = url;
        this.module = module;
    }

    @Override
    public void onLoadStart() {
        mask.show();
    }

    @Override
    public void onLoadFinish(View page) {
        mask.hide();
    }

    @Override
    public void onLoadError(VesselError error) {
        mask.hide();
        Log.w(module, "vessel load error " + url);
    }

    @Override
    public void onDowngrade(VesselError error, Map<String, Object> param) {
        mask.hide();
    }
}
