/*
 * Keeps a bounded set of per-URL media preloaders in an LRU map sized from the maxPlayerPreload
 * config, default 3. preload builds a MediaCacheBuilder for a URL not yet cached and stops any
 * builder that put returns. release removes and stops one builder. preloadDelayed posts a preload
 * call after a configured delay. Except for the map size, config values are read on every call, so
 * changes apply to later calls.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;

public class PlayerPreloadManager {
    public static transient volatile IpChange $ipChange;

    // 单例模式
    private static final PlayerPreloadManager instance = new PlayerPreloadManager();

    public static PlayerPreloadManager getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (PlayerPreloadManager)ipChange.ipc$dispatch("a.()Ltb/cza;", new Object[0]);
    }

    /**
     * Runs once, from the eager static field, so the cache size is fixed for the life of the
     * class.
     */
    private PlayerPreloadManager() {
        int preloadCount = ValueParser.parseInt(ConfigManager2.getInstance()
            .getConfig(PlayerUtils.moduleName, "maxPlayerPreload", "3"));
        cache = new MediaCacheLruMap(preloadCount);
    }

    private MediaCacheLruMap cache;
    public MediaCacheBuilder preloader;
    /**
     * Handler() uses the Looper of whichever thread first loads this class, so that thread needs a
     * Looper.
     */
    private Handler handler = new Handler();

    public void preload(String url, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, url, context});
        } else if (TextUtils.isEmpty(url)) {
        } else {
            // Preloading can be switched off by config; the skip is logged.
            if (!ValueParser.parseBoolean(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, 
                                                        "enablePlayerPreload", "true"))) {
                PlayerDiagnostics.logAndCommitEvent("VideoPlayer", "PlayerCacheManager", "enablePlayerPreload false", true);
                return;
            }
            // Byte limit for one preload, default 1024*1024 = 1048576.
            int maxPreloadBuffer = ValueParser.parseInt(ConfigManager2.getInstance().getConfig(PlayerUtils.moduleName, "maxPreloadBuffer", "" + (1024*1024)));
            // A URL already in the map is not rebuilt.
            if (!isPreloaded(url)) {
                {
                    // The public preloader field is replaced on each build, so it holds the newest
                    // builder.
                    preloader = new MediaCacheBuilder();
                    // 预加载最多size
                    preloader.buildMediaCenter(context.getApplicationContext(), url, maxPreloadBuffer);
                    // Any builder that put returns is stopped, so it does not keep caching after
                    // it leaves the map.
                    MediaCacheBuilder mediaCacheBuilder = (MediaCacheBuilder)cache.put(url, preloader);
                    if (mediaCacheBuilder != null) {
                        mediaCacheBuilder.stopCache();
                    }
                }
            }
        }
    }

    public boolean isPreloaded(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        // A URL counts as preloaded while its builder is still in the map.
        return cache.get(url) != null;
    }

    public void release(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        // Removing a URL that is not in the map stops nothing.
        MediaCacheBuilder mediaCacheBuilder = (MediaCacheBuilder)cache.remove(url);
        if (mediaCacheBuilder != null) {
            mediaCacheBuilder.stopCache();
        }
    }

    public void preloadDelayed(final String url, final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Landroid/content/Context;)V", new Object[]{this, url, context});
            return;
        }
        // Delay in ms, default 1000, read on every call.
        int delayPreloadRequest = ValueParser.parseInt(ConfigManager2.getInstance()
            .getConfig(PlayerUtils.moduleName, "delayPreloadRequest", "1000"));
        if (!TextUtils.isEmpty(url)) {
            // The Runnable calls preload on the shared instance, so the enable flag and the cache
            // check run when it fires, not when it is posted.
            this.handler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        PlayerPreloadManager.getInstance().preload(url, context);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    }
                }
            }, delayPreloadRequest);
        }
    }
}
