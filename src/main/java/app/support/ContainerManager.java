package app.support;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PHA manifests fetched in this run, kept as text by page URL (without fragment): a page
 * opened again builds its container from the saved manifest instead of fetching it.
 */
public class ContainerManager {

    private static final ContainerManager INSTANCE = new ContainerManager();

    private final Map<String, String> manifests = new ConcurrentHashMap<>();

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    /**
     * source tells where the manifest came from (1: fetched online); only its text is kept.
     */
    public void saveManifest(Uri uri, JSONObject manifest, int source) {
        if (uri != null && manifest != null) {
            manifests.put(key(uri), manifest.toJSONString());
        }
    }

    /**
     * The saved manifest text for the page, or null.
     */
    public String getPageUrl(Uri uri) {
        return uri == null ? null : manifests.get(key(uri));
    }

    public void clearManifestCache(Uri uri) {
        if (uri != null) {
            manifests.remove(key(uri));
        }
    }

    private static String key(Uri uri) {
        return uri.buildUpon().fragment(null).build().toString();
    }
}
