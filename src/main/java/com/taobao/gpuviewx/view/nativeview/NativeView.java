/*
 * A FrameLayout that draws itself and its children into a bound Surface instead of the canvas it
 * is given, so a SurfaceTexture consumer receives its pixels. Its pre-draw listener invalidates
 * when the layout or its first child is dirty, which leads to another draw. draw does nothing
 * until a Surface is bound.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {

    private static final String TAG = "NativeViewContainer";

    private Surface mGLTextureSurface;

    /**
     * True when the Surface was created here from a SurfaceTexture and must be released on
     * rebinding; false for a Surface passed to bindSurface.
     */
    private boolean mOwnsSurface;

    public NativeView(Context context) {
        super(context);
        init();
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        addOnPreDrawListener();
    }

    public void bindSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Releases only a Surface this class made; one passed to bindSurface is left to its
        // caller.
        if (mOwnsSurface && mGLTextureSurface != null) {
            mGLTextureSurface.release();
        }
        mGLTextureSurface = new Surface(surfaceTexture);
        mOwnsSurface = true;
    }

    public void bindSurface(Surface surface) {
        mGLTextureSurface = surface;
        mOwnsSurface = false;
    }

    public void addOnPreDrawListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewTreeObserver vto = getViewTreeObserver();
            if (null != vto) {
                vto.addOnPreDrawListener(() -> {
                    if (isDirty() || (getChildCount() > 0 && getChildAt(0).isDirty())) {
                        invalidate();
                    }
                    return true;
                });
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // With no Surface bound, nothing is drawn at all, not even into the supplied canvas.
        if (mGLTextureSurface == null) {
            return;

        }
        System.currentTimeMillis();
        final Canvas unityCanvas;
        // Locking a hardware canvas needs API 23, so older versions lock a software canvas.
        // Clearing to transparent first stops earlier frames from staying under the new content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            unityCanvas = mGLTextureSurface.lockHardwareCanvas();
        } else {
            unityCanvas = mGLTextureSurface.lockCanvas(null);
        }

        unityCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        super.draw(unityCanvas);

        mGLTextureSurface.unlockCanvasAndPost(unityCanvas);
    }

    public void setViewSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
