package com.taobao.android.detail.kit.utils;

import android.text.TextUtils;

/**
 * Picture URLs at a given size.
 */
public class ImageUrlUtils {

    /**
     * The picture at size x size pixels, asked for by the suffix "_{size}x{size}.jpg" on its URL; an
     * empty URL is returned as it is.
     */
    public static String getResizedUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "_" + size + "x" + size + ".jpg";
    }
}
