package com.taobao.message.uibiz.mediaviewer.view;

import android.view.View;

/** Touches on a viewer picture. */
public interface OnImageTouchListener {
    void onSingleTouch();

    void onLongTouch(View view);

    void onDoubleTap();

    void onScaleBegin();
}
