/*
 * Base for preload jobs that warm up a render WebView ahead of use. The view loads a fixed index
 * page whose AppX assets are served from the global AppX package. preloadRender checks engine
 * support, choosing between two checks by an OrangeConfig2 switch, and refuses in a process whose
 * name ends with wml5. preloadFromGlobalPackage then validates the package and its developer
 * version, returns a cached result from PreloadScheduler when one exists, verifies the resources,
 * and builds a WMLTRWebView on the UI executor. The calling thread waits up to six seconds on a
 * latch, which onPageFinished or a UI-thread error releases. Subclasses supply openAppxResource
 * and may override the template-snapshot response, resource verification and perf tag.
 */
package app.support;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class RenderPreloadJob implements com.alibaba.triver.kit.api.preload.core.a_2 {

    /**
     * Stays 0 unless setStartTime is called, and getElapsedTime measures from this value.
     */
    private long startTime = 0;
    /**
     * Set once on the first getElapsedTime call and kept for every later call.
     */
    private long endTime = 0;

    @Override
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(value = true)
    public Object preLoad(Map args, PreloadScheduler.PointType trigger) {
        // Delegates to preloadRender, which yields a new or cached RenderHandle, or null.
        return preloadRender(args, trigger);
    }

    /**
     * 预启Render
     */
    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(value = true)
    public RenderHandle preloadRender(Map<String, Object> args, PreloadScheduler.PointType triggerType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        try {
            // With the init-engine switch on, a false result from com.alibaba.triver.a_2.a()
            // reports code 1. Otherwise, missing UC SDK support reports code 2.
            if (OrangeConfig2.isInitEngineEnabled()) {
                if (!com.alibaba.triver.a_2.a()) {
                    reportFailure(getElapsedTime(), 1);
                    return null;
                }
            } else {
                if (!WVUCWebView.getUCSDKSupport()) {
                    reportFailure(getElapsedTime(), 2);
                    return null;
                }
            }
            // The wml5 process check returns null without sending a failure report.
            if (isWml5Process()) {
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }
        } catch (Throwable t) {
            // A throwable from these checks is only logged, and preloading goes on as if the
            // checks had passed.
            RVLogger.e("Render预启失败：" + t.getMessage());
        }
        return preloadFromGlobalPackage();
    }

    public RenderHandle preloadFromGlobalPackage() {
        final com.alibaba.triver.resource.e appx;
        appx = AppxLoader.getGlobalAppx();
        // A missing global AppX package reports code 3, and a package without an app model or app
        // info reports code 4.
        if (appx == null) {
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            reportFailure(getElapsedTime(), 3);
            return null;
        }
        AppModel appModel = appx.getAppModel();
        if (appModel == null || appModel.getAppInfoModel() == null) {
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            reportFailure(getElapsedTime(), 4);
            return null;
        }
        String developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
        String packageVersion = appModel.getAppInfoModel().getVersion();
        RVLogger.d("WVRenderPreLoadJob","Appx package already in global!");
        try {
            // Code 5 is reported when n.a returns false for the developer version. If n.a throws,
            // the error is only logged and preloading continues.
            if (!com.alibaba.triver.kit.api.utils.n.a(developerVersion, "1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                reportFailure(getElapsedTime(), 5);
                return null;
            }
        } catch (Throwable t) {
            RVLogger.e("Render预启失败：" + t.getMessage());
        }
        //检查预启资源是否被消费、或者已有Render在消费，如果有，那么喜提一份缓存资源
        RenderHandle preloadHandle = null;
        try {
            // BasicRenderPreloadJob instances look up a RenderPreloadResult, and all other jobs
            // look up a plain RenderHandle, both under -1. A found entry is returned as is, with
            // no success report.
            if (this instanceof BasicRenderPreloadJob) {
                RenderPreloadResult preloadResult = PreloadScheduler.a().b(-1, RenderPreloadResult.class);
                if (preloadResult != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return preloadResult;
                }
            } else {
                preloadHandle = PreloadScheduler.a().b(-1, RenderHandle.class);
                if (preloadHandle != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return preloadHandle;
                }
            }
        } catch (Throwable t) {
            RVLogger.e("Render预启失败：" + t.getMessage());
        }
        //校验预启资源是否正确
        if (!verifyResource(appx)) {
            reportFailure(getElapsedTime(), 9);
            return null;
        }
        //执行预启
        RenderHandle renderPreloadResult = null;
        // Starts at 100 and is written on the UI thread: 7 when no context is available and 8 when
        // WebView setup throws. Its value is the sub-code reported by the later failure paths.
        final StatusCode status = new StatusCode();
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The same node id goes into the injected bridge token and into the returned
            // RenderHandle.
            final long nodeId = NodeInstance.generateNodeId();
            // A one-element array lets the UI-thread runnable hand the created WebView back to
            // this thread.
            final WMLTRWebView[] webView = new WMLTRWebView[1];
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without an application context no view is created, and status 7 plus an
                        // immediate countDown make the caller fail at once with that code.
                        if (countDownLatch == null || RVProxy.get(RVEnvironmentService.class).getApplicationContext() == null) {
                            webView[0] = null;
                            status.setCode(7);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                            return;
                        }

                        webView[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        // The client is set before loading so it can intercept the index page and
                        // AppX files and count the latch down when the page finishes.
                        webView[0].setWebViewClient(createWebViewClient(appx, countDownLatch));
                        webView[0].setPreload(true);

                        String jsapiSrc = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");
                        // String.replace swaps every occurrence of the placeholder; for example,
                        // node id 42 gives bridge_token_42.
                        String injectJsapi = jsapiSrc.replace("{bridge_token}", "bridge_token_" + nodeId);
                        webView[0].injectJsEarly(injectJsapi);

                        String url = "https://hybrid.miniapp.example/index.html#pages/index/index";
                        // This URL must match the one that shouldInterceptRequest answers with the
                        // AppX index page.
                        webView[0].loadUrl(url);

                        // This also refreshes the shared user agent that JsiWorkerPreloadJob
                        // reads.
                        PreloadScheduler.a = webView[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                    } catch (Throwable t) {
                        // Code 8 takes effect only when the throw came before webView[0] was
                        // assigned, because the caller checks webView[0] first.
                        status.setCode(8);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
            });

            // The await result is ignored. After six seconds the caller goes on, and a created
            // view is wrapped and returned even if its page has not finished.
            countDownLatch.await(6, TimeUnit.SECONDS);

            // A null view reports the status code: 7, 8, or 100 if the runnable had not finished
            // by the end of the wait.
            if (webView[0] == null) {
                reportFailure(getElapsedTime(), status.getCode());
                return null;
            }

            renderPreloadResult = new RenderHandle(webView[0], nodeId);
            try {
                // The flags record the AppX package's hashCode; a throw here is ignored, so the
                // handle is still returned.
                renderPreloadResult.setFlags(appx.hashCode());
            } catch (Throwable t) { }
        } catch (Throwable t) {
            // An interrupt during the wait restores the thread's interrupt flag before the current
            // status code is reported.
            if (t instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            RVLogger.e("Render预启失败：" + t.getMessage());
            reportFailure(getElapsedTime(), status.getCode());
            return null;
        }

        // Success is only logged here; this class never calls reportSuccess.
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        return renderPreloadResult;
    }

    private android.taobao.windvane.extra.uc.n createWebViewClient(final com.alibaba.triver.resource.e resource, final CountDownLatch countDownLatch) {
        return new android.taobao.windvane.extra.uc.n(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests without a URL return null, so the WebView loads them itself.
                if (request == null || request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())) {
                    return null;
                }

                String url = request.getUrl().toString();

                WebResourceResponse response = null;

                // The order matters: any URL containing index.js is never intercepted, and that
                // test comes before templateSnapshot.js, the exact index URL and the appx prefix.
                if (url.contains("index.js")) {
                    return null;
                } else if (url.contains("templateSnapshot.js")) {
                    // This is returned directly, so the default null skips both the header step
                    // and the superclass handler.
                    return getTemplateSnapshotResponse();
                } else if (url.equals("https://hybrid.miniapp.example/index.html#pages/index/index")) {
                    //Appx index.html loader
                    try {
                        // The index branch sets its own headers and returns at once, so a null
                        // stream returns null without calling the superclass.
                        InputStream index = openIndexStream(resource);
                        if (index != null) {
                            response = new WebResourceResponse("text/html", "utf-8", index);
                            Map<String, String> header = new HashMap<>();
                            header.put("Access-Control-Allow-Origin", "*");
                            header.put("Cache-Control", "no-cache");
                            response.setResponseHeaders(header);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                } else if (url.startsWith("https://appx/")) {
                    // Other appx URLs leave response null and fall through to the superclass. The
                    // casts throw ClassCastException if the package is not an AppxResourcePackage.
                    if (url.startsWith("https://appx/af-appx.min.css")) {
                        //样式
                        InputStream css = openAppxCss(url, (AppxResourcePackage) resource);
                        if (css != null) {
                            response = new WebResourceResponse("text/css", "utf-8", css);
                        }
                    } else if (url.startsWith("https://appx/af-appx.min.js")) {
                        //af-appx.min.js
                        InputStream js = openAppxResource(url, (AppxResourcePackage) resource);
                        if (js != null) {
                            response = new WebResourceResponse("application/javascript", "utf-8", js);
                        }
                    }
                }
                // Any CSS or JS that was served gets the permissive CORS and no-cache headers, and
                // misses are delegated to the parent client.
                if (response != null) {
                    Map<String, String> header = new HashMap<>();
                    header.put("Access-Control-Allow-Origin", "*");
                    header.put("Cache-Control", "no-cache");
                    response.setResponseHeaders(header);
                } else {
                    response = super.shouldInterceptRequest(view, request);
                }
                return response;
            }

            @Override
            public void onPageFinished(final WebView webView, String url) {
                // The latch is counted down on every page finish; counts after the first have no
                // effect.
                super.onPageFinished(webView, url);
                RVLogger.e("WVRenderPreLoadJob","onPageFinish : " + url);
                try {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Subclasses supply the stream for af-appx.min.js URLs, and returning null hands the request
     * to the parent client.
     */
    public abstract InputStream openAppxResource(String url, AppxResourcePackage appxResourcePackage);

    /**
     * Looks the URL up in the package first and falls back to the bundled af-appx.min.css asset;
     * an IOException on the asset leaves the result null.
     */
    public InputStream openAppxCss(String url, AppxResourcePackage appxResourcePackage) {
        InputStream result = null;
        Resource resource = null;
        if (appxResourcePackage != null) {
            resource = appxResourcePackage.get(new ResourceQuery(url));
        }
        if (resource != null) {
            result = resource.getStream();
        } else {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            try {
                result = context.getResources().getAssets().open("af-appx.min.css");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 是否在WML5进程
     */
    protected boolean isWml5Process() {
        // A null process name is treated as not being a wml5 process.
        String processName = ProcessUtils.getProcessName();
        if (processName != null) {
            if (processName.endsWith("wml5")) {
                //当前是WML5进程 不允许预启render
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the package's appx index.html and falls back to the bundled index.html asset,
     * including when the package is null.
     */
    public InputStream openIndexStream(com.alibaba.triver.resource.e resource) {
        InputStream index = null;
        if (resource == null) {
            return openDefaultIndexStream();
        }
        Resource resource1 = resource.get(new ResourceQuery("https://appx/index.html"));
        if (resource1 != null) {
            index = resource1.getStream();
        } else {
            index = openDefaultIndexStream();
        }
        return index;
    }

    private InputStream openDefaultIndexStream() {
        InputStream index = null;
        try {
            // Any failure here, such as a missing asset, is printed and yields null.
            index = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getAssets().open("index.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public WebResourceResponse getTemplateSnapshotResponse() {
        //默认不拦截templateSnapshot，子类可覆盖
        return null;
    }

    /**
     * The default check passes the package and the RenderResourceVerify tag to k.a, and a false
     * result makes preloadFromGlobalPackage report code 9.
     */
    public boolean verifyResource(ResourcePackage resource) {
        return com.alibaba.triver.kit.api.utils.k.a(resource, "RenderResourceVerify");
    }

    /**
     * This tag is used in both monitor commits and stage logs, and subclasses may override it.
     */
    public String getPerfTag() {
        return "WVRender";
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long s) {
        this.startTime = s;
    }

    public void setEndTime(long e) {
        this.endTime = e;
    }

    /**
     * 预启耗时
     */
    public long getElapsedTime() {
        // An end time of 0 means not yet measured, so it is set on the first call and then kept;
        // for example, a start of 1000 and an end of 1600 give 600 on every later call.
        if (getEndTime() == 0) {
            setEndTime(System.currentTimeMillis());
        }

        return getEndTime() - getStartTime();
    }

    /**
     * Commits a success with sub-code 0 under getPerfTag(), then logs the cost.
     */
    public void reportSuccess(long costTime) {
        //监控数据上报
        com.alibaba.triver.kit.api.appmonitor.b appMonitorBuilder = com.alibaba.triver.kit.api.appmonitor.b
                .a()
                .a(Double.valueOf(1.0))
                .a();

        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(appMonitorBuilder, getPerfTag(), true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getPerfTag() + " render preload success , costTime = :" + costTime);
    }

    /**
     * Sub-codes from this class are 1 to 5, 7, 8, 9, and 100 when the UI task had not set a code.
     */
    public void reportFailure(long costTime, int subCode) {
        //监控数据上报
        com.alibaba.triver.kit.api.appmonitor.b appMonitorBuilder = com.alibaba.triver.kit.api.appmonitor.b
                .a()
                .a(Double.valueOf(1.0))
                .a();

        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(appMonitorBuilder, getPerfTag(), false, costTime, subCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getPerfTag() + " render preload failed ,code =  " + subCode );
    }

    /**
     * A mutable holder that lets the UI runnable pass a failure code back; it stays 100 when
     * neither 7 nor 8 was set.
     */
    private static class StatusCode {
        private int code = 100;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
