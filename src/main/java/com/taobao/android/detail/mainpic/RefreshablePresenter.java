package com.taobao.android.detail.mainpic;

/**
 * The main picture's presenter, as its refresh event calls it.
 */
public interface RefreshablePresenter {

    /** Refreshes the main picture. */
    void a();
}
