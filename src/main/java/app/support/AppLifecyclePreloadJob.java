package app.support;

import com.alibaba.triver.kit.api.preload.core.PreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the ids of the mini-apps open in this process: an app is added when it is made and removed when it closes.
 */
public class AppLifecyclePreloadJob implements PreloadJob<Set<String>> {

    private static final Set<String> OPEN_APPS = new LinkedHashSet<>();

    @Override
    public Set<String> preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        Object appId = params == null ? null : params.get("appId");
        synchronized (OPEN_APPS) {
            if (appId != null && PreloadScheduler.PointType.CREATE_APP.equals(pointType)) {
                OPEN_APPS.add(appId.toString());
            } else if (appId != null && PreloadScheduler.PointType.CLOSE_APP.equals(pointType)) {
                OPEN_APPS.remove(appId.toString());
            }
            return new LinkedHashSet<>(OPEN_APPS);
        }
    }

    @Override
    public String getJobName() {
        return "app-lifecycle-preload";
    }
}
