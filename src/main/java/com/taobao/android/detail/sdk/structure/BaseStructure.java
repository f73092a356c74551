/*
 * Holds a public list of items of a chosen type, stored exactly as passed in.
 */
package com.taobao.android.detail.sdk.structure;

import java.util.List;

public abstract class BaseStructure<T> {

    public List<T> items;

    public BaseStructure(List<T> items) {
        this.items = items;
    }
}
