/*
 * Loads a container manifest off the main thread, turns it into a PHAContainerModel and drives the
 * worker script that goes with it. initManifest takes the manifest from a given string, a built
 * request, the tab configuration or a parent loader's model. It then posts the model to the main
 * thread through onModelLoaded and fetches the worker source from inline text, the offline cache,
 * the runtime's manager or a download. Model, worker source and page data follow one hand-off
 * pattern: a result goes to a waiting listener or is stored until a request call collects it, and
 * requests from other threads are posted through mainHandler. The TabWorker engine runs the source
 * through execWorkerJs once both the engine and a container exist.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.tabcontainer.TabConfig;
import com.taobao.pha.core.tabcontainer.TabItem2;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;
import com.taobao.pha.core.utils.WorkerDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.support.ContainerManager;
import app.support.JSEngine;
import app.support.Monitor;
import app.support.MonitorProvider;
import app.support.OfflineCache;
import app.support.TaskScheduler2;

/**
 * 负责 manifest 的加载和解析
 */
public class ManifestLoader {

    static String                               TAG = "PHAManifest";

    /**
     * Progress timestamps. Most come from SystemClock.uptimeMillis, but engineInitStartTime and
     * engineReadyTime come from elapsedRealtime, so compare only values taken from the same clock.
     */
    public long                                 runnableStartTime;
    public long                                 manifestStartTime;
    public long                                 manifestReadyTime;
    public long                                 modelParsedTime;
    public long                                 workerFetchStartTime;
    public long                                 workerReadyTime;
    public long                                 engineInitStartTime;
    public long                                 engineReadyTime;
    public String                               errorMessage;

    public boolean hasHtmlPage = false;
    public boolean hasOfflineResources = false;

    /**
     * Last failure seen: 1 manifest download failed, 2 manifest JSON unparsable, 3 worker download
     * failed, 4 engine init failed, 5 model conversion threw; -1 while none has occurred. A later
     * failure overwrites an earlier one.
     */
    public int errorCode = -1;

    /**
     * Set to 2 by the constructor when preloadWorker is true, and to 1 when the model arrives from
     * a parent loader.
     */
    public int loadState = 0;
    /**
     * Where the worker source came from: 4 inline in the manifest, 2 offline cache, 1 runtime
     * manager, 0 download, 3 parent loader; -1 until known. The value 2 is set before the cache is
     * read, and on a cache miss loadWorkerSource may overwrite it.
     */
    public int workerSourceType = -1;

    private long modelSetTime;

    /**
     * Main-thread work is posted here. The request methods compare the calling looper with the
     * main looper and otherwise post to this handler, so the listener fields are read and written
     * on its thread.
     */
    private final Handler mainHandler;

    public interface ModelCallback {

        void onModelReady(PHAContainerModel model);
    }

    public interface WorkerJsCallback {

        void onWorkerJs(String js);
    }

    private final Uri manifestUri;
    private final String containerMode;

    private int containerType;
    private volatile boolean workerEarlyCreate = true;
    private volatile boolean workerPreload = false;

    /**
     * Replaced with the tab configuration's scale when a model is retained.
     */
    private double cacheTimeout = 600;

    private PHAContainerApi container;
    private PHAContainerModel containerModel;
    /**
     * When true, the model and the fetched worker source stay after being handed out, so they can
     * be served again; data prefetching and early engine creation are then skipped.
     */
    private boolean retainModel;
    private ModelCallback modelListener;
    private WorkerJsCallback workerJsListener;
    /**
     * pendingDataListener and pendingData form a hand-off: a worker result goes to the listener if
     * one is waiting, and otherwise is stored for deliverPageData.
     */
    private TabWorker.ResultCallback pendingDataListener;
    private TabWorker jsEngine;

    /**
     * Fetched worker source not yet run because the engine or the container was missing;
     * execWorkerJs clears it once the source runs.
     */
    private String pendingWorkerSource;
    /**
     * Worker source kept for a WorkerJsCallback when the worker is not created early.
     */
    private String pendingWorkerJs;
    private JSONObject pendingData;
    /**
     * Engine failure message recorded while no container was attached; attachContainer shows the
     * error page for it.
     */
    private String initError;
    private JSONObject packageResources;
    /**
     * When set, initManifest reuses this loader's model and worker settings instead of loading its
     * own manifest.
     */
    private ManifestLoader parentLoader;

    public boolean isWorkerEarlyCreate() {
        return workerEarlyCreate;
    }

    public boolean isWorkerPreload() {
        return workerPreload;
    }

    public String getContainerMode() {
        return containerMode;
    }

    public int getContainerType() {
        return containerType;
    }

    public DataPrefetcher dataPrefetcher;

    /**
     * Creates a loader that loads nothing until loadManifest is called.
     */
    public ManifestLoader(Handler handler, Uri uri) {
        containerMode = "generic";
        this.mainHandler = handler;
        this.manifestUri = uri;
    }

    /**
     * Starts loading at once. keepSource becomes retainModel, and pageInfoKey selects the manifest
     * object inside the tab configuration instead of a request.
     */
    public ManifestLoader(Uri uri, String pageInfoKey, boolean keepSource, Handler handler, boolean preloadWorker) {
        this.mainHandler = handler;
        this.retainModel = keepSource;
        this.manifestUri = uri;
        if (preloadWorker) {
            this.loadState = 2;
        }
        containerMode = "generic";
        initManifest(uri, null, pageInfoKey, keepSource);
    }

    /**
     * Order matters: a stored engine error is shown first, then the engine is bound to the
     * container before any pending source runs, because execWorkerJs returns early without a
     * container.
     */
    @UiThread
    public void attachContainer(PHAContainerApi container) {
        if (container != null) {
            this.container = container;
            if (!TextUtils.isEmpty(this.initError)) {
                try {
                    Uri pageUri = this.container.getPageUri();
                    this.container.loadPageWithError(this.container.getActivity(), pageUri == null ? "" : pageUri.toString(), false, 3);
                } catch (Throwable ignore) {}
            }
            if (jsEngine != null) {
                jsEngine.dispatchToContainer(container);
                execWorkerJs(pendingWorkerSource, null);
            }
        }
    }

    /**
     * A non-null requestString is parsed as the manifest and is never saved to the manifest cache;
     * with null, a request is built with PhaContainerManager.buildPhaRequest and treated as
     * online.
     */
    public void loadManifest(Uri uri, String requestString) {
        initManifest(uri, requestString, null, false);
    }

    /**
     * Dropped silently when the engine does not exist yet.
     */
    public void postToWorker(Object cmdDirective) {
        if (jsEngine != null) {
            jsEngine.callJs(cmdDirective);
        }
    }

    /**
     * Runs the worker source at most once. Returns false without running when the engine or
     * container is missing or jsCode is empty, so callers keep the source as pendingWorkerSource;
     * returns true once the source has run, on later calls too.
     */
    @UiThread
    public boolean execWorkerJs(final String jsCode, final TabWorker.ExecCallback execCallback) {
        PHALog.logInfo("exec worker js in pha manifest PRE!");
        if (workerExecuted || jsEngine == null || container == null || TextUtils.isEmpty(jsCode)) {
            return workerExecuted;
        }
        PHALog.logInfo("exec worker js in pha manifest!");
        workerExecuted = true;
        pendingWorkerSource = null;
        // An AbstractPHAContainer supplies its own listener, and execCallback is then not used.
        if (container instanceof AbstractPHAContainer) {
            jsEngine.execJsOnWorker(jsCode, ((AbstractPHAContainer) container).getWorkerListener2());
        } else {
            jsEngine.execJsOnWorker(jsCode, execCallback);
        }
        return workerExecuted;
    }

    /**
     * Creates the engine at most once per loader; later calls and null uris return at once.
     */
    private void initWorker(Uri uri) {
        String workerLocation;
        if (uri == null || jsEngine != null) {
            return;
        }
        workerLocation = uri.toString();
        if (!TextUtils.isEmpty(workerLocation)) {
            engineInitStartTime = SystemClock.elapsedRealtime();
            // Results from the worker go to a waiting page-data listener or are kept in
            // pendingData.
            jsEngine = new TabWorker(new TabItem2(null, workerLocation, workerPreload, containerMode, containerType), new TabWorker.ResultCallback() {
                @Override
                public void onResult(JSONObject result) {
                    if (pendingDataListener != null) {
                        pendingDataListener.onResult(result);
                    } else {
                        pendingData = result;
                    }
                }
            }, new JSEngine.JSEngineListener() {
            });

            jsEngine.initJsEngine(new JSEngine.JSEngineCallback() {
                @Override
                public void onEngineReady(JSEngine jsEngine) {
                    engineReadyTime = SystemClock.elapsedRealtime();
                }

                // Errors are handled through a post to mainHandler. Without a container, the
                // message waits in initError for attachContainer.
                @Override
                public void onEngineError(final String msg) {
                    try {
                        PHALog.logError("js engine init fail message: " + msg);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (container != null) {
                                    Uri pageUri = container.getPageUri();
                                    container.loadPageWithError(container.getActivity(), pageUri == null ? "" : pageUri.toString(), false, 3);
                                } else {
                                    initError = msg;
                                }
                                errorCode = 4;
                                errorMessage = msg;
                            }
                        });
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            });

            // Binding and running here covers the case where the container and the source arrived
            // before the engine.
            if (container != null) {
                jsEngine.dispatchToContainer(container);
            }
            execWorkerJs(pendingWorkerSource, null);
            // Replays a resume() that came before the engine existed.
            if (resumePending) {
                jsEngine.triggerPhaAppear();
            }
        }
    }

    /**
     * A missing enable_data_prefetches setting counts as enabled, but a missing tab controller
     * disables prefetching.
     */
    public boolean isDataPrefetchEnabled() {
        TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
        return tabConfig != null && "true".equals(tabConfig.getConfig("enable_data_prefetches", "true"));
    }

    /**
     * With retainModel the model is always stored, even when a listener also receives it;
     * otherwise it is stored only when no listener is waiting. Prefetching starts only for
     * non-retained models that carry a dataPrefetch array.
     */
    public void onModelLoaded(@NonNull Uri uri, @Nullable PHAContainerModel model) {
        this.modelSetTime = SystemClock.uptimeMillis();
        if (retainModel) {
            containerModel = model;
            modelReady = true;
            TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
            if (tabConfig != null) {
                cacheTimeout = tabConfig.getScale();
            }
        }
        if (modelListener != null) {
            modelListener.onModelReady(model);
        } else {
            containerModel = model;
            modelReady = true;
        }
        if (model != null && model.packageResources instanceof JSONObject) {
            packageResources = model.packageResources;
        }
        if (isDataPrefetchEnabled() && !retainModel && model != null && model.dataPrefetch instanceof JSONArray) {
            dataPrefetcher = new DataPrefetcher(uri, (JSONArray) model.dataPrefetch);
        }
    }

    private volatile boolean workerFetching = false;
    private boolean workerExecuted = false;
    private boolean modelReady;

    /**
     * Rules shorter than three characters are dropped, e.g. "*" or ".*", while "a.*" is compiled.
     * A rule that fails to compile is skipped and reported through the monitor when one exists.
     */
    private void addOfflineRule(String rule, List<Pattern> patterns) {
        if (TextUtils.isEmpty(rule)) { return; }
        if (rule != null) {
            // to filter out invalid rule: '\n', '*'
            if (rule.length() < 3) {
                PHALog.logWarn("Rule ignored due to less than 3 chars: " + rule);
                return;
            } else {
                try {
                    Pattern pattern = Pattern.compile(rule);
                    patterns.add(pattern);
                } catch (Throwable th) {
                    PHALog.logWarn("Rule compile with error: " + rule);
                    Monitor monitor = MonitorProvider.getMonitor();
                    if (monitor != null) {
                        anet.channel.statist.a_2 event = new anet.channel.statist.a_2();
                        event.e = "PHA";
                        event.f = "Parse offline resource rule failed";
                        event.d = "Original rule: " + rule;
                        monitor.commit(event);
                    }
                }
            }
        }
    }

    /**
     * Delivery happens on the main thread, directly when the caller is already on it.
     */
    public void requestPageData(final TabWorker.ResultCallback listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverPageData(listener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverPageData(listener);
                }
            });
        }
    }

    /**
     * Pending data is handed out once and then cleared. If none is stored, the listener is kept
     * and replaces any earlier one; a null listener leaves stored data in place.
     */
    private void deliverPageData(TabWorker.ResultCallback listener) {
        if (pendingData != null) {
            if (listener != null) {
                listener.onResult(pendingData);
                pendingData = null;
            }
        } else {
            pendingDataListener = listener;
        }
    }

    /**
     * Uses the same thread rule as requestPageData.
     */
    public void requestModel(final ModelCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverModel(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverModel(callback);
                }
            });
        }
    }

    /**
     * Waits only while neither the model nor its ready flag is set, so a failed load that
     * delivered a null model still counts as ready and yields null. Without retainModel the model
     * is released after one delivery.
     */
    private void deliverModel(ModelCallback callback) {
        if(!modelReady && containerModel == null) {
            modelListener = callback;
        } else {
            if (callback != null) {
                callback.onModelReady(containerModel);
                if (!retainModel) {
                    containerModel = null;
                }
            }
        }
    }

    /**
     * Used when the worker is not created early: the source goes to the registered callback or
     * waits in pendingWorkerJs.
     */
    public void onWorkerJsResult(String js) {
        PHALog.logInfo("on worker js callback!");
        if (workerJsListener != null) {
            workerJsListener.onWorkerJs(js);
        } else {
            pendingWorkerJs = js;
        }
    }

    public void setWorkerJsCallback(WorkerJsCallback callback) {
        requestInitialData(callback);
    }

    public void requestInitialData(final WorkerJsCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverInitialData(callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverInitialData(callback);
                }
            });
        }
    }

    /**
     * A retaining loader serves pendingWorkerSource and keeps it for further callers; otherwise
     * pendingWorkerJs is consumed. With no source yet, the callback becomes workerJsListener,
     * which onWorkerJsResult calls.
     */
    private void deliverInitialData(WorkerJsCallback callback) {
        String js = retainModel ? pendingWorkerSource : pendingWorkerJs;
        if (!retainModel) {
            pendingWorkerJs = null;
        }
        if (!TextUtils.isEmpty(js)) {
            if (callback != null) {
                callback.onWorkerJs(js);
            }
        } else {
            workerJsListener = callback;
        }
    }

    /**
     * Synchronized and guarded by workerFetching, so each loader fetches at most once, even when
     * called from both the parent-model callback and the loading thread. Lookup order: inline
     * source, then the offline cache when the url matches an offline rule, then loadWorkerSource.
     */
    private synchronized void fetchWorkerJs(PHAContainerModel model) {

        String workerSource = "";

        if (workerFetching || model == null || model.worker == null) {
            return;
        }
        PHALog.logInfo("fetch worker js!");
        workerFetching = true;

        if (!TextUtils.isEmpty(model.worker.source)) {
            workerFetchStartTime = SystemClock.uptimeMillis();
            workerSource = model.worker.source;
            workerSourceType = 4;
        } else if (!TextUtils.isEmpty(model.worker.url)) {
            workerFetchStartTime = SystemClock.uptimeMillis();
            //先尝试从离线包获取
            try {
                // patterns stays null when the model has no offline resources, and that skips the
                // cache entirely.
                ArrayList<Pattern> patterns = null;
                if (model.offlineResources != null) {
                    patterns = new ArrayList<>();
                    for (String filter : model.offlineResources) {
                        addOfflineRule(filter, patterns);
                    }
                }

                Uri offlineWorkerUri = Uri.parse(model.worker.url);

                if (null != patterns && OfflineCache.getInstance().matches(offlineWorkerUri, patterns)) {
                    workerSource = OfflineCache.getInstance().get(offlineWorkerUri, null, null);
                    workerSourceType = 2;
                    // On a cache miss the source is loaded and stored, so the next load reads it
                    // from the cache.
                    if (TextUtils.isEmpty(workerSource)) {
                        workerSource = loadWorkerSource(model.worker.url);
                        OfflineCache.getInstance().put(offlineWorkerUri, workerSource);
                        PHALog.logInfo("save worker js to cache!");
                    } else {
                        PHALog.logInfo("read worker js form cache!");
                    }
                }
            } catch(Throwable e) {
                PHALog.logInfo("get offline error : " + e.getMessage());
            }
            if (TextUtils.isEmpty(workerSource)) {
                workerSource = loadWorkerSource(model.worker.url);
            }
        }
        workerReadyTime = SystemClock.uptimeMillis();
        final String jsCode = workerSource;
        // Hands off to the main thread. With early creation or a retained model, the source runs
        // now or waits as pendingWorkerSource; otherwise it goes down the WorkerJsCallback path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (workerEarlyCreate || retainModel) {
                    if (!execWorkerJs(jsCode, null)) {
                        pendingWorkerSource = jsCode;
                    }
                } else {
                    onWorkerJsResult(jsCode);
                }
            }
        });
        if (PhaRuntime.getInstance().getLoggerKeys() != null) {
            JSONObject map = new JSONObject();
            PHAContainerApi currentContainer = container;
            if (currentContainer != null) {
                Uri pageUri = currentContainer.getPageUri();
                if (pageUri != null) {
                    map.put("url", pageUri.toString());
                }
            }
            map.toJSONString();
        }

    }

    /**
     * Asks the runtime's manager first and downloads only when that gives nothing; an empty
     * download sets error 3. Returns an empty string when the runtime lacks components or a
     * manager.
     */
    private String loadWorkerSource(String url) {
        String result = "";
        if (PhaRuntime.getInstance().getComponents() != null &&
                PhaRuntime.getInstance().getPhaManager() != null) {
            result = PhaRuntime.getInstance().getPhaManager().getWorkerSource(url);
            if (TextUtils.isEmpty(result)) {
                result = WorkerDownloader.download(url, null);
                workerSourceType = 0;
                if (TextUtils.isEmpty(result)) {
                    errorCode = 3;
                    errorMessage = "worker download fail";
                    PHALog.logInfo(errorMessage);
                }
            } else {
                workerSourceType = 1;
            }
        }
        return result;
    }

    private boolean resumePending;

    /**
     * A resume that comes before the engine exists is remembered, and initWorker replays it.
     */
    public void resume() {
        if (jsEngine != null) {
            jsEngine.triggerPhaAppear();
        } else {
            resumePending = true;
        }
    }

    /**
     * After this, results from background work are stored rather than delivered, because every
     * listener and the container are cleared.
     */
    public void destroy() {
        pendingDataListener = null;
        if (jsEngine != null) {
            jsEngine.release();
        }
        modelListener = null;
        workerJsListener = null;
        container = null;
        dataPrefetcher = null;
        PHALog.logInfo("pha manifest destroy");
    }

    /**
     * Looks up the package resource stored under the given key; returns null when the model had
     * none or lacks the key.
     */
    public String getPackageResource(String jsCode) {
        if (packageResources == null) {
            return null;
        }
        if (!packageResources.containsKey(jsCode)) {
            return null;
        }
        return packageResources.getString(jsCode);
    }

    /**
     * Worker settings are resolved on the calling thread, and all manifest work runs on
     * TaskScheduler2. tabBarString is the constructor's pageInfoKey.
     */
    private void initManifest(final Uri uri, final String requestString, final String tabBarString, final boolean keepSource) {
        if (uri == null) {
            return;
        }
        // Both constructors set containerMode to "generic", so this block runs for every loader
        // built here.
        if (!"miniapp".equals(containerMode)) {
            if (parentLoader != null) {
                workerEarlyCreate = parentLoader.isWorkerEarlyCreate();
                workerPreload = parentLoader.isWorkerPreload();
            } else {
                TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
                if (tabConfig != null) {
                    workerEarlyCreate = "true".equals(tabConfig.getConfig("enable_worker_create_early", "true"));
                    workerPreload = tabConfig.shouldPreloadWorker(uri);
                }
            }
        }
        TaskScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                PHAContainerModel model = null;
                JSONObject manifestJsonObject = null;
                runnableStartTime = SystemClock.uptimeMillis();
                // A child loader takes the parent's model instead of loading one, and returns
                // before the manifest code below.
                if (parentLoader != null) {
                    boolean isDebug = true;
                    TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
                    if (tabConfig != null) {
                        isDebug = tabConfig.isDebug();
                    }
                    manifestStartTime = manifestReadyTime = SystemClock.uptimeMillis();
                    final boolean debugMode = isDebug;
                    parentLoader.requestModel(new ModelCallback() {
                        @Override
                        public void onModelReady(PHAContainerModel model) {
                            loadState = 1;
                            modelParsedTime = SystemClock.uptimeMillis();
                            onModelLoaded(uri, model);
                            if (workerEarlyCreate) {
                                initWorker(uri);
                            }
                            // Fetches its own worker except when the manifest marks it prefetch
                            // and debug mode is on; then only the parent's source, requested
                            // below, is used. With debug on and prefetch off, both paths run, and
                            // with early creation only the first source to reach execWorkerJs
                            // runs.
                            if (model != null && model.worker != null && (!model.worker.prefetch || !debugMode)) {
                                TaskScheduler2.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchWorkerJs(model);
                                    }
                                });
                            }
                        }
                    });
                    workerFetchStartTime = SystemClock.uptimeMillis();
                    if (isDebug) {
                        parentLoader.requestInitialData(new WorkerJsCallback() {
                            @Override
                            public void onWorkerJs(String js) {
                                workerSourceType = 3;
                                if (workerEarlyCreate) {
                                    if (!execWorkerJs(js, null)) {
                                        pendingWorkerSource = js;
                                    }
                                } else {
                                    onWorkerJsResult(js);
                                }
                            }
                        });
                    }
                    return;
                }
                String manifestString = null;
                boolean online = false;
                // Without tabBarString, the manifest is the given requestString or a built request
                // (marked online); with it, the manifest is the object under that key in the tab
                // configuration's JSON.
                if (tabBarString == null) {
                    manifestString = requestString != null ? requestString : PhaContainerManager.buildPhaRequest(uri);
                    online = requestString == null;
                    manifestStartTime = manifestReadyTime = SystemClock.uptimeMillis();
                    if (!TextUtils.isEmpty(manifestString)) {
                        try {
                            manifestJsonObject = JSON.parseObject(manifestString);
                        } catch (Throwable th) {
                            Log.e("pha_android", "new manifest parse manifest error!");
                            errorCode = 2;
                            errorMessage = "manifest parse error";
                        }
                    } else {
                        errorCode = 1;
                        errorMessage = "manifest download fail";
                    }
                } else {
                    TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
                    if (tabConfig != null) {
                        String manifestTabString = tabConfig.getTitle();
                        manifestStartTime = manifestReadyTime = SystemClock.uptimeMillis();
                        JSONObject navigatorJsonObject = null;
                        try {
                            navigatorJsonObject = JSON.parseObject(manifestTabString);
                        } catch (Throwable th) {
                            navigatorJsonObject = new JSONObject();
                        }
                        if (navigatorJsonObject != null) {
                            manifestJsonObject = navigatorJsonObject.getJSONObject(tabBarString);
                        }
                    }
                    if (manifestJsonObject == null) {
                        manifestJsonObject = new JSONObject();
                    }
                    // A manifest without pages gets one synthesized page, e.g. for uri U it yields
                    // pages [{path: U, manifest_preset: true}].
                    if (!manifestJsonObject.containsKey("pages")) {
                        JSONObject page = new JSONObject();
                        page.put("path", uri.toString());
                        page.put("manifest_preset", true);
                        JSONArray pages = new JSONArray();
                        pages.add(page);
                        manifestJsonObject.put("pages", pages);
                    }
                }
                if (manifestJsonObject != null) {
                    try {
                        model = JSONObject.toJavaObject(manifestJsonObject, PHAContainerModel.class);
                        modelParsedTime = SystemClock.uptimeMillis();
                        // hasHtmlPage is overwritten on each pass, so it ends up describing the
                        // last page only.
                        if (model != null && model.pages != null && model.pages.size() > 0) {
                            for (PHAContainerModel.Page page : model.pages) {
                                PHAContainerModel.setUpLayoutIndex(model, page, model.offlineResources, uri);
                                hasHtmlPage = page.html != null;
                                hasOfflineResources = model.offlineResources != null && model.offlineResources.size() > 0;
                            }
                        }
                    } catch (Throwable th) {
                        Log.e(TAG, "Manifest parsing exception. " + th.toString());
                        errorCode = 5;
                        errorMessage = "Manifest parsing exception. ";
                    }
                }
                final PHAContainerModel model1 = model;
                final boolean updateCache = online;
                // The model is posted even when it is null after an error, so waiting requestModel
                // callers are still answered.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onModelLoaded(uri, model1);
                        // Retaining loaders do not create an engine here.
                        if (!keepSource && workerEarlyCreate) {
                            initWorker(uri);
                        }
                    }
                });
                if (model != null) {
                    // Only manifests requested online are cached, and not for excluded hosts.
                    if (!PHAUtils.isExcludedHost(uri.getHost()) && updateCache) {
                        ContainerManager.getInstance().saveManifest(uri, manifestJsonObject, 1);
                    }

                    // Non-retaining loaders always fetch the worker; retaining ones fetch only in
                    // debug mode with prefetch set, and deliverInitialData then serves that
                    // source.
                    if (!keepSource) {
                        fetchWorkerJs(model);
                    } else {
                        boolean isDebug = true;
                        TabConfig tabConfig = PhaRuntime.getInstance().getTabController();
                        if (tabConfig != null) {
                            isDebug = tabConfig.isDebug();
                        }
                        if (isDebug && model.worker != null && model.worker.prefetch) {
                            fetchWorkerJs(model);
                        }
                    }
                }
            }
        });
    }
}
