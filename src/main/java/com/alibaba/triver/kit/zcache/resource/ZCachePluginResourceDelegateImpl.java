/*
 * Looks up and fetches plugin packages through zcache. isAvailable and getInstallPath resolve a
 * local path from the plugin's app id and package URL. downloadApp updates the pack synchronously
 * and returns the resolved path on success or "" otherwise, and downloadAppAsync runs it on the
 * URGENT_DISPLAY executor and turns its result into a success or failure callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.PluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;

public class ZCachePluginResourceDelegateImpl implements PluginResourceDelegate {


    @Override
    public boolean isAvailable(PluginModel pluginModel) {
        // A null plugin or empty package URL counts as absent before zcache is asked.
        if(pluginModel == null || TextUtils.isEmpty(pluginModel.getPackageUrl())){
            return false;
        }
        final String h5Path = ZCacheUtils.getMiniAppFilePathRemote2(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
        boolean isSucc = !TextUtils.isEmpty(h5Path);
        if(isSucc) {
            RVLogger.d("ZCachePluginResourceDelegateImpl", pluginModel.getAppId() + " plugin isAvailable use zcache fallback");
            return true;
        }
        return false;
    }

    @Override
    public String downloadApp(PluginModel pluginModel) {

        if(pluginModel == null){
            return "";
        }
        String res = "";
        // Blocks until zcache answers. errCode 0 in the bundle's "error" entry is the only success
        // case; anything else leaves res empty.
        Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(pluginModel.getPackageUrl(), "", 6);
        if (bundle != null && bundle.get("error") != null) {
            if (((com.taobao.zcachecorewrapper.model.Error) bundle.get("error")).errCode == 0) {
                res = ZCacheUtils.getMiniAppFilePathRemote2(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
                RVLogger.d("ZCachePluginResourceDelegateImpl", pluginModel.getAppId() + " downloadPlugin use zcache fallback succ.");
            }
        }
        return res;
    }

    @Override
    public String downloadAppAsync(final PluginModel pluginModel, final PluginDownloadCallback callback) {

        // Returns null at once, so the outcome arrives only through the callback, which must be
        // non-null.
        RVProxy.get(RVExecutorService.class)
                .getExecutor(ExecutorType.URGENT_DISPLAY)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        String result = downloadApp(pluginModel);
                        // An empty result, whether from a failed update or a null plugin, is
                        // reported as failure code 1.
                        if(TextUtils.isEmpty(result)) {
                            callback.onFailed(pluginModel, 1, "basic download failed");
                        }else {
                            callback.onSuccess(pluginModel);
                        }
                    }
                });
        return null;
    }

    @Override
    public String getInstallPath(PluginModel pluginModel) {
        // A null plugin or empty package URL gives null instead of a zcache lookup.
        if(pluginModel == null || TextUtils.isEmpty(pluginModel.getPackageUrl())){
            return null;
        }
        return ZCacheUtils.getMiniAppFilePathRemote2(pluginModel.getAppId(), pluginModel.getPackageUrl(), "");
    }
}
