package com.taobao.android.detail.kit.container.biz;

/**
 * The main-picture gallery's pages.
 */
public class GalleryViewModel {

    /** Told when a gallery page is tapped. */
    public interface ClickCallback {
        void onClicked();
    }
}
