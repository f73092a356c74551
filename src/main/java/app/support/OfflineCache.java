package app.support;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.utils.PHALog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Offline copies of the resources a PHA manifest lists under its offline rules (worker scripts,
 * page resources), kept as text by URL for the run. A miss is filled through the caller's
 * callback: the resource's package copy when it has one, else the network.
 */
public class OfflineCache {

    private static final OfflineCache INSTANCE = new OfflineCache();

    private final Map<String, String> resources = new ConcurrentHashMap<>();

    public static OfflineCache getInstance() {
        return INSTANCE;
    }

    /**
     * Where a missing resource comes from: the URL of its package copy (or null), and a fetch.
     */
    public interface ResourceCallback {
        String getPackageResource(String uri);

        String fetchRemote(String uri, Map<String, String> requestHeaders);
    }

    /**
     * True when one of the offline rules is found in the URL.
     */
    public boolean matches(Uri uri, List<Pattern> patterns) {
        if (uri == null || patterns == null) {
            return false;
        }
        String url = uri.toString();
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The saved copy; on a miss, what getResource fetches through callback (null without one).
     */
    public String get(Uri uri, Map<String, String> requestHeaders, ResourceCallback callback) {
        return getResource(uri, requestHeaders, callback);
    }

    public void put(Uri uri, String content) {
        if (uri != null && content != null) {
            resources.put(uri.toString(), content);
        }
    }

    /**
     * The saved copy, else the package copy or the resource itself fetched through callback and
     * saved; null when neither gives anything.
     */
    public String getResource(Uri uri, Map<String, String> requestHeaders, ResourceCallback callback) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        String content = resources.get(url);
        if (content != null || callback == null) {
            return content;
        }
        String packageUrl = callback.getPackageResource(url);
        content = callback.fetchRemote(TextUtils.isEmpty(packageUrl) ? url : packageUrl, requestHeaders);
        put(uri, content);
        return content;
    }

    /**
     * Saves the fetched copy; false when there is nothing to save.
     */
    public boolean save(Uri uri, String content) {
        if (uri == null || content == null) {
            return false;
        }
        put(uri, content);
        return true;
    }

    /**
     * A protocol-relative URL ("//cdn.host/a.js") is fetched from the CDN over https.
     */
    public static boolean needsCdn(Uri uri) {
        return uri != null && uri.getScheme() == null && !TextUtils.isEmpty(uri.getAuthority());
    }

    public static Uri toCdnUri(Uri uri) {
        return uri.buildUpon().scheme("https").build();
    }

    public void reportError(String url, long timeCost, String code, String message) {
        PHALog.logError("OfflineCache", "offline resource failed (" + code + ", " + message + ") in " + timeCost + "ms: " + url);
    }

    /**
     * kind 2: partly fetched from the network; 3: wholly from the cache.
     */
    public void reportHit(String url, long timeCost, int kind) {
        PHALog.logInfo("offline resource " + (kind == 3 ? "hit" : "partial-hit") + " in " + timeCost + "ms: " + url);
    }
}
