/*
 * Binds a PHA page to a JavaScript worker. The page is hosted either as an activity or as a
 * fragment of a TabContainer. The worker is either a TabWorker the container creates itself or the
 * one owned by a ManifestLoader, fetched from PhaContainerManager by manifestKey. The constructor
 * reads launch data from the intent, decides whether the page runs in manifest mode, builds
 * workerMessageHandler and starts loading through loadManifest. Worker results without an "app"
 * key are merged into the cached PHAContainerModel, handed to modelListener and may show a splash
 * fragment; all others go to workerCallback. Timing marks collect in performanceData, and start
 * times held in fields until reportTimings are passed straight to reportPageEvent after it.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.R;
import com.taobao.pha.core.tabcontainer.TabContainer;
import com.taobao.pha.core.tabcontainer.TabItem2;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

import app.support.JSEngine;

/**
 * 供外部使用的容器父类，对外部提供生命周期管理、worker 调用、model 调用、统计打点等接口。
 *
 */
public abstract class AbstractPHAContainer implements PHAContainerApi {
    /**
     * 用户自定义的 worker 回调
     */
    private TabWorker.ResultCallback workerCallback;
    /**
     * worker 结果回调，这里提前拦截判断，如果是 PHAModel Json 则交给内部处理，否则透传给用户
     */
    private TabWorker.ResultCallback workerMessageHandler;

    /**
     * 用户自定义的 PHAContainerModel 回调
     */
    private PHAContainerModelListener modelListener;
    /**
     * 用于缓存当前容器模型
     */
    private PHAContainerModel containerModel;

    /**
     * Local worker, created by createWorker only when the manifest does not create the worker
     * itself (useManifest false); it stays null otherwise.
     */
    private TabWorker jsEngine;
    private TabContainer tabContainer;
    private Activity activity;
    private long pageNavigationStartTime;
    private long pageNavigationStartUTC;
    private String pageKey;
    private Uri pageUri;
    /**
     * True when the page uses a manifest: always for fragments, and for activities as decided by
     * parseIntent from the URL and intent extras.
     */
    private boolean isManifest = false;
    private boolean isFragment = false;
    /**
     * Copied from manifest.isWorkerEarlyCreate(); true routes all worker traffic through manifest,
     * false through jsEngine.
     */
    private boolean useManifest;
    private int manifestType;
    private String manifestPath;
    /**
     * Key of this page's entry in PhaContainerManager; it is -1 when the intent carries no
     * "pha_manifest_key".
     */
    private int manifestKey = -1;
    private ManifestLoader manifest;
    private boolean statusBarTransparent = false;
    private boolean navBarTransparent;
    private boolean navBarHidden = false;
    private int errorCode = -1;
    private String errorMessage;
    private String pageUrl;
    private boolean preloadHit;
    /**
     * Set by reportTimings; before that, start times are kept in fields, and after it they go
     * straight to reportPageEvent.
     */
    private boolean statisticsReported = false;
    private long pageCreateStartTime;
    private WorkerEvaluateListener workerListener;
    /**
     * Guards WorkerEvaluateListener so that only the first onReady records workerEvaluateEnd.
     */
    private boolean workerEvaluated = false;
    /**
     * Never reassigned in this class, so the null checks on it below always pass.
     */
    private JSONObject performanceData = new JSONObject();
    private boolean offlineEnabled = false;
    private long workerDownloadStartTime;
    private long workerEvaluateEndTime;
    public String preloadUrl;
    /**
     * Set only by reportStatus.
     */
    private boolean destroyed = false;
    /**
     * Restored from the "pha_save_instance" flag written in onSaveInstanceState.
     */
    private boolean saveInstance = false;

    /**
     * Fragment pages take manifestKey from the argument and always use a manifest, while activity
     * pages derive the key, URI and mode from the launching intent.
     */
    public AbstractPHAContainer(TabContainer container, boolean isFragment, int manifestKey) {
        this.tabContainer = container;
        this.isFragment = isFragment;
        this.activity = tabContainer.getActivity();
        if (isFragment) {
            this.manifestKey = manifestKey;
            this.isManifest = true;
        } else {
            // activity
            Intent intent = null;
            if (activity != null) {
                intent = activity.getIntent();
            }

            if (intent != null && performanceData != null) {
                // Zero means the extra was absent, and zero values are not written to
                // performanceData.
                pageNavigationStartTime = intent.getLongExtra("pha_timestamp", 0);
                pageNavigationStartUTC = intent.getLongExtra("pha_timestamp_UTC", 0);
                if (pageNavigationStartTime != 0) {
                    performanceData.put("pageNavigationStart",pageNavigationStartTime);
                }
                if (pageNavigationStartUTC != 0) {
                    performanceData.put("pageNavigationStartUTC",pageNavigationStartUTC);
                }
            }

            if (intent != null && intent.getData() != null) {
                Uri data = intent.getData();
                if (data != null && data.isHierarchical()) {
                    String originUrl = intent.getStringExtra("orginUrl");
                    this.manifestKey = intent.getIntExtra("pha_manifest_key",-1);

                    if (TextUtils.isEmpty(originUrl)) {
                        pageUri = data.buildUpon().scheme("https").build();
                    } else {
                        pageUri = Uri.parse(originUrl);
                    }

                    // pageKey stays null when the intent has no hierarchical data URI.
                    pageKey = PHAUtils.buildPageKey(pageUri);
                }
            }

            // Runs even when pageUri is null; parseIntent then returns at once and isManifest
            // stays false.
            parseIntent(pageUri,intent);
        }

        if (isManifest) {
            // Returns null when no entry exists for the key; useManifest then stays false and
            // loadManifest falls back to a local worker.
            manifest = PhaContainerManager.getInstance().getContainer(this.manifestKey);
            if (manifest != null) {
                useManifest = manifest.isWorkerEarlyCreate();
                offlineEnabled = manifest.isWorkerPreload();
                manifestPath = manifest.getContainerMode();
                manifestType = manifest.getContainerType();
                // A manifest error shows the error page with code 1. It returns before
                // workerMessageHandler is built or loadManifest runs, so no worker is started.
                if (manifest.errorCode >=0) {
                    String url = pageUri == null?"":pageUri.toString();
                    loadPageWithError(getActivity(),url,false,1);
                    return;
                }
            }
        }
        // Built before loadManifest because both paths, the manifest request and createWorker,
        // hand this handler over.
        workerMessageHandler = new TabWorker.ResultCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // Results with an "app" key belong to the user; everything else is treated as
                // model JSON.
                if (!jsonObject.containsKey("app")) {
                    try {
                        //这里拦截model，先处理model逻辑
                        containerModel = mergeModel(containerModel, JSONObject.toJavaObject(jsonObject, PHAContainerModel.class));
                        if (modelListener != null) {
                            modelListener.onModelReady(containerModel);
                        }
                        // Shows nothing unless the merged model has a page name and at least one
                        // icon.
                        showSplash();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (workerCallback != null) {
                        workerCallback.onResult(jsonObject);
                    }
                }
            }
        };
        loadManifest();
    }

    @Override
    public void setWorkerCallback(TabWorker.ResultCallback callback) {
        this.workerCallback = callback;
    }

    @Override
    public void setModelListener(PHAContainerModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public Uri getPageUri() {
        return pageUri;
    }

    @Override
    public String getPageKey() {
        return pageKey;
    }

    @Override
    public void restoreState(Bundle outState) {
        // Nothing runs without an activity, which includes any call after reportStatus has cleared
        // it.
        if (getActivity() == null) {
            return;
        }
        // setupNavBar requests window features, which Android accepts only before the content view
        // is set. With a null pageUri, its query reads throw and are caught, leaving the default
        // action bar.
        setupNavBar(pageUri);
        // The constructor reads no timestamps for fragments, so their UTC start comes from the
        // bundle; zero means absent.
        if (isFragment && outState != null) {
            pageNavigationStartUTC = outState.getLong("pha_timestamp_UTC",0);
            if (performanceData != null && pageNavigationStartUTC != 0) {
                performanceData.put("pageNavigationStartUTC", pageNavigationStartUTC);
            }
        }

        if (outState != null) {
            saveInstance = outState.getBoolean("pha_save_instance", false);
        }

        // True only when this instance is recreated from state saved by onSaveInstanceState.
        if (saveInstance ) {
            //Activity，实例恢复后，需要重新load manifest
            if (performanceData != null) {
                // Drops the intent-based navigation start so that it is not reported for the
                // recreated instance.
                performanceData.remove("pageNavigationStart");
            }
            if (isManifest) {
                String manifestGroup = null;
                if (pageUri != null && pageUri.isHierarchical()) {
                    // A "pha=true" URL skips the group lookup, and an empty "pha_manifest" value
                    // means "default". For example, "?pha_manifest=" gives the group "default" and
                    // "?pha=true&pha_manifest=x" gives null.
                    boolean enableManifest = !"true".equals(pageUri.getQueryParameter("pha"));
                    if (enableManifest) {
                        manifestGroup = pageUri.getQueryParameter("pha_manifest");
                        if ("".equals(manifestGroup)) {
                            manifestGroup = "default";
                        }
                    }
                }
                // Creates a fresh manager entry and replaces manifestKey, so the key read in the
                // constructor is no longer used.
                manifestKey = PhaContainerManager.getInstance().createContainer(pageUri, manifestGroup);
                manifest = PhaContainerManager.getInstance().getContainer(manifestKey);
                if (manifest != null) {
                    useManifest = manifest.isWorkerEarlyCreate();
                }
                // Starts worker loading again against the new entry.
                loadManifest();
                PHALog.debug("pha manifest load from activity");
            }
        }

        // Manifest mode without a manifest falls back to the error page with code 2.
        if (isManifest && manifest == null && pageUri!=null) {
            PHALog.error("pha downgrade when manifest is null!");
            loadPageWithError(getActivity(),pageUri.toString(),false,2);
        }
    }

    /**
     * Uses a local TabWorker when the manifest does not create the worker, otherwise the
     * manifest's own worker; with useManifest true and no manifest, nothing is started.
     */
    private void loadManifest() {
        if (!useManifest) {
            //同步启动pha worker
            createWorker();
        } else if(manifest!=null) {
            //请求manifest里的worker
            manifest.requestPageData(workerMessageHandler);
            manifest.attachContainer(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on navBarHidden having been set by setupNavBar inside restoreState, so
        // restoreState has to run before this.
        if (getActivity() != null) {
            hideActionBar();
        }
    }

    @Override
    public void onResume() {
        // Clears the backgrounds of the action bar overlay and container views so the page shows
        // through a transparent nav bar.
        if (navBarTransparent && getActivity() != null) {
            View actionBarOverlayLayout = getActivity().findViewById(R.id.decor_content_parent);
            if (actionBarOverlayLayout != null) {
                actionBarOverlayLayout.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            }
            View actionBarContainer = getActivity().findViewById(R.id.action_bar_container);
            if (actionBarContainer != null) {
                actionBarContainer.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            }
        }

        // Resumes whichever worker path is in use; if neither exists, only the background change
        // above applies.
        if (useManifest) {
            if (manifest != null) {
                manifest.resume();
            }
        } else {
            if (jsEngine != null) {
                jsEngine.triggerPhaAppear();
            }
        }
    }

    @Override
    public void recordPageTimings(long pageCreateStartTime,
                               long networkStartTime,
                               long pageFinishTime,
                               String currentUrl,
                               boolean isHitPreload,
                               long pagePreloadStartTime,
                               long pagePreloadResponseStartTime,
                               long pagePreloadFinishTime,
                               String preloadPageUrl ) {
        // The "pageCreateStart" key makes this one-shot: after the first call with a nonzero
        // pageCreateStartTime, later calls change nothing. A first call with zero leaves the key
        // absent, so the next call is recorded too.
        if (performanceData != null && !performanceData.containsKey("pageCreateStart")) {
            if (pageCreateStartTime != 0) {
                // Before reportTimings, the start time is held for it to report; afterwards it is
                // reported at once.
                if (statisticsReported) {
                    reportPageEvent("phaPageCreateStart", pageCreateStartTime);
                } else {
                    this.pageCreateStartTime = pageCreateStartTime;
                }
                performanceData.put("pageCreateStart", pageCreateStartTime);
            }
            if (networkStartTime != 0) {
                performanceData.put("pageLoadRequestStart", networkStartTime);
            }
            if (pageFinishTime != 0) {
                performanceData.put("pageRenderFinished", pageFinishTime);
            }

            pageUrl = currentUrl;
            preloadHit = isHitPreload;
            // Preload times and preloadUrl are kept only on a preload hit, and zero times are
            // skipped.
            if (preloadHit) {
                if (pagePreloadStartTime != 0) {
                    performanceData.put("preloadStart", pagePreloadStartTime);
                }
                if (pagePreloadResponseStartTime != 0) {
                    performanceData.put("preloadPageStartLoad", pagePreloadResponseStartTime);
                }
                if (pagePreloadFinishTime != 0) {
                    performanceData.put("preloadPageFinishedLoad", pagePreloadFinishTime);
                }
                preloadUrl = preloadPageUrl;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public long recordFirstPageTimings(long firstNavigationStartTime, long fspTime) {
        // Each mark is written once and zero values are ignored, so repeated calls keep the first
        // nonzero value.
        if (performanceData != null) {
            if (firstNavigationStartTime != 0 && !performanceData.containsKey("firstPageNavigationStart")) {
                performanceData.put("firstPageNavigationStart", firstNavigationStartTime);
            }
            if (fspTime != 0 && !performanceData.containsKey("fsp")) {
                performanceData.put("fsp", fspTime);
            }
            PhaRuntime.getInstance();
        }

        // Returns the UTC navigation start from the intent or, for fragments, from the restored
        // bundle; it is zero when neither supplied one.
        return pageNavigationStartUTC;
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Read back by restoreState to detect a recreated instance and reload the manifest.
            outState.putBoolean("pha_save_instance", true);
        }
    }

    @Override
    public ManifestLoader getManifest() {
        return manifest;
    }

    /**
     * Creates one listener lazily and reuses it for every worker execution, so its workerEvaluated
     * guard spans all of them.
     */
    public WorkerEvaluateListener getWorkerListener2() {
        if (workerListener == null) {
            workerListener = new WorkerEvaluateListener();
        }
        return workerListener;
    }

    @Override
    public void onPause() {
        // Disappear events are tracked only when the active worker path exists.
        if (useManifest) {
            if (manifest != null) {
                PHAUtils.trackEvent("phadisappear","",null);
                PHAUtils.trackEvent("appdisappear","",null);
            }
        } else {
            if (jsEngine != null) {
                PHAUtils.trackEvent("phadisappear","",null);
                PHAUtils.trackEvent("appdisappear","",null);
            }
        }
    }

    /**
     * Passed to execJsOnWorker and execWorkerJs; it records when the worker script finished
     * evaluating.
     */
    public class WorkerEvaluateListener implements TabWorker.ExecCallback {

        @Override
        public void onReady() {
            // Posting to the main looper makes the flag and timing fields change on the main
            // thread, whatever thread onReady is called on.
            Handler handle = new Handler(Looper.getMainLooper());
            handle.post(new Runnable() {
                @Override
                public void run() {
                    long currentTime = SystemClock.uptimeMillis();
                    // Only the first ready signal is recorded; later ones are ignored.
                    if (!workerEvaluated) {
                        if (statisticsReported) {
                            reportPageEvent("phaWorkerEvaluateEnd", currentTime);
                        } else {
                            workerEvaluateEndTime = currentTime;
                        }

                        workerEvaluated = true;
                        if (performanceData != null) {
                            performanceData.put("workerEvaluateEnd", currentTime);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void reportTimings() {
        // Once this flag is set, the timing callbacks report at once instead of storing into the
        // fields below.
        statisticsReported = true;
        reportPageEvent("phaPageNavigationStart", pageNavigationStartTime);
        reportPageEvent("phaWorkerDownloadStart", workerDownloadStartTime);
        reportPageEvent("phaWorkerEvaluateEnd", workerEvaluateEndTime);
        reportPageEvent("phaPageCreateStart", pageCreateStartTime);

        // Zeroing the fields keeps stored values from being reported twice; a time that was never
        // recorded is reported as zero.
        pageNavigationStartTime = 0;
        workerDownloadStartTime = 0;
        workerEvaluateEndTime = 0;
        pageCreateStartTime = 0;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public TabContainer getTabContainer() {
        return tabContainer;
    }

    @Override
    public void sendToWorker(Object msg) {
        // Messages go to the manifest's worker or to the local engine; when the matching one is
        // missing, the message is dropped.
        if (useManifest) {
            if (manifest != null) {
                //向manifest桥接发消息
                manifest.postToWorker(msg);
            }
        } else {
            if (jsEngine != null) {
                jsEngine.callJs(msg);
            }
        }
    }

    @Override
    public void setModel(PHAContainerModel model) {
        // When there is no manifest, the model is only stored.
        this.containerModel = model;
        if (manifest != null) {
            // With a local worker, the script arrives later through the manifest. The callback
            // records the download start and runs the script on jsEngine with the shared evaluate
            // listener, skipping an empty source.
            if (!useManifest) {
                //等待 worker js 下载完成后执行
                manifest.setWorkerJsCallback(new ManifestLoader.WorkerJsCallback() {
                    @Override
                    public void onWorkerJs(String source) {
                        if (manifest != null) {
                            //统计打点
                            if (statisticsReported) {
                                reportPageEvent("phaWorkerDownloadStart", manifest.workerFetchStartTime);
                            } else {
                                workerDownloadStartTime = manifest.workerFetchStartTime;
                            }
                        }

                        if (jsEngine != null && !TextUtils.isEmpty(source)) {
                            PHALog.debug("exec worker js in pha container!");
                            //启动worker js
                            jsEngine.execJsOnWorker(source, getWorkerListener2());
                        }
                    }
                });
            } else {
                //统计打点
                if (statisticsReported) {
                    // With the manifest's own worker, only the download start time is recorded
                    // here.
                    reportPageEvent("phaWorkerDownloadStart", manifest.workerFetchStartTime);
                } else {
                    workerDownloadStartTime = manifest.workerFetchStartTime;
                }
            }
        }
    }

    @Override
    public void handleModelJson(String jsonString) {
        try {
            // Parsing throws JSONException for text that is not JSON, which the catch below
            // handles.
            containerModel = mergeModel(containerModel, JSONObject.toJavaObject(JSON.parseObject(jsonString), PHAContainerModel.class));
            PHAContainerModel.AppWorker appWorker = containerModel.worker;
            // A model carrying worker source runs that source on the active worker path and does
            // not notify modelListener here. A model without it is announced and may show the
            // splash.
            if (appWorker != null && !TextUtils.isEmpty(appWorker.source)) {
                if (useManifest) {
                    if (manifest != null) {
                        manifest.execWorkerJs(appWorker.source, getWorkerListener2());
                    }
                } else {
                    if (jsEngine != null) {
                        jsEngine.execJsOnWorker(appWorker.source, getWorkerListener2());
                    }
                }
            } else {
                if (modelListener != null) {
                    modelListener.onModelReady(containerModel);
                }
                showSplash();
            }
        } catch (JSONException e) {
            //不是 JSON 时，直接当作 worker js 执行
            if (!TextUtils.isEmpty(jsonString)) {
                // Non-JSON text is treated as the worker script itself and run on the active path;
                // an empty string is ignored.
                if (useManifest) {
                    if (manifest != null) {
                        manifest.execWorkerJs(jsonString,getWorkerListener2());
                    }
                } else {
                    if (jsEngine != null) {
                        jsEngine.execJsOnWorker(jsonString,getWorkerListener2());
                    }
                }
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void reportStatus() {
        // Metrics are collected only when the runtime has logger keys; the teardown after this
        // block always runs.
        if (PhaRuntime.getInstance().getLoggerKeys() != null && performanceData != null) {
            Map<String, String> bizArgs = new HashMap<>();
            if (manifest != null) {
                //记录manifest异步任务执行的初始化相关
                if (manifest.runnableStartTime != 0) {
                    performanceData.put("manifestStartLoad", manifest.runnableStartTime);
                }
                if (manifest.manifestStartTime != 0) {
                    performanceData.put("manifestFinishedLoad", manifest.manifestStartTime);
                }
                if (manifest.manifestReadyTime != 0) {
                    performanceData.put("manifestParseStart", manifest.manifestReadyTime);
                }
                if (manifest.modelParsedTime != 0) {
                    performanceData.put("manifestParseEnd", manifest.modelParsedTime);
                }

                if (manifest.workerFetchStartTime != 0) {
                    performanceData.put("workerDownloadStart", manifest.workerFetchStartTime);
                }
                if (manifest.workerReadyTime != 0) {
                    performanceData.put("workerDownloadEnd", manifest.workerReadyTime);
                }
                if (manifest.engineInitStartTime != 0) {
                    performanceData.put("createPHAWorkerStart", manifest.engineInitStartTime);
                }
                if (manifest.engineReadyTime != 0) {
                    performanceData.put("createPHAWorkerEnd", manifest.engineReadyTime);
                }
                performanceData.put("template", manifest.hasHtmlPage ? 1 : 0);
                performanceData.put("offlineResource", manifest.hasOfflineResources ? 1 : 0);
                performanceData.put("manifestCacheType", manifest.loadState);
                performanceData.put("workerJSGetType", manifest.workerSourceType);

                // The manifest's error is added first, so a container error set below replaces it.
                // For example, manifest code 1 plus engine failure code 4 leaves "errorCode" as
                // "4".
                if (manifest.errorCode != -1) {
                    bizArgs.put("errorCode", String.valueOf(manifest.errorCode));
                    bizArgs.put("errorMsg", manifest.errorMessage);
                }

                if (manifest.dataPrefetcher != null) {
                    bizArgs.put("dataPrefetchCount", Integer.toString(manifest.dataPrefetcher.requestCount));
                    bizArgs.put("dataPrefetchSuccessCount", Integer.toString(manifest.dataPrefetcher.successCount));
                    bizArgs.put("dataPrefetchFailCount", Integer.toString(manifest.dataPrefetcher.failCount));
                }
            }

            if (this.errorCode != -1) {
                bizArgs.put("errorCode", String.valueOf(this.errorCode));
                bizArgs.put("errorMsg", this.errorMessage);
            }

            bizArgs.put("values", performanceData.toJSONString());
            bizArgs.put("manifestUrl", pageUri == null? "" : pageUri.toString());
            bizArgs.put("isPreloadHit", preloadHit ? "1" : "0");
            bizArgs.put("isManifest", isManifest ? "1" : "0");
            if (preloadHit) {
                bizArgs.put("preloadUrl", preloadUrl);
            }
            bizArgs.put("currentPageUrl", pageUrl);

            //开始 打点pha worker执行结果
            Map<String, Double> measure = new HashMap<>();
            long workerEvaluateEnd = 0;
            try{
                workerEvaluateEnd = performanceData.getLongValue("workerEvaluateEnd");
            } catch (Throwable ignore) {
            }

            // Status is 1 when WorkerEvaluateListener recorded an evaluate end, else 0;
            // getLongValue failures are swallowed and count as 0.
            double status = workerEvaluateEnd != 0?1:0;
            measure.put("status", status);
        }

        // After this, isDestroyed returns true and getActivity returns null, so activity-guarded
        // methods such as restoreState and hideSplash do nothing.
        destroyed = true;
        PhaContainerManager.getInstance().destroyContainer(manifestKey);
        if (manifest != null) {
            //这里只需要置空就可以了
            manifest = null;
        }
        // The local worker is released here; the manifest's worker is only dereferenced.
        if (jsEngine != null) {
            jsEngine.release();
        }
        containerModel = null;
        workerCallback = null;
        modelListener = null;
        activity = null;

    }

    /**
     * When one model is null, the other is returned. Otherwise the new model wins but takes the
     * old offline resources when its own list is empty. For example, an old model with 2 resources
     * and a new one with 0 give the new model carrying the old 2. The new model object is changed
     * in place.
     */
    private PHAContainerModel mergeModel(PHAContainerModel originModel, PHAContainerModel newModel) {
        if (newModel== null) {
            return originModel;
        } else if (originModel == null) {
            return newModel;
        } else if (newModel.offlineResources.size() == 0) {
            //新 model 没有离线资源时沿用旧 model 的
            newModel.offlineResources = originModel.offlineResources;
        }
        return newModel;
    }

    /**
     * Needs a non-empty page URL; without one, no worker is created, jsEngine stays null and
     * worker calls are dropped.
     */
    private void createWorker() {
        String url = null;
        if (pageUri != null) {
            url = pageUri.toString();
        }
        if (!TextUtils.isEmpty(url)) {
            if (performanceData != null) {
                performanceData.put("createPHAWorkerStart", SystemClock.uptimeMillis());
            }
            TabItem2 item2 = new TabItem2(this, url, offlineEnabled, manifestPath, manifestType);
            // Results from this worker pass through workerMessageHandler, just like those from the
            // manifest.
            jsEngine = new TabWorker(item2, workerMessageHandler, new JSEngine.JSEngineListener() {

            });
            jsEngine.initJsEngine(new JSEngine.JSEngineCallback() {
                @Override
                public void onEngineReady(JSEngine engine) {
                    if (performanceData != null) {
                        performanceData.put("createPHAWorkerEnd", SystemClock.uptimeMillis());
                    }
                }

                @Override
                public void onEngineError(String message) {
                    // The error page load (code 3) is wrapped so that errorCode 4 and the message
                    // are still recorded for reportStatus if it throws.
                    try {
                        PHALog.error("js engine init fail message: " + message);
                        loadPageWithError(getActivity(), getPageUri() == null ? "" : getPageUri().toString(), false, 3);
                    } catch (Throwable ignore) {
                    }
                    errorCode = 4;
                    errorMessage = message;

                }
            });
        }
    }

    /**
     * Decides manifest mode for activity pages from the URL and two intent extras, both of which
     * default to true.
     */
    private void parseIntent(Uri pageUri,Intent intent) {
        if (pageUri == null || !pageUri.isHierarchical()) {
            return;
        }

        boolean enablePha = true;
        boolean enableManifestHide = true;
        if (intent != null) {
            enablePha = intent.getBooleanExtra("pha_enable_manifest", true);
            enableManifestHide = intent.getBooleanExtra("pha_enable_manifest_preset",true);
        }

        String manifestGroup = this.pageUri.getQueryParameter("pha_manifest");
        boolean isPhaUrl = "true".equals(pageUri.getQueryParameter("pha"));
        boolean isFusionMode = false;
        // Any "pha_manifest" parameter, even an empty one, turns on fusion mode unless
        // "pha_enable_manifest_preset" is false.
        if (enableManifestHide && manifestGroup != null) {
            isFusionMode = true;
        }
        if (isFusionMode) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getActivity(), UTPageStatus.UT_H5_IN_WebView);
        }
        // For example, "?pha_manifest=g" with default extras gives isManifest true, while the same
        // URL with "pha_enable_manifest" false gives false.
        isManifest = enablePha && (isPhaUrl || isFusionMode);
    }

    /**
     * Activity-only: parses nav bar flags from the URL and requests the matching window feature.
     */
    private void setupNavBar(Uri pageUri) {
        if (isFragment) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            try {
                // 透明title
                String transparentTitle = pageUri.getQueryParameter("pha_navbar_transparent");
                String pha_main_hc = pageUri.getQueryParameter("pha_main_hc");
                // Transparent when "pha_navbar_transparent" or "pha_main_hc" equals "true".
                navBarTransparent = (TextUtils.equals(transparentTitle,Boolean.toString(true)) || TextUtils.equals(pha_main_hc,Boolean.toString(true)));
                // 隐藏title
                String hiddenNav = pageUri.getQueryParameter("pha_navbar_hidden");
                String disableNav = pageUri.getQueryParameter("disableNav");
                String whHckj = pageUri.getQueryParameter("wh_hckj");
                // Hidden for "pha_navbar_hidden=true", "wh_hckj=pha" or "disableNav=YES". For
                // example, "?disableNav=YES&status_bar_transparent=true" makes both navBarHidden
                // and statusBarTransparent true.
                navBarHidden = (TextUtils.equals(hiddenNav, Boolean.toString(true)) || "pha".equals(whHckj) || "YES".equals(disableNav));

                if (navBarHidden || navBarTransparent) {
                    // Status bar transparency is honoured only when the nav bar is hidden or
                    // transparent.
                    statusBarTransparent = "true".equals(pageUri.getQueryParameter("status_bar_transparent"));
                }

                if (navBarTransparent) {
                    // The overlay feature lets content draw under the action bar, as a transparent
                    // nav bar needs.
                    appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
                } else {
                    appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
                }

            } catch (Exception e) {
                // On any parse failure, including a null pageUri, the normal action bar is
                // requested.
                appCompatActivity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            } finally {
                //透明度设置
                appCompatActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
    }

    private void hideActionBar() {
        try {
            if (isFragment) {
                return;
            }
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                // Hides only when setupNavBar found one of the hiding flags.
                if (actionBar != null && navBarHidden) {
                    actionBar.hide();
                }
            }
        } catch (Exception e) {
            PHALog.error(e.toString());
        }
    }

    @Override
    public void showSplash(){
        if (isFragment) {
            return;
        }
        // The splash needs a non-fragment page, a fragment manager from the TabContainer, and a
        // model with a page name and at least one icon.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (containerModel != null && !TextUtils.isEmpty(containerModel.pageName) && containerModel.icons.size() > 0) {
            // An existing "splash_view" fragment prevents a second one from being added.
            Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
            if (fragment != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("pha_container_splash_view_name", containerModel.pageName);
            bundle.putSerializable("pha_container_splash_view_icons", containerModel.icons);
            fragmentTransaction.add(android.R.id.content, Fragment.instantiate(this.getActivity(), SplashFragment.class.getName(), bundle), "splash_view").addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved.
            fragmentTransaction.commitAllowingStateLoss();
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread; hideSplash fires after the model's splashViewTimeout milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplash();
                }
            }, containerModel.splashViewTimeout);
        }
    }

    @Override
    public void hideSplash() {
        if (isFragment) {
            return;
        }
        if (getActivity() != null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Removal by tag does nothing when the splash was never shown or is already gone.
                Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public FragmentManager getFragmentManager() {
        TabContainer tabContainer1 = getTabContainer();
        if (tabContainer1 != null) {
            return tabContainer1.getFragmentManager();
        } else {
            return null;
        }
    }

    @Override
    public boolean isNavBarHidden() {
        return navBarHidden;
    }

    @Override
    public boolean isStatusBarTransparent() {
        boolean transparentEnabled = true;
        // A global switch on the tab controller can veto the page's own flag; without a
        // controller, only the page flag counts.
        if (PhaRuntime.getInstance().getTabController() != null) {
            transparentEnabled = PhaRuntime.getInstance().getTabController().isStatusBarTransparentEnabled();
        }
        return statusBarTransparent && transparentEnabled;
    }

    private void reportPageEvent(String eventName, long timeStamp) {
        // Builds event arguments from the page URL and, when a manifest exists, its cache load
        // state; with no logger keys, nothing is done.
        if (PhaRuntime.getInstance().getLoggerKeys() != null) {
            String pageUrl = pageUri!=null?pageUri.toString():"";
            Map<String, Object> bizArgs = new HashMap<>();
            bizArgs.put("phaManifestUrl", pageUrl);

            if (manifest != null) {
                bizArgs.put("phaManifestCacheType", manifest.loadState);
            }

        }
    }

    @Override
    public boolean isManifest() {
        return isManifest;
    }

    @Override
    public boolean isFragment() {
        return isFragment;
    }
}
