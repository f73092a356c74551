package com.taobao.android.detail.sdk.vmodel.main;

/**
 * A page of the main-picture gallery: its place in the gallery.
 */
public class SubItemModel extends MainViewModel2 {

    protected int index;

    public int getIndex() {
        return index;
    }
}
