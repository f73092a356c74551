package com.taobao.tbpoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * Small helpers of the pop layer's views.
 */
public class PopUtils {

    /** The page a context shows: its activity's name; none for any other context. */
    public static String getPageName(Context context) {
        return context instanceof Activity ? context.getClass().getName() : "";
    }

    /** The uri with the named query parameter set to value (added when absent), the other parameters kept in order. */
    public static Uri replaceParam(Uri uri, String key, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                builder.appendQueryParameter(key, value);
                replaced = true;
            } else {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }
}
