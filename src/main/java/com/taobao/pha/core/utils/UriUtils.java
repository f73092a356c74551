package com.taobao.pha.core.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of PHA page URLs.
 */
public class UriUtils {

    /**
     * The query parameters of uri, then those of fallback that uri lacks.
     */
    public static Map<String, String> parseParams(Uri uri, Uri fallback) {
        Map<String, String> params = new HashMap<>();
        for (Uri u : new Uri[] {fallback, uri}) {
            if (u != null && u.isHierarchical()) {
                for (String name : u.getQueryParameterNames()) {
                    params.put(name, u.getQueryParameter(name));
                }
            }
        }
        return params;
    }

    /**
     * The resource as the page's request headers are filled from it.
     */
    public static ResourceInfo resolveResource(Uri resourceUri, Uri pageUri) {
        return new ResourceInfo(parseParams(resourceUri, pageUri));
    }
}
