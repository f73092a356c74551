package com.taobao.android.detail.mainpic;

/**
 * The main picture's presenter, as its refresh event calls it.
 */
public interface a_2 {

    /** Refreshes the main picture. */
    void a();
}
