/*
 * Hosts an ordinary Android view off screen and shows it as a GPU view by drawing it into a
 * Surface backed by a GL texture. setContentView lays the view out at a fixed 1080x1920 and starts
 * a background thread that polls it. onAttachToRootView allocates the texture and builds the
 * SurfaceTexture and Surface on a posted work runnable. Each posted frame triggers invalidate
 * through the frame listener, and onRender then latches and draws the texture. mSurfaceLock is
 * shared by surface setup, the poll loop and onDetachFromRootView.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.RootView;

import java.util.concurrent.locks.ReentrantLock;

import tb.FrameRenderer;
import tb.GLTexture;
import tb.LogUtil;
import tb.TextureAllocator;

@TargetApi(Build.VERSION_CODES.M)
public class NativeContentView extends GPUView {
    /**
     * Private container that holds the hosted view; only this class can reach it.
     */
    private final FrameLayout mFrameLayou;
    private View mNativeView;
    private Handler mNativeViewHandler;

    private GLTexture mCanvasTexture = null;
    private Surface mCanvasSurface = null;
    private SurfaceTexture mCanvasSurfaceTexture = null;
    /**
     * Guards creation and release of the canvas texture, SurfaceTexture and Surface against the
     * poll loop drawing into mCanvasSurface at the same moment.
     */
    private final ReentrantLock mSurfaceLock = new ReentrantLock();

    private final float[] matrix = new float[16];
    /**
     * Fires when a drawn frame reaches mCanvasSurfaceTexture; invalidate schedules a render so
     * that onRender can latch the frame.
     */
    private final SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener = st -> {
        invalidate();
    };

    public NativeContentView(Context context) {
        mFrameLayou = new FrameLayout(context);
    }

    private void addOnPreDrawListener(final View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewTreeObserver vto = contentView.getViewTreeObserver();
            if (null != vto) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        LogUtil.verbose("onPreDraw", new String[]{"onPreDraw"});
                        if (contentView.isDirty()) {
                            invalidate();
                        }
                        return true;
                    }
                });
            }
        }
    }

    public void setContentView(View nativeView) {
        // Measure and layout use fixed 1080x1920 EXACTLY specs, the same size given to the
        // SurfaceTexture buffer in onAttachToRootView.
        int width = 1080;
        int height = 1920;
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        mFrameLayou.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nativeView.measure(widthSpec, heightSpec);
        nativeView.layout(0, 0, width, height);

        mNativeView = nativeView;
        mNativeView.setWillNotDraw(false);

        // If the surface already exists, the view is drawn once right away instead of waiting for
        // the poll loop to find it dirty; CLEAR mode wipes the buffer whatever color is passed.
        if (null != mCanvasSurfaceTexture) {
            postWorkRunnable(() -> {
                final Canvas canvas = mCanvasSurface.lockHardwareCanvas();
                canvas.drawColor(0xFF00FF00, PorterDuff.Mode.CLEAR);
                mNativeView.draw(canvas);
                mCanvasSurface.unlockCanvasAndPost(canvas);
            });
        }


        // Every call starts a new thread and quits the previous one. The 16 ms loop keeps
        // rescheduling itself until onDetachFromRootView removes the handler's callbacks and quits its thread.
        if (mNativeViewHandler != null) {
            mNativeViewHandler.getLooper().quitSafely();
        }
        HandlerThread thread = new HandlerThread("NativeViewUpdateThread");
        thread.start();
        mNativeViewHandler = new Handler(thread.getLooper());
        // Polls the native view every 16 ms and redraws it into the canvas surface when it is dirty.
        mNativeViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mNativeView != null) {
                    mSurfaceLock.lock();
                    try {
                        // Draws only when some leaf view is dirty and the Surface exists; after
                        // detach the Surface is null, so the loop skips drawing. Clearing to
                        // transparent first keeps the previous frame from showing through.
                        if (isDirty(mNativeView) && mCanvasSurface != null) {
                            LogUtil.verbose("NativeContentView", new String[]{"isDirty"});
                            final Canvas canvas = mCanvasSurface.lockHardwareCanvas();
                            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                            mNativeView.draw(canvas);
                            mCanvasSurface.unlockCanvasAndPost(canvas);
                        }
                    } finally {
                        mSurfaceLock.unlock();
                    }
                }

                mNativeViewHandler.postDelayed(this, 16);
            }

        }, 16);

    }

    /**
     * Walks the tree depth first and returns true at the first dirty leaf. A group's own flag is
     * never read, and an empty group returns false. For example, a FrameLayout holding one dirty
     * TextView returns true when that child is reached.
     */
    private boolean isDirty(View contentView) {
        if (contentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) contentView).getChildCount(); i++) {
                if (isDirty(((ViewGroup) contentView).getChildAt(i))) {
                    return true;
                }
            }
        } else {
            return contentView.isDirty();
        }

        return false;
    }

    @Override
    public void onRender(FrameRenderer frameRenderer, boolean isFrameDrop) {

        // Nothing is drawn until the work runnable from onAttachToRootView has created the
        // SurfaceTexture; the latched frame's matrix maps the texture onto the full v_size.
        if (mCanvasSurfaceTexture != null) {
            mCanvasSurfaceTexture.updateTexImage();
            mCanvasSurfaceTexture.getTransformMatrix(matrix);
            frameRenderer.drawTexture(mCanvasTexture, 0, 0, v_size.width.intValue(), v_size.height.intValue(), matrix);
        }
    }

    @Override
    public void onAttachToRootView(RootView rootView) {
        super.onAttachToRootView(rootView);

        // The SurfaceTexture and Surface are created only when allocation succeeds, and inside the
        // lock, so the poll loop never sees a half-built set.
        rootView.getRenderContext().allocTextures((texture, result) -> {
            if (TextureAllocator.Result.SUCCESS.matches(result)) {
                postWorkRunnable(() -> {
                    final ReentrantLock surfaceLock = this.mSurfaceLock;
                    surfaceLock.lock();
                    try {

                        mCanvasTexture = texture[0];
                        mCanvasSurfaceTexture = new SurfaceTexture(mCanvasTexture.getTextureId());
                        mCanvasSurfaceTexture.setDefaultBufferSize(1080, 1920);
                        mCanvasSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
                        mCanvasSurface = new Surface(mCanvasSurfaceTexture);

                    } finally {
                        surfaceLock.unlock();
                    }
                });
            }
        }, new GLTexture[]{new GLTexture()});

    }

    @Override
    public void onDetachFromRootView(RootView rootView) {
        super.onDetachFromRootView(rootView);
        final ReentrantLock surfaceLock = this.mSurfaceLock;
        surfaceLock.lock();
        // Holding the lock lets a poll pass already in progress finish its draw before the Surface
        // is released, and later passes find the Surface null.
        try {
            if (mCanvasTexture != null) {
                rootView.getRenderContext().releaseTextures(new GLTexture[]{mCanvasTexture});
                mCanvasTexture = null;
            }

            if (mCanvasSurfaceTexture != null) {
                mCanvasSurfaceTexture.release();
                mCanvasSurfaceTexture = null;
            }

            if (mCanvasSurface != null) {
                mCanvasSurface.release();
                mCanvasSurface = null;
            }

            if (mNativeViewHandler != null) {
                mNativeViewHandler.removeCallbacksAndMessages(null);
                mNativeViewHandler.getLooper().quitSafely();
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Forwards touches straight to the hosted view, so setContentView must have run first.
        return mNativeView.dispatchTouchEvent(event);
    }
}
