package com.taobao.android.diva.player.feature.zoom;

import android.view.MotionEvent;

/**
 * Pointer helpers for the zoom gestures.
 */
public final class PointerUtils {

    /**
     * The index of the pointer that a POINTER_DOWN or POINTER_UP action names.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
