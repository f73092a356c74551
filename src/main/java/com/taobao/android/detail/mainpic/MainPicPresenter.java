package com.taobao.android.detail.mainpic;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The main picture's presenter, as its event handlers (locator taps, the APNG check) see it.
 */
public interface MainPicPresenter {

    /** The main picture component, whose children are the medias. */
    IDMComponent i();

    /** What redraws the main picture component. */
    Refresher j();

    /** Moves the gallery to the named locator. */
    void a(String locatorName);

    interface Refresher {
        void a(IDMComponent mainPicComponent);
    }
}
