/*
 * Drives the JS engine of one tab container. initJsEngine asks JSEngineManager for a uniquely
 * named engine. Once the engine is ready, it creates the bridge, optionally sets a bundle URL,
 * replays any script request made earlier, and fires a pending appear. execJsOnWorker and
 * triggerPhaAppear do their work on the PhaRuntime handler's looper, posting to it when called
 * from another thread. The "phaappear" and "appappear" events fire together at most once per
 * worker, and only after a script has been accepted and an appear has been requested, in either
 * order. release tears down the bridge, container and engine.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.BridgeScriptProvider;
import com.taobao.pha.core.JSBridgeModule;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.tabcontainer.TabConfig;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.support.JSEngine;
import app.support.JSEngine.JSEngineCallback;
import app.support.JSEngine.JSEngineListener;
import app.support.JSEngineManager;

/**
 * Worker of a tab container that owns the JS engine created for it.
 */
public class TabWorker {

    /**
     * Shared by all workers, so engine names come out as pha_tab0, pha_tab1, and so on across the
     * process.
     */
    private static final AtomicInteger tabNameCounter = new AtomicInteger();
    private com.taobao.pha.core.tabcontainer.TabItem2 tabContainer;
    private JSEngineListener engineCallback;
    private JSEngine jsEngine;
    /**
     * Becomes true once a non-empty script is accepted while the engine is ready, or replayed when
     * it starts. It gates the appear events.
     */
    private boolean jsExecuted = false;
    private ResultCallback listener;
    /**
     * Holds the script that arrived before the engine was ready. A later call overwrites it, so
     * only the last request is replayed.
     */
    private String pendingScript;
    private ExecCallback jsExecCallback;
    /**
     * Guards against firing the appear events twice. It is never reset, including by release.
     */
    private boolean phaAppearFired = false;
    /**
     * Records an appear request made before a script ran, so it can be fired later from
     * execJSIfReady or the engine-ready replay.
     */
    private boolean appearPending = false;
    private TabBridge bridge;

    TabWorker(com.taobao.pha.core.tabcontainer.TabItem2 container, ResultCallback callback, JSEngineListener listener) {
        tabContainer = container;
        this.listener = callback;
        engineCallback = listener;
    }

    public interface ResultCallback {
        void onResult(JSONObject result);
    }

    public interface ExecCallback {
        void onReady();
    }

    /**
     * Forwards the API only when both the container and the API are non-null. Otherwise it does
     * nothing.
     */
    public void dispatchToContainer(PHAContainerApi api) {
        if (tabContainer != null) {
            if (api != null) {
                tabContainer.setContainer(api);
            }
        }

    }

    void initJsEngine(JSEngineCallback callback) {
        String engineName = "pha_tab" + tabNameCounter.getAndAdd(1);
        JSEngine engine = JSEngineManager.getInstance().createEngine(engineName, tabContainer, new JSEngineCallback() {
            @Override
            public void onEngineReady(JSEngine engine) {
                // A null container means release ran before the engine came up. The engine is then
                // released and the caller's callback is never notified.
                if (tabContainer == null && engine != null) {
                    PHALog.error("context has been destroyed");
                    JSEngineManager.getInstance().releaseEngine(engine);
                    return;
                }
                // The bridge is created before jsEngine is assigned.
                bridge = new TabBridge(tabContainer);
                TabConfig tabController = PhaRuntime.getInstance().getTabController();
                if (tabController != null && tabController.isSwipeable()) {
                }
                initTabRuntime(engine);

                // Only the exact config string "true" enables the bundle URL.
                if (tabController != null && "true".equals(tabController.getConfig("__enable_bundle_url__", "false"))) {
                    putBundleUrl(engine);
                }
                onBundleReady(engine);

                onEngineStarted(engine);

                BridgeScriptProvider provider = PhaRuntime.getInstance().getBridgeScriptProvider();
                if (provider != null) {
                    String js = provider.getBridgeScript();
                    if (!TextUtils.isEmpty(js)) {
                    }
                }
                // Replays the earlier request. It marks the script executed, calls the stored
                // callback, and then fires appear if one was requested.
                if (!TextUtils.isEmpty(pendingScript)) {
                    jsExecuted = true;
                    final String js = pendingScript;
                    PHALog.debug("worker exec JS later!");
                    if (jsExecCallback != null) {
                        jsExecCallback.onReady();
                    }
                    if (appearPending && !phaAppearFired) {
                        PHALog.debug("worker exec phaappear later!");
                        PHAUtils.dispatchEvent("phaappear", "", null);
                        PHAUtils.dispatchEvent("appappear", "", null);
                        phaAppearFired = true;
                    }
                }

                // jsEngine is assigned only after the replay, so execJSIfReady calls made during
                // setup still take the queueing branch.
                jsEngine = engine;

                // The caller is notified last, after all setup and replay steps are done.
                if (callback != null) {
                    callback.onEngineReady(engine);
                }
            }

            @Override
            public void onEngineError(String error) {
                // On error jsEngine stays null, so later scripts and appear requests keep being
                // queued.
                PHALog.error("js engine init fail message: " + error);
                if (callback != null) {
                    callback.onEngineError(error);
                }
            }
        });

        if (engine != null) {
            new JSEngineListener() {
            };
        }

    }

    void execJsOnWorker(final String script, final ExecCallback callback) {
        // Runs inline when already on the runtime handler's looper. Otherwise it posts, so the
        // worker's flags change only on that thread.
        if (Looper.myLooper() == PhaRuntime.getInstance().getHandler().getLooper()) {
            execJSIfReady(script, callback);
        } else {
            PhaRuntime.getInstance().getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            execJSIfReady(script, callback);
                        }
                    });
        }
    }

    /**
     * Marks the script as executed when the engine is ready, otherwise keeps it until the engine starts.
     */
    private void execJSIfReady(final String script, final ExecCallback callback) {
        // Accepts only the first non-empty script while the engine exists. After that, any further
        // call lands in the else branch and just stores the script and callback.
        if (jsEngine != null && !jsExecuted && !TextUtils.isEmpty(script)) {
            jsExecuted = true;
            PHALog.debug("worker exec JS!");

            // Fires a deferred appear. This branch calls the callback after the events, whereas
            // the engine-ready replay calls it before them.
            if (appearPending && !phaAppearFired) {
                PHALog.debug("worker exec phaappear later after exec js!");
                PHAUtils.dispatchEvent("phaappear", "", null);
                PHAUtils.dispatchEvent("appappear", "", null);
                phaAppearFired = true;
            }

            if (callback != null) {
                callback.onReady();
            }
        } else {
            // The stored pair is picked up in onEngineReady. An empty script is stored as well,
            // but the replay skips it.
            pendingScript = script;
            jsExecCallback = callback;
        }
    }


    public void triggerPhaAppear() {
        PHALog.debug("worker triggerPHAAppear!");
        // Fires the events only when the engine exists and a script has run. In every other case
        // it leaves appearPending set for the script path to handle.
        if (Looper.myLooper() == PhaRuntime.getInstance().getHandler().getLooper()) {
            if (jsEngine != null) {
                if (jsExecuted && !phaAppearFired) {
                    PHALog.debug("worker exec phaappear!");
                    PHAUtils.dispatchEvent("phaappear", "", null);
                    PHAUtils.dispatchEvent("appappear", "", null);
                    phaAppearFired = true;
                } else {
                    appearPending = true;
                }
            } else {
                appearPending = true;
            }
        } else {
            // Runs the same decision, posted to the runtime handler when called off its looper.
            PhaRuntime.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (jsEngine != null) {
                        if (jsExecuted && !phaAppearFired) {
                            PHALog.debug("worker exec phaappear!");
                            PHAUtils.dispatchEvent("phaappear", "", null);
                            PHAUtils.dispatchEvent("appappear", "", null);
                            phaAppearFired = true;
                        } else {
                            appearPending = true;
                        }
                    } else {
                        appearPending = true;
                    }
                }
            });
        }
    }


    /**
     * Wraps a JSONObject as its JSON string and passes other values unchanged. It does nothing
     * while the engine is null.
     */
    public void callJs(Object jsonObj) {
        if (jsEngine != null) {
            List<Object> args = new ArrayList<>();
            if (jsonObj instanceof JSONObject) {
                String param = ((JSONObject) jsonObj).toJSONString();
                args.add(param);
            } else {
                args.add(jsonObj);
            }
            PHALog.debug("Tab Worker callJS");
        }
    }

    /**
     * Clearing tabContainer here makes a late onEngineReady release its own engine. jsExecuted is
     * reset but phaAppearFired is not.
     */
    public void release() {
        PhaRuntime runtime = PhaRuntime.getInstance();
        if (bridge != null) {
            bridge.clear();
        }
        if (tabContainer != null) {
            tabContainer.release();
            tabContainer = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (engineCallback != null) {
            engineCallback = null;
        }

        if (jsEngine != null) {
            JSEngineManager.getInstance().releaseEngine(jsEngine);
            jsEngine = null;
        }

        PHALog.debug("app worker released!");

        pendingScript = null;
        jsExecuted = false;

    }


    private void putBundleUrl(JSEngine engine) {
        if (tabContainer != null) {
            String bundleUrl = tabContainer.getUrl();
            if (!TextUtils.isEmpty(bundleUrl) && engine != null) {
                Uri uri = Uri.parse(bundleUrl);
                if (uri != null) {
                    bundleUrl = uri.buildUpon().scheme("https").toString();
                    Map<String, String> t = new HashMap<>();
                    t.put("bundleUrl", bundleUrl);
                }
            }
        }
    }

    private void onBundleReady(JSEngine engine) {
        new Object() {
        };
    }

    private void onEngineStarted(JSEngine engine) {
        new Object() {
        };
    }

    /**
     * Only obtains the JSBridgeModule singleton, before the bundle and start hooks run.
     */
    private void initTabRuntime(JSEngine engine) {
        JSBridgeModule.getInstance();
    }

}
