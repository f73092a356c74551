/*
 * Every touch goes to a GestureDetector. Only a confirmed single tap, one not followed by a second
 * in time, calls the listener, with the view-local point.
 */
package com.taobao.taopai.business.image.preview.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture of the preview pager; a tap on it goes to the tap listener.
 */
public class PhotoView extends ImageView {

    private PreviewViewCallbacks.OnViewTapListener tapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down keeps the detector returning true, so the rest of the gesture
            // reaches this view.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(PreviewViewCallbacks.OnViewTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ImageView's own handling runs only for events the detector leaves unclaimed.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
