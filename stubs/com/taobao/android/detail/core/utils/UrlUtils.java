// Stand-in for the detail SDK's URL helper: adds a query parameter to a URL.
package com.taobao.android.detail.core.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    /** The URL with key=value added; an empty value leaves the URL as it is. */
    public static String appendQuery(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
