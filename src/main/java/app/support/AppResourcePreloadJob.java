/*
 * Refreshes cached package resources for a set of app ids when dispatched at the PRELOAD_RESOURCE
 * or CLOSE_APP point. Ids whose stored app info was requested after a configurable cutoff have
 * their stored model pushed straight to the cache proxy. All the other ids are batched into a
 * single forced asynchronous update request: the first id is the main request and the rest go in
 * as extra apps. Models returned in onSuccess are pushed to the cache the same way. Elapsed time
 * is reported through AppUpdateMonitor on success and on error, and preLoad returns null in every
 * case.
 */
package app.support;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.preload.core.PreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 预加载应用资源
 */
public class AppResourcePreloadJob implements PreloadJob<Object> {
    @Override
    public Object preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // Catching Throwable keeps any failure, including one from updatePackage during the loop,
        // from reaching the scheduler; it is only logged, and the remaining ids of that call are
        // skipped.
        try {
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(pointType)) {

                // The map from PreloadLifecyclePoint.buildAppIds has app ids as keys and empty
                // arrays as values; only the keys are used.
                if (params != null) {
                    updateApps(params);
                }

            } else if (PreloadScheduler.PointType.CLOSE_APP.equals(pointType)) {
                //close 关闭时更新appId对应的资源
                if (params.get("appIds") != null) {
                    // For CLOSE_APP the ids arrive as a JSON object under "appIds". It is turned
                    // into text with toString and parsed again, so any map whose toString yields
                    // JSON with app id keys works here.
                    String appIdString = params.get("appIds").toString();
                    if (!TextUtils.isEmpty(appIdString)) {

                        // The fastjson JSONObject implements Map<String, Object>, which is why it
                        // can be passed to updateApps directly.
                        JSONObject object = JSON.parseObject(appIdString);
                        updateApps(object);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.w(t.getLocalizedMessage());
        }
        return null;
    }


    private void updateApps(Map<String, Object> jsonObject) {
        Set<String> keys = jsonObject.keySet();
        final AppRequestParams requestParams = new AppRequestParams();

        requestParams.extRequest = new HashMap<>();
        // The cutoff is computed once per call, so every id is compared against the same moment.
        long syncCutoff = getSyncCutoff();
        for (final String appId : keys) {

            // The lookup uses the same "*" version string that is later put into the update
            // requests.
            AppInfoDao appInfoDao = AppInfoStorage.getInstance().getAppInfo(appId, "*");

            // With the default window, an app whose info was last requested two hours ago counts
            // as fresh and its stored model goes to updatePackage with no network call. A missing
            // entry, or one older than a day, is queued for the request instead.
            if (appInfoDao != null && appInfoDao.lastRequestTimeStamp > syncCutoff) {
                updatePackage(appInfoDao.appInfo);
            } else {
                // The first stale id becomes the main request and later ones go to extRequest.
                // Keys come from a set, so no id is queued twice.
                if (requestParams.mainRequest == null) {
                    requestParams.mainRequest = new Pair<>(appId, "*");
                } else {
                    requestParams.extRequest.put(appId, "*");
                }
            }
        }

        // When every id was fresh, no request is made and nothing is reported.
        if (requestParams.mainRequest != null) {

            // Captured before the request, so the reported duration covers the full round trip to
            // the callback.
            final long startTime = System.currentTimeMillis();
            UpdateAppParam updateAppParam = new UpdateAppParam(requestParams.mainRequest.first, requestParams.mainRequest.second);
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(requestParams.extRequest);
            updateAppParam.setExtras(requestParams.startParams);
            // The updater is created for the main app id. If the factory returns null, the batch
            // is dropped silently and no report is made.
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(requestParams.mainRequest.first, new Bundle());
            if (appUpdater != null) {
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModels) {
                        if (appModels != null) {

                            // The mainRequest check repeats the one made before the request; the
                            // callback captures the same requestParams object.
                            if (requestParams.mainRequest != null) {
                                Map<String, String> extraParam = null;
                                long end = System.currentTimeMillis();
                                // On success the report carries no extra fields, only the request
                                // count from requestParams and the elapsed milliseconds.
                                AppUpdateMonitor.report(extraParam, requestParams.getRequests().size(), (end - startTime));

                            }

                            // Each model is updated inside its own try, so one bad model does not
                            // stop the rest from reaching the cache.
                            for (AppModel appModel : appModels) {
                                try {
                                    updatePackage(appModel);
                                } catch (Exception e) {
                                    RVLogger.w(Log.getStackTraceString(e));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {

                        // The error path reports the exception's code and message alongside the
                        // same request count and elapsed time.
                        if (requestParams.mainRequest != null) {
                            HashMap<String, String> extraParam = new HashMap<>();
                            long end = System.currentTimeMillis();
                            extraParam.put("errorCode", e.getCode());
                            extraParam.put("errorMsg", e.getMessage());
                            AppUpdateMonitor.report(extraParam, requestParams.getRequests().size(), (end - startTime));
                        }

                    }
                });
            }
        }
    }


    /**
     * Pushes the app package first and then each of its plugin packages to the cache proxy. A
     * failure propagates to the caller, which either catches it per model or aborts the whole
     * loop.
     */
    private void updatePackage(AppModel appModel) {
        RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(appModel);
        for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
            RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(pluginModel);
        }
    }

    /**
     * 获取需要预加载的数据的最小时间边界
     */
    private long getSyncCutoff() {
        // Reads the "maxSyncSeconds" entry from the config group to set how far back a stored
        // request still counts as fresh.
        Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        // The value stays -1 when the group is missing or empty, the key is absent, or parsing
        // fails. For example, "3600" gives a cutoff of now minus 3,600,000 ms, while 0 or any
        // negative value falls back to 86,400 seconds.
        long maxSyncSeconds = -1L;
        if (configsByGroup != null && !configsByGroup.isEmpty()) {
            try {
                String value = configsByGroup.get("maxSyncSeconds");
                if (!TextUtils.isEmpty(value)) {
                    // A non-numeric value throws NumberFormatException, which is caught below and
                    // leaves the default in place.
                    maxSyncSeconds = Long.parseLong(value);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }
        // 未配置或非正数时默认一天
        return System.currentTimeMillis() - (maxSyncSeconds <= 0L ? 86400L : maxSyncSeconds) * 1000L;
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }


}
