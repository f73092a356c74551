package com.taobao.taopai.business.image.preview.view;

import android.view.View;

/**
 * What the preview's picture views tell their page.
 */
public interface PreviewViewCallbacks {

    interface OnViewTapListener {
        /** A tap on the view, at (x, y) within it. */
        void onViewTap(View view, float x, float y);
    }
}
