/*
 * Base GLSurfaceView that builds a scene renderer through createScene, turns touches into
 * TouchEvent objects and hands them to the scene through a shared two-slot queue. The constructor
 * sets the scene as renderer only after onInit has set the EGL options, then renders continuously.
 * Single taps, downs and flings come from a GestureDetector, while scrolls are built by hand once
 * a drag passes the touch slop. Pinch and pan gestures call scale and pan on the scene directly
 * and block scrolls until the last finger lifts. resume, pause and destroy pass the host's
 * lifecycle to the scene.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.utils.Logger;
import com.taobao.arhome.arsdk.utils.MultiTouchGestureDetector;
import com.taobao.arhome.arsdk.utils.TouchEvent;

import java.util.concurrent.ArrayBlockingQueue;

public abstract class RenderView<S extends BaseRenderer> extends GLSurfaceView
        implements BaseRenderer.FinishCallback {

    private static final String TAG = "RenderView";
    private static final int OPENGLES_VERSION = 2;

    /**
     * Capacity of the motion event queue.
     */
    private static final int MOTIONEVENT_QUEUE_CAPACITY = 2;

    /**
     * Holds two events at most, and offer drops new ones while both slots are taken; filled on the
     * UI thread by onGestureEvent and handed to the scene in the constructor.
     */
    protected ArrayBlockingQueue<TouchEvent> mQueuedSingleTaps = new ArrayBlockingQueue<>(
            MOTIONEVENT_QUEUE_CAPACITY);

    protected S mScene;
    private GestureDetector mGestureDetector;
    protected BaseRenderer.FinishCallback mCallback;
    private MultiTouchGestureDetector mMultiTouchGestureDetector;
    /**
     * Cleared by a scale or pan so ACTION_MOVE stops producing scrolls; set again when the last
     * pointer lifts.
     */
    private boolean mCanScroll = true;
    /**
     * mLastX and mLastY hold the last scroll point; values above zero in both mean a scroll is in
     * progress, while -1 or the initial 0 mean none.
     */
    protected float mLastX;
    protected float mLastY;
    /**
     * Down point, used as the start of the first scroll of a drag.
     */
    protected float mDownX;
    protected float mDownY;
    /**
     * Platform touch slop in pixels; a drag must go beyond it before the first scroll is queued.
     */
    protected int mTouchSlop;

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createScene runs inside this constructor, before subclass field initializers, so
        // implementations can rely only on the context argument.
        mScene = createScene(context);
        mScene.setFinishListener(this);
        mScene.setMotionEventQueue(mQueuedSingleTaps);
        onInit();
        // setRenderer must come after onInit, since GLSurfaceView needs the EGL version and config
        // chooser set before a renderer.
        setRenderer(mScene);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public RenderView(Context context) {
        this(context, null);
    }

    protected void onInit() {
        initGestureDetector();

        // Set up renderer.
        setPreserveEGLContextOnPause(true);
        setEGLContextClientVersion(OPENGLES_VERSION);
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    protected abstract S createScene(Context context);

    public void setCallback(BaseRenderer.FinishCallback callback) {
        // A null callback is ignored, so one set earlier cannot be cleared here.
        if (callback != null) {
            mCallback = callback;
        }
    }

    public void captureSnapshot(BaseRenderer.SceneListener listener) {
        if (mScene != null) {
            // Only hands the listener to the scene.
            mScene.setSceneListener(listener);
        }
    }

    /**
     * Resumes the renderer and updates the camera configuration. This should be called from
     * the Activity's Activity#onResume() method.
     */
    public void resume() {
        mScene.onResume();
        this.onResume();
    }

    /**
     * Pauses the renderer. This should be called from the Activity's Activity#onPause()
     * method.
     */
    public void pause() {
        mScene.onPause();
        this.onPause();
    }

    public void destroy() {
        // Only the scene is torn down here; the GL thread follows GLSurfaceView's own lifecycle.
        mScene.onDestroy();
    }

    private void initGestureDetector() {
        // If the user perform single tap or fling operation, location information needs to
        // be recorded.
        mGestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Confirmed only after the detector rules out a double tap, so the tap is
                        // queued a little after the finger lifts.
                        onGestureEvent(TouchEvent.createTap(new Vector2(e.getX(), e.getY())));
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double taps are consumed without queueing anything.
                        return true;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        onGestureEvent(TouchEvent.createDown(new Vector2(e.getX(), e.getY())));
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float mVelocityX,
                                           float velocityY) {

                        onGestureEvent(TouchEvent.createFling(new Vector2(e1.getX(), e1.getY()),
                                new Vector2(e2.getX(), e2.getY()), mVelocityX, velocityY));
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float mDistanceX,
                                            float distanceY) {
                        // Scrolls are not taken from here; onTouch builds them from ACTION_MOVE so
                        // they honor mCanScroll.
                        return true;
                    }
                });

        // Multi touch, like shrink and pan.
        mMultiTouchGestureDetector = new MultiTouchGestureDetector(getContext(),
                new MultiTouchGestureDetector.Listener() {
                    @Override
                    public void onScale(MultiTouchGestureDetector detector) {
                        // Scaling and panning stop scroll generation for the rest of the gesture,
                        // so the fingers' movement is not also queued as scroll events.
                        mScene.scale(detector.getScaleFactor());
                        mCanScroll = false;
                    }

                    @Override
                    public void onPan(MultiTouchGestureDetector detector) {
                        mScene.pan(-detector.getPanDelta());
                        mCanScroll = false;
                    }

                    @Override
                    public boolean onScaleBegin(MultiTouchGestureDetector detector) {
                        // For ARScene this is true only while a renderable is selected, so pinches
                        // start only then.
                        return mScene.isReady();
                    }
                });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the multi-touch detector first, before the switch can return
                // early.
                mMultiTouchGestureDetector.onTouchEvent(event);

                // Secondary-pointer actions match no case and reach only the gesture detector
                // below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While a scale or pan is active, moves are dropped and not passed to the
                        // GestureDetector either.
                        if (!mCanScroll) {
                            return true;
                        }
                        // Once a scroll has started, each move queues a scroll from the last point
                        // to the current one.
                        if (mLastX > 0 && mLastY > 0) {
                            onGestureEvent(TouchEvent.createScroll(
                                    new Vector2(mLastX, mLastY),
                                    new Vector2(event.getX(), event.getY()),
                                    0, 0));
                            mLastX = event.getX();
                            mLastY = event.getY();
                        } else {
                            float dX = event.getX() - mDownX;
                            float dY = event.getY() - mDownY;
                            // With a slop of 24 and a down at (100, 100), a move to (110, 120) is
                            // 22.4 away and ignored, while a move to (115, 125) is 29.2 away and
                            // queues a scroll from (100, 100) to (115, 125).
                            if (Math.sqrt(dX * dX + dY * dY) > mTouchSlop) {
                                onGestureEvent(TouchEvent.createScroll(
                                        new Vector2(mDownX, mDownY),
                                        new Vector2(event.getX(), event.getY()),
                                        0, 0));
                                mLastX = event.getX();
                                mLastY = event.getY();
                            }
                        }
                        mGestureDetector.onTouchEvent(event);
                        // Returns after feeding the detector here so the move is not passed to it
                        // a second time below.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Scrolling is turned back on only when a single pointer remains at the
                        // end of the gesture.
                        if (!mCanScroll && event.getPointerCount() == 1) {
                            mCanScroll = true;
                        }
                        // Resetting to -1 ends the scroll, so the next drag measures the slop from
                        // its own down point.
                        mLastX = -1;
                        mLastY = -1;
                        mDownX = -1;
                        mDownY = -1;
                        break;
                }

                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    private void onGestureEvent(TouchEvent event) {
        // offer never blocks; when both slots are taken the event is dropped and only logged.
        boolean ret = mQueuedSingleTaps.offer(event);
        if (ret) {
            Logger.debug(TAG, "Successfully joined the queue.");
        } else {
            Logger.debug(TAG, "Failed to join queue.");
        }
    }
}
