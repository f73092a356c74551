/*
 * Normalizes page addresses that may lack a scheme before Uri.parse; parseUri only forwards to
 * parse.
 */
package com.taobao.ranger3;

import android.net.Uri;

/**
 * 页面地址（可不带 scheme，如 "m.example.com/a"）解析为 Uri；无 scheme 时按 http
 */
public class UrlUtils {

    public static Uri parse(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("//")) {
            url = "http:" + url;
        } else if (!url.contains("://")) {
            url = "http://" + url;
        }
        return Uri.parse(url);
    }

    public static Uri parseUri(String url) {
        return parse(url);
    }
}
