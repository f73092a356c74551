/*
 * Handles taps for a zoom controller given as PhotoTapEvents. A double tap steps the scale about
 * the tap point: below medium goes to medium, from medium up to maximum goes to maximum, and
 * anything higher goes back to minimum. A single tap returns true only when a photo-tap listener
 * is set and the tap falls inside the display rectangle. A null controller makes both handlers
 * return false.
 */
package com.taobao.android.diva.player.feature.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoomDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    /**
     * May be null or replaced through setZoomController, so each handler checks it on every call.
     */
    private PhotoTapEvents zoomController;

    public ZoomDoubleTapListener(PhotoTapEvents zoomController) {
        setZoomController(zoomController);
    }

    public void setZoomController(PhotoTapEvents zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null == zoomController) {
            return false;
        }

        zoomController.getImageView();

        if (null != zoomController.getOnPhotoTapListener()) {
            RectF displayRect = zoomController.getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                if (displayRect.contains(x, y)) {

                    // Position inside the rectangle as a fraction: with left 100 and width 400, a
                    // tap at x 300 gives 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();

                    return true;
                }
            }
        }

        if (null != zoomController.getOnViewTapListener()) {
            final float x = e.getX(), y = e.getY();
        }
	    return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (null == zoomController) {
            return false;
        }

        try {
            // With scales 1.0, 1.75 and 3.0, successive double taps go 1.0 to 1.75, then to 3.0,
            // then back to 1.0.
            float scale = zoomController.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycle through medium, maximum and minimum scale
            if (scale < zoomController.getMediumScale()) {
                zoomController.setScale(zoomController.getMediumScale(), x, y, true);
            } else if (scale >= zoomController.getMediumScale() && scale < zoomController.getMaximumScale()) {
                zoomController.setScale(zoomController.getMaximumScale(), x, y, true);
            } else {
                zoomController.setScale(zoomController.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }

        // Returns true even after the caught ArrayIndexOutOfBoundsException, so the double tap
        // still counts as handled.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returns false, so the events inside a double-tap gesture are not consumed here.
        return false;
    }


}
