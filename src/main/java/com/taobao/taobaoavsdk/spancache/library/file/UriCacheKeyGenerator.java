/*
 * Uses the URL's videoCacheId query value as the cache key when it is a plain file name. Otherwise
 * the key is a UrlUtils hash of the whole URL.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.taobaoavsdk.spancache.library.UrlUtils;

public class UriCacheKeyGenerator implements CacheKeyGenerator{

    @Override
    public String generateKey(String url) {
        Uri uri = Uri.parse(url);
        String ret = uri.getQueryParameter("videoCacheId");
        if (TextUtils.isEmpty(ret) || !isPlainFileName(ret)) {
            ret = UrlUtils.hashKey(url);
        }
        return ret;
    }

    /**
     * Rejects slashes, backslashes, NUL and the names "." and "..", so the key names a single
     * entry directly inside the cache directory.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
