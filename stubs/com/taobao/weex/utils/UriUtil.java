// Stand-in for the Weex rendering engine: URL helpers for Weex pages.
package com.taobao.weex.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {

    /** Gives a scheme-less URL ("//host/path") the https scheme. */
    public static Uri addScheme(Uri uri) {
        if (uri == null || !TextUtils.isEmpty(uri.getScheme())) {
            return uri;
        }
        String text = uri.toString();
        return Uri.parse(text.startsWith("//") ? "https:" + text : "https://" + text);
    }

    /** The bundle URL of a page: its "_wx_tpl" parameter when it has one, else the page itself when it asks for Weex. */
    public static Uri getBundleUri(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        String tpl = uri.getQueryParameter("_wx_tpl");
        if (!TextUtils.isEmpty(tpl)) {
            return Uri.parse(tpl);
        }
        if ("true".equals(uri.getQueryParameter("wh_weex"))) {
            return uri;
        }
        return null;
    }
}
