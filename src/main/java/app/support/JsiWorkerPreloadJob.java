/*
 * Creates or reuses the shared JSI worker during preloading, and only at the process-create and
 * close-app trigger points. The flow is gated by the OrangeConfig2 enable switch and then verifies
 * the global AppX package. It reuses a worker cached in PreloadScheduler while that worker's I()
 * is false; otherwise it destroys the cached worker and builds a new one. Building needs the
 * static PreloadScheduler.a, which ensureUserAgent fills by creating a throwaway WebView on the UI
 * executor and waiting up to ten seconds for it. Every outcome after the AppX check starts, except
 * reuse, reports its cost and a sub-code through the app monitor proxy and the stage log.
 */
package app.support;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.triver_render.render.WMLTRWebView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JsiWorkerPreloadJob implements com.alibaba.triver.kit.api.preload.core.a_2 {

    @Override
    @RunningAfterAppxJob(value = true)
    public Object preLoad(Map args, PreloadScheduler.PointType trigger) {
        // Both entry methods carry RunningAfterAppxJob(true); the actual work is done in
        // preloadJsiWorker.
        return getPreloadedJsiWorker(args, trigger);
    }


    @RunningAfterAppxJob(value = true)
    public com.alibaba.triver.triver_worker.v8worker.jsi.d getPreloadedJsiWorker(Map<String, Object> args, PreloadScheduler.PointType trigger) {
        return preloadJsiWorker(args, trigger);
    }

    public com.alibaba.triver.triver_worker.v8worker.jsi.d preloadJsiWorker(Map<String, Object> args, PreloadScheduler.PointType trigger) {
        //仅在进程创建和关闭小程序时触发预启
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(trigger) && !PreloadScheduler.PointType.CLOSE_APP.equals(trigger)) {
            return null;
        }
        //0、检查orange开关
        if (!OrangeConfig2.isJSIWorkerEnabled()) {
            RVLogger.e("JSIWorker","jsi worker switch disable");
            return null;
        }
        // The start time is taken after the switch check, so the reported cost covers AppX
        // verification, the cache lookup, user-agent setup and construction.
        long startTime = System.currentTimeMillis();
        //1、检查AppX 包
        if (!com.alibaba.triver.kit.api.utils.k.a(AppxLoader.getGlobalAppx(), "WorkerResourceVerify")) {
            reportFailure(System.currentTimeMillis() - startTime, 203);
            return null;
        }
        //2、复用已有的jsi
        com.alibaba.triver.triver_worker.v8worker.jsi.d cache = PreloadScheduler.a().b(-1, com.alibaba.triver.triver_worker.v8worker.jsi.d.class);
        if (cache != null) {
            // A cached worker is returned only while cache.I() is false. Otherwise it is
            // destroyed, any exception from destroy is printed and ignored, and a new worker is
            // built below.
            if (!cache.I()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , reuse");

                // Reuse returns the same instance and skips reportSuccess, so the app monitor gets
                // no record for this run.
                return cache;
            } else {
                try {
                    cache.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , but has already preload ，can not reuse");
            }
        }

        //3、准备JsiWorker启动参数：用户代理
        ensureUserAgent();
        // ensureUserAgent can return with the field still null, for example when the WebView
        // throws or the ten-second wait runs out; that case is reported as 201.
        if (PreloadScheduler.a == null) {
            reportFailure(System.currentTimeMillis() - startTime, 201);
            return null;
        }
        com.alibaba.triver.triver_worker.v8worker.jsi.d result = null;
        // The user-agent string is passed as the second constructor argument. A thrown exception
        // leaves result null, which is reported below as 200.
        try {
            //4、执行预启
            result = new com.alibaba.triver.triver_worker.v8worker.jsi.d(
                    null, PreloadScheduler.a, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Timing example: a start of 1000 ms and an end of 1350 ms report a cost of 350 with
        // sub-code 0 on success.
        long endTime = System.currentTimeMillis();
        if (result != null) {
            reportSuccess(endTime - startTime);
        } else {
            reportFailure(endTime - startTime, 200);
        }
        return result;
    }

    /**
     * Blocks the caller until the UI task has finished or ten seconds have passed. When
     * PreloadScheduler.a is already set, it returns at once without touching the UI executor.
     */
    public static void ensureUserAgent() {
        if (PreloadScheduler.a == null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            //创建一个WMLTRWebView，取得其UserAgent
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The WebView exists only to read its user agent. The EngineUtils suffix
                        // is appended after a single space, and the view is destroyed right
                        // afterwards.
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        PreloadScheduler.a = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        // Counting down in finally releases the waiting caller even when
                        // construction throws, so the wait ends early instead of taking the full
                        // ten seconds.
                        countDownLatch.countDown();
                    }

                }
            });
            try {
                // The await result is ignored, so callers must check PreloadScheduler.a for null
                // again, as preloadJsiWorker does.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Commits a success record tagged JSIWorker with sub-code 0 and the given cost, then writes a
     * stage log.
     */
    public void reportSuccess(long costTime) {
        //监控数据上报
        com.alibaba.triver.kit.api.appmonitor.b appMonitorBuilder = com.alibaba.triver.kit.api.appmonitor.b
                .a()
                .a(Double.valueOf(1.0))
                .a();

        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(appMonitorBuilder, "JSIWorker", true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload success , cost = " + costTime);
    }

    /**
     * Uses the same builder chain as reportSuccess but commits a failure flag with the caller's
     * sub-code, which is 200, 201 or 203 in this class.
     */
    public void reportFailure(long costTime, int subCode) {
        //监控数据上报
        com.alibaba.triver.kit.api.appmonitor.b appMonitorBuilder = com.alibaba.triver.kit.api.appmonitor.b
                .a()
                .a(Double.valueOf(1.0))
                .a();

        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(appMonitorBuilder, "JSIWorker", false, costTime, subCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload failed , code = " + subCode);
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }


}
