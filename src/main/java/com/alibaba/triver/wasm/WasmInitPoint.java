/*
 * Ties WebAssembly support to the app lifecycle. When an app finishes loading and configuration
 * enables wasm for its start parameters, it loads the native wasm library, asks WasmManager to
 * create a worker for the app, then instantiates by reflection each configured dependency that has
 * a known extension class. When the app is destroyed, it stops and drops that app's worker if one
 * is registered. Exceptions during load are logged and not passed to the caller.
 */
package com.alibaba.triver.wasm;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.support.OrangeConfig2;
import app.support.WasmLibLoader;

public class WasmInitPoint implements AppDestroyPoint, AppOnLoadResultPoint, Serializable {

    private static final String TAG = "WasmInitPoint";
    /**
     * Per-instance flag, so the library is loaded at most once by this point object, always ahead
     * of its first createWasm call.
     */
    private boolean mHasLoadWasm = false;
    /**
     * Maps dependency names from configuration to class names; names not in this map are skipped.
     */
    private static final Map<String, String> sExtensions = new HashMap<>();

    public WasmInitPoint() {
        sExtensions.put("AceTinyWasm", "com.alibaba.acetiny.miniapp.AceWasmDeps");
    }

    @Override
    public void onAppDestroy(App app) {
        RVLogger.d(TAG, "onAppDestroy");

        if (null == app) {
            return;
        }

        // getWorkerId returns 0 for an empty app id or an app without a worker, so 0 means there
        // is nothing to remove.
        if (WasmManager.getInstance().getWorkerId(app.getAppId()) != 0) {
            WasmManager.getInstance().removeWasmWorker(app.getAppId());
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onLoadResult(App app, AppLoadResult result) {
        // A failure at any step leaves the remaining steps undone for this app.
        try {
            if (app != null && OrangeConfig2.isWasmEnabled(app.getStartParams())) {
                RVLogger.d(TAG, "Create wasm for app:" + app.getAppId());

                if (!mHasLoadWasm) {
                    WasmLibLoader.load(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), null);
                    mHasLoadWasm = true;
                }
                WasmManager.getInstance().createWasm(app);
                String[] deps = OrangeConfig2.getWasmDeps(app.getStartParams());
                if (deps != null) {
                    for (String dep : deps) {
                        // newInstance runs the class's no-argument constructor; a missing class or
                        // failing constructor goes to the catch below and skips any remaining
                        // deps.
                        if (sExtensions.containsKey(dep)) {
                            // 触发extension加载
                            Class.forName(sExtensions.get(dep)).newInstance();

                            WasmManager.getInstance().getWorkerId(app.getAppId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onLoadResult exception:", e);
        }
    }
}
