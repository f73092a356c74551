/*
 * Registers preload job classes with PreloadScheduler for each point type, once per process,
 * guarded by a static flag. Core jobs are registered directly, while jobs from optional modules
 * are looked up by class name and skipped when the class is absent. After registration, when the
 * cache is enabled, it fires a PROCESS_CREATE dispatch and, unless resource preload is disabled, a
 * resource preload through the PreloadPoint extension.
 */
package app.support;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.ZCacheEnabledChecker;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRPreloadJob;
import com.alibaba.triver.point.PreloadPoint;
import com.alibaba.triver.utils.CommonUtils;

public class PreloadRegistrar {
    /**
     * Set only at the very end, so an exception thrown partway through leaves it false and a later
     * call registers again.
     */
    private static boolean registered = false;

    public static void registerPreloadJobs(Context context) {

        // Once registration has completed, later calls do nothing, including the extension
        // dispatches below.
        if (!registered) {

            // A job class may be registered for several point types. Each job's preLoad receives
            // the point type, which is how AppResourcePreloadJob chooses its branch.
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_APP, AppLifecyclePreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, AppLifecyclePreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, ProcessStartPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, ProcessStartPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_APP, AppStartPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, BasicRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, BasicRenderPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, ProcessStartPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, ProcessStartPreloadJob.class);

            // Preload resource
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, AppResourcePreloadJob.class);
            // The two registrations of AppResourcePreloadJob match its two branches: ids from
            // buildAppIds at PRELOAD_RESOURCE, and the "appIds" entry at CLOSE_APP.
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, AppResourcePreloadJob.class);

            // 可选模块的预加载任务，类不存在时跳过
            try {
                // Each optional job has its own try block, so a missing class skips only that
                // job's registrations and leaves the others in place.
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopRenderPreloadJob"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWorkerPreloadJob"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // In these blocks a missing class is logged rather than printed, and registration
                // continues.
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.AFTER_APP_INFO, (Class) Class.forName("com.alibaba.triver.kit.alibaba.prefetch.DataPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ShopWeexViewPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, (Class) Class.forName("com.alibaba.triver.triver_shop.preload.ComponentJsPreLoadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_ACTIVITY, TSRPreloadJob.class);

            // These dispatches run after every registration above, so the jobs are already in
            // place when PROCESS_CREATE is dispatched.
            if (ZCacheEnabledChecker.isEnabled(context)) {
                ExtensionPoint.as(PreloadPoint.class).create().onProcessCreate();
                if (!CommonUtils.isResourcePreloadDisabled()) {
                    // preloadResource dispatches only when buildAppIds returns ids, so this call
                    // may do nothing while the interval has not elapsed.
                    ExtensionPoint.as(PreloadPoint.class).create().preloadResource();
                }
            }

            registered = true;
        }
    }
}
