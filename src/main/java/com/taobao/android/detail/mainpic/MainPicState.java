package com.taobao.android.detail.mainpic;

/**
 * The main picture's state, as its tracking listener reads the shown index.
 */
public interface MainPicState {

    /** Whether the index is read from p() (else from o()). */
    boolean r();

    int p();

    int o();
}
