/*
 * Turns touches on a camera preview view into camera actions. A short tap shows a focus indicator
 * and requests autofocus at that point, and a two-finger pinch steps the zoom in or out. A
 * horizontal drag past 30% of the display width reports LEFT or RIGHT to a SwipeListener once per
 * gesture. The focusing flag is set when the indicator is shown and cleared by the autofocus
 * callback, and it blocks new tap-to-focus requests until the camera answers. Every event is
 * consumed.
 */
package com.taobao.taopai.business.record;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.support.Logger5;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.tixel.api.android.camera.CameraController;

public class CameraOverlayBinding implements View.OnTouchListener, CameraController.AutoFocusListener {
    public final static int LEFT = 0;
    public final static int RIGHT = 1;

    private final View view;
    private final View focusView;

    private final CameraController cameraClient;

    private final Animation focusAnimation;


    private boolean focusing;
    /**
     * When set, onTouch consumes every event and does nothing else, not even feeding the velocity
     * tracker or the raw-touch callback.
     */
    private boolean touchDisabled = false;

    boolean pinching = false;
    float pinchDistance = 0;
    protected float downX;
    protected float downY;
    protected float lastX;
    protected float moveSpeed;
    protected DisplayMetrics displayMetrics;
    /**
     * Obtained once and fed every event that passes the touchDisabled check.
     */
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    protected boolean movedLeft = false;
    protected boolean movedRight = false;
    protected boolean swipeTriggered = false;
    private SwipeListener listener;
    private float swipeRatio;

    public CameraOverlayBinding(BaseActivity context, View view, CameraController cameraClient) {
        this.cameraClient = cameraClient;
        this.view = view;
        this.view.setOnTouchListener(this);
        this.focusView = view.findViewById(2131363911);
        // 2130772211 (0x7f0100f3) was an anim id where anims were type 1; aapt keeps type 1 for attrs
        this.focusAnimation = AnimationUtils.loadAnimation(view.getContext(), com.taobao.tphome.R.anim.tp_camera_focus);
        this.displayMetrics = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        // Real metrics cover the full display, including system bars; their widthPixels is the
        // base for the swipe ratio.
        display.getRealMetrics(this.displayMetrics);
    }

    public void setTouchDisabled(boolean disabled) {
        touchDisabled = disabled;
    }


    public void focusCenter() {
        if (!cameraClient.isAutoFocusActive()) {
            return;
        }

        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;

        showFocusAt(x, y);
        autoFocusAt((float)x, (float)y);
    }

    public void showFocusAt(int x, int y) {
        if (!cameraClient.isAutoFocusActive()) {
            return;
        }

        if (null != focusView) {
            // Set only when an indicator exists, so without one, taps are never held back by a
            // pending focus.
            focusing = true;

            int width = view.getWidth();
            int height = view.getHeight();
            int focusWidth = focusView.getWidth();
            int focusHeight = focusView.getHeight();

            // Centres the indicator on the touch point, then shifts it to stay inside the view.
            // Example: in a view 1080 wide with an indicator 200 wide, a tap at x = 50 gives l =
            // -50, which is clamped to l = 0 and r = 200.
            int l = x  - focusWidth  / 2;
            int t = y - focusHeight  / 2;
            int r = x + focusWidth  / 2;
            int b = y + focusHeight  / 2;

            // Keep the focus indicator inside the view
            if (l < 0) {
                l = 0;
                r = focusWidth;
            }
            if (r > width) {
                r = width;
                l = width - focusWidth;
            }
            if (t < 0) {
                t = 0;
                b = focusHeight;
            }
            if (b > height) {
                b = height;
                t = height - focusHeight;
            }

            focusView.layout(l, t, r, b);
            focusView.setVisibility(View.VISIBLE);
            focusView.startAnimation(focusAnimation);
        }

    }

    private void autoFocusAt(float x, float y) {
        if (!cameraClient.isAutoFocusActive()) {
            return;
        }
        // Converts to coordinates relative to the view size, so x = 540 in a 1080-wide view
        // becomes 0.5, and registers this object for the result.
        cameraClient.autoFocus(x / view.getWidth(), y / view.getHeight(), 1.0f, this);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(touchDisabled) {
            return true;
        }


        float x = 0;
        float y = 0;
        int action = event.getAction();
        int mAction = action & MotionEvent.ACTION_MASK;

        velocityTracker.addMovement(event);

        // The raw callback sees every enabled event before gesture handling, whatever the action.
        if(null != listener) {
            listener.onRawTouch(event);
        }

        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the swipe flags and anchors both the total distance and the
                // per-event distance at the down point.
                movedLeft = false;
                movedRight = false;
                swipeTriggered = false;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                // Pinch mode starts with the second finger, and the distance between the first two
                // pointers becomes the baseline.
                pinchDistance = getPointerDistance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if(pinching) {
                    if(event.getPointerCount() > 1) {
                        float newDistance = getPointerDistance(event);
                        // One zoom step per move event, in the direction the distance changed and
                        // not scaled by how much; equal distances do nothing.
                        if (newDistance > pinchDistance) {
                            cameraClient.zoom(true);
                        } else if (newDistance < pinchDistance) {
                            cameraClient.zoom(false);
                        }
                        pinchDistance = newDistance;
                    }
                }else if(null != listener){

                    velocityTracker.computeCurrentVelocity(1000);

                    moveSpeed = velocityTracker.getXVelocity();

                    float distanceX = event.getX() - downX;
                    // distanceX is measured from the down point and decides the direction. s is
                    // the movement since the last event and must exceed 10 pixels for this move to
                    // count.
                    float s = event.getX() - lastX;

                    Logger5.error("CameraOverlayBinding","distanceX = " + distanceX);


                    if(Math.abs(s) > 10){
                        if(distanceX > 0){

                            movedRight = true;
                            movedLeft = false;
                            // Example: on a display 1080 pixels wide, a 400-pixel drag gives about
                            // 0.37, above 0.3, so onSwiped(RIGHT) fires. swipeTriggered then
                            // blocks repeats until the next up, cancel or down.
                            swipeRatio = distanceX / displayMetrics.widthPixels;

                            if(swipeRatio > 0.3 && !swipeTriggered) {
                                listener.onSwiped(RIGHT);
                                swipeTriggered = true;
                            }
                        }else{
                            movedLeft = true;
                            movedRight = false;
                            swipeRatio = -distanceX / displayMetrics.widthPixels;
                            if(swipeRatio > 0.3 && !swipeTriggered) {
                                listener.onSwiped(LEFT);
                                swipeTriggered = true;
                            }
                        }
                    }
                }

                // Updated on every move, pinch or not, so the next 10-pixel test compares against
                // this event.
                lastX = event.getX();

                break;
            case MotionEvent.ACTION_UP:
                // A tap focuses only if no pinch happened, no focus is pending and no swipe fired.
                // The finger must also end within 50 pixels of where it went down.
                if (!pinching && !focusing && !swipeTriggered) {
                    if(getDistance(downX,downY,event.getX(),event.getY()) <= 50){
                        x = event.getX();
                        y = event.getY();
                        showFocusAt((int)x, (int)y);
                        autoFocusAt(x, y);
                    }
                }
                // pinching is reset here and on cancel. Moves after one finger of a pinch lifts skip
                // zoom because there is only one pointer.
                pinching = false;
                swipeTriggered = false;
                lastX = event.getX();
                Logger5.error("CameraOverlayBinding","mMoveSpeed = " + moveSpeed + " ,mLastX =" + lastX);

                break;
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                swipeTriggered = false;
                break;
        }
        return true;
    }

    private float getPointerDistance(MotionEvent event) {
        // Callers use this only with at least two pointers, either right after a pointer-down or
        // after checking the count on a move.
        float x =  event.getX(0) - event.getX(1);
        float y =  event.getY(0) - event.getY(1);
        return  (float)Math.sqrt(x * x + y * y);
    }

    private float getDistance(float downX,float downY,float currentX,float currentY){
        float distanceX = currentX - downX;
        float distanceY = currentY - downY;

        float s = (float)Math.sqrt(distanceX * distanceX + distanceY * distanceY);

        Logger5.error("CameraOverlayBinding","distance = "+s);

        return s;
    }

    @Override
    public void onAutoFocusChanged(boolean success, CameraController cameraClient) {
        // The success flag is ignored. Hiding the indicator and resetting focusing are posted to
        // the view's queue, so both run on the UI thread.
        focusView.post(new Runnable() {
            @Override
            public void run() {
                focusView.setVisibility(View.INVISIBLE);
                focusing = false;
            }
        });
    }

    /**
     * LEFT and RIGHT are the direction values passed to onSwiped.
     */
    public interface SwipeListener {
        void onSwiped(int direction);
        void onRawTouch(MotionEvent event);
    }

}
