// Stand-in for the message SDK's URL helper: fills ${name} placeholders from the page's parameters; a URL without its query.
package com.taobao.message.kit.util;

import android.net.Uri;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

    /** Whether the string is a network address (http or https), not a local path. */
    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Each ${name} becomes the parameter's value, URL-encoded; a name the parameters lack becomes empty. */
    public static String bindParamWith$(String url, Bundle param) {
        if (url == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(url);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = param == null ? null : param.get(matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : Uri.encode(String.valueOf(value))));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The URL up to its query or fragment. */
    public static String getUrlWithoutParameters(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
