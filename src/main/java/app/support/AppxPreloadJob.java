/*
 * A preload job that ignores its parameters and point type and returns whatever
 * AppxLoader.loadAppxToGlobal yields, either the pooled package or null. PreloadRegistrar
 * registers it for PROCESS_CREATE.
 */
package app.support;

import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.AppxGlobalPackage;

import java.util.Map;

public class AppxPreloadJob implements PreloadJob {


    /**
     * 预加载Appx.
     */
    @AppxJob(true)
    @Override
    public Object preLoad(Map params, PreloadScheduler.PointType pointType) {
        return loadAppx(params, pointType);
    }

    @Override
    public String getJobName() {
        return "appx-preload";
    }

    @AppxJob(true)
    public AppxGlobalPackage loadAppx(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        return AppxLoader.loadAppxToGlobal();
    }
}
