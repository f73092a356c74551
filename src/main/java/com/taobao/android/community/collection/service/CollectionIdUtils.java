package com.taobao.android.community.collection.service;

import android.text.TextUtils;

/**
 * Builds the content id that a collect request carries for a target given by its key name and
 * value (for an item: "itemId" and the item's id).
 */
public class CollectionIdUtils {

    public static String buildId(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return value;
        }
        return name + ":" + value;
    }
}
