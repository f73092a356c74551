// Stand-in for the Phenix image library's request url parsing: tells local files and app resources from remote images.
package com.taobao.phenix.request;

import android.net.Uri;
import android.text.TextUtils;

public class d {

    public static final String RES_SCHEME = "res://";

    /**
     * The file path of a local image, null for other urls.
     */
    public String g;

    /**
     * The resource id of a resource url, 0 for other urls.
     */
    public int h;

    private d() {
    }

    /**
     * The image url for an app resource id.
     */
    public static String a(int resId) {
        return RES_SCHEME + resId;
    }

    /**
     * The image url for a local file path ("file://" alone for an empty one, the prefix of all such urls).
     */
    public static String a(String filePath) {
        return "file://" + filePath;
    }

    /**
     * Parses an image url; null for an empty one.
     */
    public static d b(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        d request = new d();
        if (url.startsWith(RES_SCHEME)) {
            try {
                request.h = Integer.parseInt(url.substring(RES_SCHEME.length()));
            } catch (NumberFormatException ignored) {
            }
        } else if (url.startsWith("file://")) {
            request.g = Uri.parse(url).getPath();
        } else if (url.startsWith("/")) {
            request.g = url;
        }
        return request;
    }

    /**
     * Whether the url names a local file.
     */
    public boolean a() {
        return g != null;
    }

    /**
     * Whether the url names an app resource.
     */
    public boolean c() {
        return h != 0;
    }
}
