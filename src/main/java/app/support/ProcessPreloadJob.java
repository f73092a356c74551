/*
 * A preload job that asks ContainerPreloader to preload with the application context and the value
 * 5000. Any exception is swallowed and null is always returned. PreloadRegistrar registers it for
 * PROCESS_DIED.
 */
package app.support;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.ContainerPreloader;
import com.alibaba.triver.kit.api.preload.core.PreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class ProcessPreloadJob implements PreloadJob {
    @Override
    public Object preLoad(Map params, PreloadScheduler.PointType pointType) {
        return warmUpProcess(params, pointType);
    }

    /**
     * The parameters and point type are ignored, and the declared Void result is always null.
     */
    public Void warmUpProcess(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        try {
            ContainerPreloader.getInstance().preload(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000L);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }
}
