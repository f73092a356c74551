/*
 * Shows a still bitmap as the stage's source. Bitmaps set from any thread are posted to the GL
 * context. There their crop and EXIF-style orientation become a surface size and a Matrix, and the
 * bitmap is drawn through a Canvas into the SurfaceTexture of a SurfaceTextureImageHost attached
 * to the host. With a Recorder timeline, each draw also records a TimedFrameRef whose timestamp is
 * the frame index, and the attached PendingFrame keeps the latest recorded timestamp. Only the
 * recorder callback carrying that timestamp is committed and releases the stage. accept, the image
 * host's consumer callback, releases the stage once the host is ready, or else requests another
 * redraw that carries the rotation.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.stage.content.FrameContent;

import app.support.Logger6;
import app.support.OrientationUtil;
import app.support.Recorder;

public final class BitmapElement extends Stage2 implements Consumer2
{
    private final StageHost2 host;
    private final Recorder timeline;
    /**
     * Holds the timestamp of the latest recorded frame, so stale recorder callbacks can be
     * recognised and dropped.
     */
    private final PendingFrame pendingFrame;

    /**
     * Non-null only between onStart and onStop. drawToSurface checks for null, but onUpdate and
     * accept dereference it directly, so those two are valid only while started.
     */
    private SurfaceTextureImageHost renderer;

    /**
     * Kept after drawing so that onStart can redraw the last bitmap.
     */
    private Bitmap bitmap;
    private int orientation = 0;
    /**
     * An empty rect means no crop. Crop coordinates apply after orientation, because computeMatrix
     * translates by them last.
     */
    private final Rect cropRect = new Rect();
    private final Matrix matrix = new Matrix();
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Written directly on the caller's thread, not through the GL context, and sent to the host as
     * the view state value.
     */
    private float rotation = 0;
    /**
     * Incremented on every applied bitmap and used as the recorded frame timestamp, so each bitmap
     * gets a distinct timestamp.
     */
    private long frameIndex = 0;

    public BitmapElement(@NonNull StageHost2 host, @Nullable Recorder timeline) {
        this.host = host;
        this.timeline = timeline;
        this.pendingFrame = new PendingFrame();
    }

    /**
     * Creates the image host, attaches the pipeline only when there is a timeline, then draws at
     * once so that a bitmap set before start becomes visible.
     */
    @Override
    protected void onStart() {
        GLContext glContext = host.getGlContext();
        renderer = new SurfaceTextureImageHost(glContext, this);
        host.attachSource(renderer);
        if (null != timeline) {
            host.attachPipeline(pendingFrame);
        }
        drawToSurface();
    }

    @Override
    protected void onStop() {
        host.attachSource(null);
        if (null != timeline) {
            host.attachPipeline(null);
        }
        renderer.release();
        renderer = null;
    }

    @Override
    protected void onUpdate() {
        // Advances the image host's state and pushes a new view state only when the host reports
        // that it needs a refresh.
        if (renderer.needsRefresh()) {
            renderer.advanceState();
            requestRedraw();
        }
    }

    @Override
    protected void release() {
        if (null != timeline) {
            timeline.start();
        }
    }

    public void setBitmap(Bitmap bitmap, @Nullable Rect cropRect) {
        // Orientation 1 is the unchanged EXIF case, so this draws the bitmap upright.
        setBitmapWithOrientation(bitmap, 1, cropRect);
    }

    public void setBitmapWithOrientation(Bitmap bitmap, int orientation, @Nullable Rect cropRect) {
        setBitmapWithRotation(bitmap, orientation, cropRect, 0);
    }

    public void setBitmapWithRotation(Bitmap bitmap, int orientation, @Nullable Rect cropRect, float rotation) {
        this.rotation = rotation;
        // The crop is copied into ints before posting, so later changes to the caller's Rect
        // cannot affect the queued update. A null crop becomes an empty rect, which means no crop.
        int l = cropRect != null ? cropRect.left : 0;
        int t = cropRect != null ? cropRect.top : 0;
        int r = cropRect != null ? cropRect.right : 0;
        int b = cropRect != null ? cropRect.bottom : 0;
        GLContext glContext = host.getGlContext();
        glContext.post(() -> applyBitmap(bitmap, orientation, l, t, r, b));
    }

    private void applyBitmap(Bitmap bitmap, int orientation, int l, int t, int r, int b) {
        updateBitmap(bitmap, orientation, l, t, r, b);
    }

    private void updateBitmap(
        Bitmap bitmap,
        int orientation,
        int l,
        int t,
        int r,
        int b
    ) {
        ++frameIndex;
        this.bitmap = bitmap;
        this.orientation = orientation;
        cropRect.set(l, t, r, b);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // A non-empty crop decides the surface size on its own. Otherwise, when isTransposed is
        // true for the orientation, width and height swap, so a 4000x3000 bitmap gets a 3000x4000
        // surface. A crop of 0,0,1000,500 gives 1000x500 whatever the orientation.
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            this.surfaceWidth = cropRect.width();
            this.surfaceHeight = cropRect.height();
        } else if (OrientationUtil.isTransposed(orientation)) {
            this.surfaceWidth = bitmapHeight;
            this.surfaceHeight = bitmapWidth;
        } else {
            this.surfaceWidth = bitmapWidth;
            this.surfaceHeight = bitmapHeight;
        }

        computeMatrix(this.matrix, orientation, cropRect, bitmapWidth, bitmapHeight);

        drawToSurface();
    }

    /**
     * Does nothing while stopped or when there is no usable bitmap; a recycled bitmap cannot be
     * drawn.
     */
    private void drawToSurface() {
        if (null == renderer) {
            return;
        }

        Bitmap bitmap = this.bitmap;
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        renderer.advanceState();

        // Drops the previous frame's content. The timestamp is replaced only when a timeline
        // records a new frame.
        pendingFrame.clear();

        if (null != timeline) {
            // The release callback notifyFrame is empty. The frame index serves as the content
            // timestamp.
            TimedFrameRef<Bitmap> content = new TimedFrameRef<>(this.bitmap, BitmapElement::notifyFrame);
            content.setTimestamp(this.frameIndex);
            content.setWidth(this.bitmap.getWidth());
            // The timestamp returned by recordWith becomes the one commitFrame accepts.
            // dispatchFrame later receives a timestamp that is compared against it.
            long timestamp = timeline.recordWith(content, this::dispatchFrame);
            pendingFrame.setTimestamp(timestamp);
        }

        SurfaceTexture surfaceTexture = renderer.getSurfaceTexture();
        // The buffer size must be set before the Surface locks a canvas, so that the canvas is
        // surfaceWidth by surfaceHeight.
        surfaceTexture.setDefaultBufferSize(surfaceWidth, surfaceHeight);
        Surface surface = new Surface(surfaceTexture);
        try {
            // A null dirty rect locks the whole surface. The unlock in finally posts the buffer
            // even if drawBitmap throws.
            final Canvas canvas = surface.lockCanvas(null);
            try {
                canvas.drawBitmap(this.bitmap, matrix, null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            Logger6.error("BitmapExtension", "", e);
        }
        // The Surface wrapper is released after each draw. The SurfaceTexture belongs to the image
        // host and stays alive.
        surface.release();
    }

    /**
     * Hops onto the GL context, where updateBitmap also runs, before touching pendingFrame.
     */
    private void dispatchFrame(FrameContent content, long timestamp) {
        host.getGlContext().post(() -> deliverFrame(content, timestamp));
    }

    private void deliverFrame(FrameContent content, long timestamp) {
        commitFrame(content, timestamp);
    }

    private void commitFrame(FrameContent content, long timestamp) {
        // Suppose bitmap A recorded timestamp 5, and bitmap B then recorded 6 before A's callback
        // arrived. A's callback carries 5, which does not equal 6, so it is dropped.
        if (timestamp != pendingFrame.getTimestamp()) {
            return;
        }
        pendingFrame.set(content, timestamp);
        host.releaseStage();
    }

    private static void notifyFrame(PooledRef ref, int width)
    {
    }
    
    @Override
    public void accept(Object value) {
        // Ignores callbacks until the image host holds a frame. After that, either the stage is
        // released or another redraw is requested until the host is ready.
        if (!renderer.hasFrame()) {
            return;
        }
        if (host.isReady()) {
            host.releaseStage();
            return;
        }
        requestRedraw();
    }

    private void requestRedraw() {
        // Each request sends a new TimedValue carrying the current rotation.
        TimedValue viewState = new TimedValue();
        viewState.value = rotation;
        host.setViewState(viewState);
    }

    /**
     * Builds the bitmap-to-surface mapping. The transposed cases move the centre to the origin,
     * rotate, then translate by (hh, hw) so the result starts at 0,0. For case 6 with a 400x300
     * bitmap (hw 200, hh 150), corner 0,0 goes to -200,-150, rotates to 150,-200 and ends at
     * 300,0. Corner 400,300 ends at 0,400, filling a 300x400 surface.
     */
    private static void computeMatrix(final Matrix matrix, int orientation, final Rect cropRect, int bitmapWidth, int bitmapHeight)
    {
        final float hw = bitmapWidth / 2.0f;
        final float hh = bitmapHeight / 2.0f;

        matrix.reset();

        // orientation codes follow the EXIF convention, 1 being the unchanged image
        switch (orientation) {
            case 2:
                // Mirrors horizontally about the vertical line x = hw.
                matrix.postScale(-1.0f, 1.0f, hw, 0.0f);
                break;
            case 3:
                matrix.postRotate(180.0f, hw, hh);
                break;
            case 4:
                matrix.postScale(1.0f, -1.0f, 0.0f, hh);
                break;
            case 5:
                matrix.postTranslate(-hw, -hh);
                matrix.postRotate(270.0f);
                matrix.postScale(1.0f, -1.0f);
                matrix.postTranslate(hh, hw);
                break;
            case 6:
                matrix.postTranslate(-hw, -hh);
                matrix.postRotate(90.0f);
                matrix.postTranslate(hh, hw);
                break;
            case 7:
                matrix.postTranslate(-hw, -hh);
                matrix.postRotate(90.0f);
                matrix.postScale(1.0f, -1.0f);
                matrix.postTranslate(hh, hw);
                break;
            case 8:
                matrix.postTranslate(-hw, -hh);
                matrix.postRotate(270.0f);
                matrix.postTranslate(hh, hw);
                break;
            default:
                break;
        }

        // The crop is applied after orientation, so its coordinates refer to the oriented image.
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            matrix.postTranslate(-cropRect.left, -cropRect.top);
        }
    }
}
