/*
 * All calls are forwarded to the ZCacheFacade singleton, satisfying IZCacheProxy's remote loader
 * and local resolver interfaces. updatePackRemote turns ZCache's asynchronous updatePack callback
 * into a blocking call by waiting on a latch, then returns a copy of the Bundle the callback
 * filled. getMiniAppFilePath resolves through the same getPackPath call as the remote lookup.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.zcache.ZCacheFacade;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheUtilsRemote implements IZCacheProxy.PackageRemoteLoader, IZCacheProxy.LocalPackageResolver {

    @Override
    public String getMiniAppFilePathRemote(String packName, String packageInfo) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + ".zcache", "getMiniAppFilePathRemote , packName = " + packName + ", packeInfo = " + packageInfo);
        return ZCacheFacade.getInstance().getPackPath(packName, packageInfo);
    }

    @Override
    public Bundle updatePackRemote(String packageName, String packageInfo, int packageType) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        ZCacheFacade.getInstance().updatePack(packageName, packageInfo, 6, new IZCacheCore.UpdateCallback() {
            // Only the first finish call fills the bundle and releases the latch; any later call
            // returns at once.
            volatile boolean hasDone = false;

            @Override
            public void finish(String packName, Error error) {
                if (hasDone) {
                    return;
                }
                hasDone = true;
                // Writing under the bundle's lock pairs with the locked copy below, so the copy
                // never sees only one of the two entries.
                synchronized (bundle) {
                    bundle.putString("packName", packName);
                    bundle.putSerializable("error", error);
                }
                countDownLatch.countDown();
            }

        });
        try {
            // Waits at most 8000 ms, and the await result is ignored. After a timeout a copy of the
            // bundle comes back without "packName" or "error", and callers treat a missing "error"
            // as failure. Only an interrupt returns null.
            countDownLatch.await(8000, TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") + ".zcache", "updatePackRemote success, packName = " + packageName);
            synchronized (bundle) {
                // A copy is returned so a callback that arrives after the wait cannot change the
                // Bundle the caller already holds.
                return new Bundle(bundle);
            }
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        RVLogger.e(RVLogger.makeLogTag("TriverRes") + ".zcache", "updatePackRemote fail, packName = " + packageName);
        return null;
    }

    @Override
    public void removePackRemote(String packName) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + ".zcache", "removeAZCacheRemote , packName = " + packName);
        // clearPack drops a single package, while clearCache below uses clearAll to drop
        // everything.
        ZCacheFacade.getInstance().clearPack(packName);
    }

    @Override
    public String getMiniAppFilePath(String packName, String packageInfo) {
        return getMiniAppFilePathRemote(packName, packageInfo);
    }

    @Override
    public void clearCache() {
        ZCacheFacade.getInstance().clearAll();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
