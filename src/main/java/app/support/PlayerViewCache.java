/*
 * Process-wide cache of FrameLoader players grouped per Context and keyed by local file path, so
 * repeated requests for one file in one context reuse a single loader. getPlayer fills the cache
 * lazily, and release destroys and drops every loader of one context.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PlayerViewCache {
    private Context context;
    private volatile static PlayerViewCache instance;
    /**
     * Weak keys let a context's bucket vanish once that context is collected; loaders dropped that
     * way are not destroyed, which only release does.
     */
    private WeakHashMap<Context, HashMap<String, com.taobao.android.diva.player.FrameLoader>> viewCache;

    private PlayerViewCache(Context context) {
        // Only the application context is kept, and the first caller's argument decides it; later
        // getInstance arguments are ignored.
        this.context = context.getApplicationContext();
        viewCache = new WeakHashMap<>();
    }

    public static PlayerViewCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayerViewCache.class) {
                if (instance == null) {
                    instance =new PlayerViewCache(context);
                }
            }
        }

        return instance;
    }

    public com.taobao.android.diva.player.FrameLoader getPlayer(Context context, String localPath) {
        // An empty path or null context gives null instead of a loader.
        if (TextUtils.isEmpty(localPath) || context == null) {
            return null;
        }
        HashMap<String, com.taobao.android.diva.player.FrameLoader> playerMap = viewCache.get(context);
        if (playerMap != null) {
            com.taobao.android.diva.player.FrameLoader cachedPlayer = playerMap.get(localPath);
            if (cachedPlayer != null) {
                return cachedPlayer;
            }
        }

        if (playerMap == null) {
            playerMap = new HashMap<>();
            viewCache.put(context, playerMap);
        }

        // Loaders are created with the application context, while the caller's context only picks
        // the bucket; one file opened from two contexts thus yields two loaders.
        com.taobao.android.diva.player.FrameLoader frameLoader = com.taobao.android.diva.player.FrameLoader.create(this.context, localPath);
        playerMap.put(localPath, frameLoader);

        return frameLoader;
    }

    public void release(Context context) {
        if (context == null) {
            return;
        }

        HashMap<String, com.taobao.android.diva.player.FrameLoader> playerMap = viewCache.get(context);
        if (playerMap == null || playerMap.isEmpty()) {
            return;
        }

        Set<Map.Entry<String, com.taobao.android.diva.player.FrameLoader>> entries = playerMap.entrySet();
        for (Map.Entry<String, com.taobao.android.diva.player.FrameLoader> entry : entries) {
            com.taobao.android.diva.player.FrameLoader frameLoader = entry.getValue();
            if (frameLoader == null) {
                continue;
            }
            // Every non-null loader is destroyed before the bucket is removed, so a later
            // getPlayer for that context creates fresh loaders.
            frameLoader.destroy();
        }
        viewCache.remove(context);
    }
}
