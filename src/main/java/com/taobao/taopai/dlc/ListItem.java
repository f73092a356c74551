/*
 * Minimal identity for tree nodes: an id and a display name.
 */
package com.taobao.taopai.dlc;

import android.support.annotation.NonNull;

public interface ListItem {
    long getId();

    @NonNull
    String getName();
}
