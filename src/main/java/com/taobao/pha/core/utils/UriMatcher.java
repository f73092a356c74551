package com.taobao.pha.core.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether a resource lies under the directory of a page: same host, and a path starting
 * with the page path up to its last slash.
 */
public class UriMatcher {

    public static boolean matches(Uri resource, Uri page) {
        if (resource == null || page == null || !TextUtils.equals(resource.getHost(), page.getHost())) {
            return false;
        }
        String pagePath = page.getPath() == null ? "/" : page.getPath();
        String dir = pagePath.substring(0, pagePath.lastIndexOf('/') + 1);
        String path = resource.getPath() == null ? "/" : resource.getPath();
        return path.startsWith(dir.isEmpty() ? "/" : dir);
    }
}
