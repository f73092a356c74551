// Stand-in for WindVane's offline-package helpers: a URL's file text from the installed packages, through ZCache.
package android.taobao.windvane.packageapp.zipapp.utils;

import com.taobao.zcache.ResourceRequest;
import com.taobao.zcache.ResourceResponse;
import com.taobao.zcache.ZCacheEngine;

import java.nio.charset.StandardCharsets;

public class ZipAppUtils {

    /** The text of the URL's file in an installed package, or null when no package holds it. */
    public static String getStreamByUrl(String url) {
        ResourceResponse response = ZCacheEngine.fetchResource(new ResourceRequest(url, null));
        if (response == null || response.getData() == null) {
            return null;
        }
        return new String(response.getData(), StandardCharsets.UTF_8);
    }
}
