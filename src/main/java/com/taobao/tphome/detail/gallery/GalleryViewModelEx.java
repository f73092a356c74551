package com.taobao.tphome.detail.gallery;

import android.content.Context;

/**
 * The gallery as the full-screen popup shows it: whole images on black.
 */
public class GalleryViewModelEx extends MultiMediaViewModel {

    public GalleryViewModelEx(Context context) {
        super(context, true);
    }
}
