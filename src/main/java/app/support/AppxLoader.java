/*
 * Makes sure the global package pool holds an AppxGlobalPackage under a fixed id and returns it.
 * loadAppxToGlobal returns null when loading is disabled, when no app info manager is available,
 * when there is no app model for that id, or when any exception is thrown. Otherwise it reuses the
 * pooled package or creates and adds a new one. getGlobalAppx only reads the pool and never loads
 * anything.
 */
package app.support;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.ZCacheEnabledChecker;
import com.alibaba.triver.resource.AppxGlobalPackage;
import com.alibaba.triver.utils.CommonUtils;

/**
 * 用于加载Appx资源包到全局包池
 */
public class AppxLoader {

    /**
     * 加载Appx资源包
     */
    public static AppxGlobalPackage loadAppxToGlobal() {
        try {
            if (CommonUtils.isAppxLoadDisabled()) {
                return null;
            }
            RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (appInfoManager == null) {
                return null;
            }
            // Queries the app info manager with the "*" version; without a model for this id
            // nothing is placed in the pool.
            AppModel appxModel = appInfoManager.getAppModel(AppInfoQuery.make("66666692").version("*"));
            if (appxModel == null) {
                return null;
            }
            ResourcePackage updateAppx = GlobalPackagePool.getInstance().getPackage("66666692");
            // Anything in the pool under this id that is not an AppxGlobalPackage, including
            // nothing at all, is replaced by a new empty package. Adding it to the pool lets later
            // calls and getGlobalAppx find it.
            if (!(updateAppx instanceof AppxGlobalPackage)) {
                updateAppx = new AppxGlobalPackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(updateAppx);
            }
            // The fetched model is published to ZCacheEnabledChecker only when the pooled package
            // already reports a model of its own.
            if (((AppxGlobalPackage) updateAppx).getAppModel() != null) {
                ZCacheEnabledChecker.appxModel = appxModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appxModel.getAppVersion());
            }
            return (AppxGlobalPackage) updateAppx;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppx2Global error", e);
            return null;

        }
    }


    /**
     * 获取Appx对应的GlobalAppx
     */
    public static AppxGlobalPackage getGlobalAppx() {
        // Returns null until loadAppxToGlobal has put a package of the right type into the pool.
        ResourcePackage globalAppx = GlobalPackagePool.getInstance().getPackage("66666692");
        if (globalAppx instanceof AppxGlobalPackage) {
            return (AppxGlobalPackage) globalAppx;
        }
        return null;
    }
}
