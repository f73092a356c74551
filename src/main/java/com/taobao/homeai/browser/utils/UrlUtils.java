package com.taobao.homeai.browser.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the web container.
 */
public class UrlUtils {

    /**
     * Trims the url and gives a scheme-less one ("//host/path") the https scheme; other urls are
     * returned trimmed.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return trimmed;
    }

    /** Adds the query parameter, keeping a value the url already has for it. */
    public static String appendQueryParameter(String url, String key, String value) {
        return appendQueryParameter(url, key, value, false);
    }

    /** Adds the query parameter; with replace, a value the url already has for it is dropped first. */
    public static String appendQueryParameter(String url, String key, String value, boolean replace) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return url;
        }
        if (uri.getQueryParameter(key) != null) {
            if (!replace) {
                return url;
            }
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                if (name.equals(key)) {
                    continue;
                }
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
            uri = builder.build();
        }
        return uri.buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
