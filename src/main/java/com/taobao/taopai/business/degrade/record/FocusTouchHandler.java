/*
 * Turns a short tap on the host view into a camera focus request and shows an animated indicator
 * at the tap point. On touch down the position is stored. On touch up, if the finger moved at most
 * 50 pixels and no focus is in progress, the indicator is laid out around the tap and the camera
 * is asked to autofocus there. The focusing flag stays set until the camera reports completion,
 * which hides the indicator and lets the next tap through.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taobao.taopai.R;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.degrade.camera.CameraFocus.AutoFocusCallback;

/**
 * 点击对焦
 */

public class FocusTouchHandler implements View.OnTouchListener, AutoFocusCallback {

    private final View host;
    private final View focusIndicator;
    private final Animation focusAnimation;
    private final CameraView cameraView;

    private float downX;
    private float downY;
    private boolean focusing;

    public FocusTouchHandler (View host, CameraView cameraView) {
        this.host = host;
        this.cameraView = cameraView;
        this.focusIndicator = host.findViewById(R.id.focus_indicator);
        this.focusAnimation = AnimationUtils.loadAnimation(host.getContext(), R.anim.tp_camera_focus);
        // Registering here means constructing the handler is enough to start handling taps; it
        // replaces any touch listener the host already had.
        this.host.setOnTouchListener(this);
    }

    public void showFocusIndicator(final int xCoord, final int yCoord) {

        if(focusIndicator == null) return;

        // Set before the layout work so taps arriving before onFocusComplete are ignored; only
        // hideFocusIndicator clears it, and when the indicator is missing it is never set at all.
        focusing = true;

        // bounds
        final int width = host.getWidth();
        final int height = host.getHeight();

        final int focusIndicatorWidth = focusIndicator.getWidth();
        final int focusIndicatorHeight = focusIndicator.getHeight();
        // Centres the indicator on the tap, and the checks below shift it back inside the host
        // without resizing it. Example: host width 1080, indicator width 200 and tap x 50 give
        // left -50, which becomes left 0 and right 200.
        int left = xCoord - focusIndicatorWidth / 2;
        int right = xCoord + focusIndicatorWidth / 2;
        int top = yCoord - focusIndicatorHeight / 2;
        int bottom = yCoord + focusIndicatorHeight / 2;

        // adjust to fit the parent
        if (left < 0) {
            left = 0;
            right = left + focusIndicatorWidth;
        }
        if (right > width) {
            right = width;
            left = right - focusIndicatorWidth;
        }
        if (top < 0) {
            top = 0;
            bottom = top + focusIndicatorHeight;
        }
        if (bottom > height) {
            bottom = height;
            top = bottom - focusIndicatorHeight;
        }
        // layout places the view directly at these edges, bypassing its layout params, until the
        // next layout pass.
        focusIndicator.layout(left, top, right, bottom);
        focusIndicator.setVisibility(View.VISIBLE);
        focusIndicator.startAnimation(focusAnimation);
    }

    /**
     * 对焦
     */
    private void focusAt(float xCoord, float yCoord) {
        // Coordinates are passed as fractions of the host size, so a tap at x 540 on a 1080-wide
        // host becomes 0.5.
        cameraView.autoFocus(xCoord / host.getWidth(), yCoord / host.getHeight(), 1.0f, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Masking removes the pointer index bits, so secondary-pointer actions fall into the
        // default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:

                if (!focusing) {
                    float upX = event.getX();
                    float upY = event.getY();
                    float distance = distance(downX, downY, upX, upY);
                    // Distance is in view pixels; a drag longer than 50 between down and up is not
                    // treated as a tap.
                    if (distance <= 50) {
                        showFocusIndicator((int) event.getX(), (int) event.getY());
                        focusAt(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN; without it the view would not receive the later
        // ACTION_UP that triggers focusing.
        return true;
    }

    private float distance(float xStart, float yStart, float xEnd, float yEnd) {

        float dx = xEnd - xStart;
        float dy = yEnd - yStart;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    @Override
    public void onFocusComplete(boolean success) {
        if (focusIndicator == null) return;
        // Hiding is posted to the indicator so the view change runs on its UI thread whatever
        // thread the callback comes from, and it happens whether focus succeeded or not.
        focusIndicator.post(() -> hideFocusIndicator());
    }

    private void hideFocusIndicator() {
        focusIndicator.setVisibility(View.INVISIBLE);
        focusing = false;
    }
}
