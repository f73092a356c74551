/*
 * Runs the per-app JSI worker step of preloading. It takes the App from the argument map, checks
 * it and two OrangeConfig2 switches, and then fetches a worker that was preloaded earlier from
 * PreloadScheduler. It then drives that worker through a fixed sequence of calls, two of which are
 * queued onto the worker's own handler. The worker is read either through a JsiWorkerHolder or
 * directly by its type, depending on a check on the app. The result is true only when a worker was
 * found and the sequence was started, and a performance stage log is sent only in that case.
 */
package app.support;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.List;
import java.util.Map;

/**
 * 执行JSI worker业务代码并预取js
 */
public class JsiWorkerCodePreloadJob implements com.alibaba.triver.kit.api.preload.core.a_2 {

    @Override
    @PreloadThreadType(value = ExecutorType.URGENT)
    public Object preLoad(Map args, PreloadScheduler.PointType trigger) {
        // Delegates to the typed method; the raw Map is passed on through an unchecked conversion.
        return runJsiWorkerPreload(args, trigger);
    }

    @PreloadThreadType(value = ExecutorType.URGENT)
    public Boolean runJsiWorkerPreload(Map<String, Object> args, PreloadScheduler.PointType trigger) {
        //1、执行预启JsiWorker
        App app = (App) args.get("app");
        // A value under "app" that is not an App throws ClassCastException at the cast above; a
        // missing entry passes null into this check.
        if (com.alibaba.triver.kit.api.utils.k.d(app)) {
            return false;
        }
        // Both OrangeConfig2 gates must pass: the skip-render check must be false and the JSI
        // worker check must be true.
        if (OrangeConfig2.shouldSkipRender(app)) {
            return false;
        }

        if (!OrangeConfig2.shouldUseJSIWorker(app)) {
            return false;
        }
        com.alibaba.triver.triver_worker.v8worker.jsi.d jsiWorker = getJsiWorker(app);

        // A null here means the scheduler held no worker, so the job returns false without sending
        // any log.
        if (jsiWorker != null) {
            AppModel appModel = app.getData(AppModel.class);
            List allPlugin = null;
            // allPlugin stays null unless the app info lists at least one plugin, so an empty
            // plugin list is passed on as null.
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                    && appModel.getAppInfoModel().getPlugins().size() > 0) {
                allPlugin = appModel.getAppInfoModel().getPlugins();
            }
            // These four calls run on the calling thread in this order, and the posted task is
            // queued only after all of them have returned.
            jsiWorker.b(app);
            jsiWorker.a(allPlugin);
            jsiWorker.G();
            jsiWorker.c(app);
            //排队到worker线程中运行
            jsiWorker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    // H and then J run on the worker's handler thread, not on the preload thread.
                    jsiWorker.H();
                    jsiWorker.J();
                }
            });
            // This is called right after posting, so it may run before H and J have executed.
            jsiWorker.b(true);

            //监控上报
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "JSI worker start execute biz worker code , and prefetch js");
            return true;
        }
        return false;
    }

    private com.alibaba.triver.triver_worker.v8worker.jsi.d getJsiWorker(App app) {
        // The check on the app picks the lookup path: one path unwraps a JsiWorkerHolder and the
        // other asks for the worker type directly, and both query the scheduler with -1.
        if (com.alibaba.triver.kit.api.utils.j.b(app)) {
            JsiWorkerHolder holder = PreloadScheduler.a().a(-1, JsiWorkerHolder.class);
            // A missing holder yields null, which runJsiWorkerPreload treats as having no worker.
            return holder == null ? null : holder.getWorker();
        } else {
            return PreloadScheduler.a().a(-1, com.alibaba.triver.triver_worker.v8worker.jsi.d.class);
        }
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }


}
