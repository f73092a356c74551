/*
 * Rebuilds a hierarchical uri's query, copying every parameter except key and then adding key once
 * with the new value.
 */
package com.taobao.tphome.cart.utils;

import android.net.Uri;

/**
 * Adds a query parameter to the cart page's link, replacing one of the same name.
 */
public class CartUriUtils {

    public static Uri appendParam(Uri uri, String key, String value) {
        if (uri == null) {
            // A null uri yields a uri holding only the query, such as ?key=value.
            return new Uri.Builder().appendQueryParameter(key, value).build();
        }
        // Opaque uris have no query to edit and come back unchanged.
        if (!uri.isHierarchical()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                // Repeated values of other names are all kept in order; for example, a=1&b=2&a=3
                // with key b becomes a=1&a=3&b=new.
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build();
    }
}
