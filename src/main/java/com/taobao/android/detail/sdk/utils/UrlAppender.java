/*
 * Appends one URL-encoded name=value pair to a URL, choosing '?', '&' or nothing as separator from
 * how the URL currently ends and whether it already has a query.
 */
package com.taobao.android.detail.sdk.utils;

import android.text.TextUtils;

import java.net.URLEncoder;

public class UrlAppender {
    public static String appendQuery(String url, String name, String value) {
        // A null or blank URL gives null, while a missing name or value returns the trimmed URL
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String targetUrl = url.trim();
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return targetUrl;
        }

        // Trimming comes before the second check, so a whitespace-only name or value counts as
        // missing.
        name = name.trim();
        value = value.trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return targetUrl;
        }

        StringBuilder sb = new StringBuilder(targetUrl);
        try {
            // Example: appendQuery("a.com/p?x=1", "k", "v w") yields "a.com/p?x=1&k=v+w".
            sb.append(querySeparator(targetUrl))
                    .append(URLEncoder.encode(name, "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            return targetUrl;
        }

        return sb.toString();
    }

    private static String querySeparator(String targetUrl) {
        // targetUrl is non-empty here, so reading its last character stays in range.
        char c = targetUrl.charAt(targetUrl.length() - 1);
        if ('?' == c || '&' == c) {
            return "";
        }

        if (targetUrl.indexOf("?") >= 0) {
            return "&";
        }

        return "?";
    }
}
