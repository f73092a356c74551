/*
 * Shared key names, plus a helper that joins a key and a tail with a colon, so combine("item",
 * "42") gives "item:42".
 */
package com.taobao.android.community.collection.component;

import android.support.annotation.NonNull;

public class CollectionKeys {
    public static String contentKey = "content";
    public static String itemKey = "item";
    public static String imageTextKey = "imageText";

    public static String combine(@NonNull String key, @NonNull String tail) {
        return key + ":" + tail;
    }

}
