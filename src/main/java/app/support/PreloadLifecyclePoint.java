/*
 * Translates container lifecycle callbacks into PreloadScheduler dispatches, each carrying its
 * point type and a map of the objects that event provides. The static userAgent is shared state:
 * afterOpenPage records the render's user agent and onAppClose forwards the latest value, which is
 * an empty string until a page with a render has opened. buildAppIds throttles resource preloading
 * through a persisted timestamp and feeds both onAppClose and preloadResource.
 */
package app.support;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ZCacheEnabledChecker;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.PrefUtils;
import com.alibaba.triver.point.PreloadPoint;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PreloadLifecyclePoint implements PreloadPoint {

    /**
     * Static, so the value recorded by one instance is visible to every other instance of this
     * class.
     */
    private static String userAgent = "";

    @Override
    public void onInitialized() {

    }


    @Override
    public void onFinalized() {

    }

    @Override
    public void onProcessCreate() {
        // Process-level points carry a null parameter map.
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.PROCESS_CREATE, (Map<String, Object>) null);
    }

    @Override
    public void onAppCreate(App app) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", app);
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.CREATE_APP, params);
    }

    @Override
    public void onAppClose(App app) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", app);
        params.put("userAgent", userAgent);
        // App ids are attached only when the cache is enabled for the app's context.
        // AppResourcePreloadJob's CLOSE_APP branch reads this entry through toString.
        if (ZCacheEnabledChecker.isEnabled(app.getAppContext().getContext())) {
            params.put("appIds", buildAppIds());
        }
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.CLOSE_APP, params);
    }

    @Override
    public void afterAppInfo(String url, long startToken, AppModel appModel, Bundle startParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("appInfo", appModel);
        params.put("url", url);
        params.put("startToken", startToken);
        params.put("startParams", startParams);

        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.AFTER_APP_INFO, params);
    }

    @Override
    public void afterOpenPage(Page page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // If the page or its render is null, the previously recorded user agent is kept.
        if (page != null && page.getRender() != null) {
            userAgent = page.getRender().getUserAgent();
        }
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.AFTER_OPEN_PAGE, params);
    }

    @Override
    public void onProcessDied() {
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.PROCESS_DIED, (Map<String, Object>) null);
    }


    /**
     * 距上次预加载超过间隔时，返回以配置的appId为key的对象，否则为空对象
     */
    private static JSONObject buildAppIds() {
        // Returns an empty object when no ids are configured or when the interval has not yet
        // elapsed.
        JSONObject object = new JSONObject();
        String appIds = CommonUtils.getPreloadAppIds();

        if (!TextUtils.isEmpty(appIds)) {
            // The split does no trimming, so "a,b" yields keys "a" and "b", while "a, b" yields
            // "a" and " b".
            String[] apps = appIds.split(",");
            long lastResourcePreloadTimeStamp = PrefUtils.getLong("lastResourcePreloadTimeStamp", -1L);
            long maxPreloadSeconds = CommonUtils.getResourcePreloadIntervalSeconds();

            // With an interval of 3600 seconds and a last preload 30 minutes ago, the check fails
            // and the object stays empty. A stored -1 means no preload was ever recorded, so the
            // ids are always built.
            if (lastResourcePreloadTimeStamp == -1 || lastResourcePreloadTimeStamp < System.currentTimeMillis() - maxPreloadSeconds * 1000) {
                for (String appId : apps) {
                    object.put(appId, new JSONArray());
                }
                // The timestamp is written as soon as the ids are built, before any job runs, so a
                // preload that later fails still starts a new interval.
                PrefUtils.putLong("lastResourcePreloadTimeStamp", System.currentTimeMillis());
            }
        }
        return object;
    }

    @Override
    public void preloadResource() {
        JSONObject preLoadAppIds = buildAppIds();
        // Dispatching happens only when there is at least one id, which avoids an empty
        // PRELOAD_RESOURCE run.
        if (preLoadAppIds != null && preLoadAppIds.size() != 0) {
            PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.PRELOAD_RESOURCE, preLoadAppIds);
        }
    }

    @Override
    public void onActivityCreate(Map<String, Object> params) {
        // The caller's map is dispatched unchanged.
        PreloadScheduler.getInstance().dispatch(PreloadScheduler.PointType.CREATE_ACTIVITY, params);
    }
}
