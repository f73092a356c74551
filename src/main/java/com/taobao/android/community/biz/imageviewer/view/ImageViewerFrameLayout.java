/*
 * A FrameLayout that sends each touch event through the normal dispatch to its children but always
 * reports the event as consumed.
 */
package com.taobao.android.community.biz.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ImageViewerFrameLayout extends FrameLayout {

    public ImageViewerFrameLayout(Context context) {
        super(context);
    }

    public ImageViewerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // Returning true whatever the children did keeps later events of the gesture coming here.
        return true;
    }
}
