/*
 * Implements JsModuleStore on top of a file-backed object cache for the "PrefetchX" module, while
 * fetchStream reads content for a URL through ZipAppUtils. getModule, saveModule and removeModule
 * share the cache field through getCache, which creates it on the first call, so no set-up call is
 * needed before use. Each of them sets the cache's class loader before reaching the file cache,
 * and modules are stored and read as JSModulePojo objects.
 */
package app.support;

import android.support.annotation.NonNull;
import android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils;

import com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo;
import com.alibaba.android.prefetchx.log.PrefetchLog;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.ObjectCache;

public class AvfsJsModuleStore implements JsModuleStore {

    /**
     * Null until the first getCache call creates it.
     */
    AVFSCache cache = null;

    @Override
    public String fetchStream(String url) {
        // Any Throwable from the stream lookup is swallowed and returned as an empty string, so
        // callers cannot tell a failure from empty content.
        try {
            return ZipAppUtils.getStreamByUrl(url);
        } catch (Throwable throwable) {
            return "";
        }
    }

    @Override
    public JSModulePojo getModule(String key) {
        return getCache().setClassLoader(JSModulePojo.class.getClassLoader()).getFileCache().getObject(key, JSModulePojo.class);
    }
    @Override
    public void saveModule(final String key, JSModulePojo value) {
        getCache().setClassLoader(JSModulePojo.class.getClassLoader()).getFileCache().putObject(key, value, new ObjectCache.OnObjectSetCallback() {
            @Override
            public void onObjectSet(@NonNull String cacheKey, boolean success) {
                if (!success) {
                    PrefetchLog.error("putJSModuleToFile failed at key : " + key);
                }
            }
        });

    }


    @Override
    public void removeModule(String key) {
        AVFSCache cache = getCache();
        cache.setClassLoader(AvfsJsModuleStore.class.getClassLoader()).getFileCache().removeObject(key);
    }

    /**
     * Synchronized so that concurrent first calls create the cache only once.
     */
    private synchronized AVFSCache getCache() {
        if (cache == null) {
            cache = AVFSCacheManager.getInstance().cacheForModule("PrefetchX");
        }
        return cache;
    }
}
