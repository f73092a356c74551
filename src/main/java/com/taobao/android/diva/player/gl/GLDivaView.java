/*
 * Shows a sequence of extracted frames in a GL view and switches the displayed frame in response
 * to device motion. setDataSource submits an ExtractorTask for a raw file. While it runs,
 * ExtractListenerImpl shows the first delivered bitmap and reports progress, and on finish
 * setDataSourceDir loads the output directory into a FrameSource. A GyroFrameTweener, given this
 * view as its FrameRenderer, is registered with MotionSensorProducer and calls back draw, which
 * pushes the bitmap to the renderer and notifies the DrawListener when the index changes. Listener
 * callbacks mostly go through the handler created at construction.
 */
package com.taobao.android.diva.player.gl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.taobao.android.diva.R;
import com.taobao.android.diva.player.extractor.ExtractListener;
import com.taobao.android.diva.player.extractor.ExtractorTask;
import com.taobao.android.diva.player.extractor.ExtractorTaskManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.ExtractCache;
import app.support.FrameSource;
import app.support.GestureTouchListener;
import app.support.GyroController;
import app.support.GyroFrameTweener;
import app.support.MotionSensorProducer;

public class GLDivaView extends GLImageView implements GyroController, GyroFrameTweener.FrameRenderer {
    private GestureTouchListener mGestureEventConsumer;
    private GyroFrameTweener mMotionMsgConsumer;
    private Handler mUIHandler;
    private FrameSource mBitmapDataSource;
    private File mDivaRootDir;
    /**
     * Copied into the tweener's frame range only when the tweener is first created in
     * setDataSourceDir, so setting it after the first load does not reach the existing tweener.
     */
    private int mFrameIndexOffset;
    /**
     * Passed to the tweener as its axis, both when it is created and on every setMotionType call.
     */
    private int mMotionType;
    private GLDivaView.LoadListener mLoadListener;
    private ExtractorTask mExtractTask;
    private double mRotateRangeRadian;
    private volatile GLDivaView.DrawListener mDrawListener;
    /**
     * Raw file whose extraction is in flight; it is cleared when its task finishes or on destroy,
     * and a repeated setDataSource for the same file is ignored while it is set.
     */
    private volatile File mPendingRawFile;
    private boolean mDetectMoveGesture;
    /**
     * Index of the last frame passed to draw; it starts from the firstFrameIndex attribute and is
     * rescaled in setDataSourceDir when the frame count changes.
     */
    private int mLastDrawFrameIdx;
    private boolean mCanceled;
    private Context mContext;
    private boolean mScaleDrawFrameIdxWhenRefresh;
    /**
     * True once draw has run; destroy, detach and frame count rescaling reset it, so the next
     * extraction progress callback shows its bitmap again.
     */
    private AtomicBoolean hasFrameDrew;

    /**
     * Each constructor sets the same defaults before init, which reads XML attributes only when
     * attrs is non-null.
     */
    public GLDivaView(Context context) {
        super(context);
        this.mRotateRangeRadian = ExtractCache.DEFAULT_ROTATE_RANGE_RADIAN;
        this.mScaleDrawFrameIdxWhenRefresh = true;
        this.hasFrameDrew = new AtomicBoolean(false);
        this.init(context, null, 0);
    }

    public GLDivaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mRotateRangeRadian = ExtractCache.DEFAULT_ROTATE_RANGE_RADIAN;
        this.mScaleDrawFrameIdxWhenRefresh = true;
        this.hasFrameDrew = new AtomicBoolean(false);
        this.init(context, attrs, 0);
    }

    public GLDivaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRotateRangeRadian = ExtractCache.DEFAULT_ROTATE_RANGE_RADIAN;
        this.mScaleDrawFrameIdxWhenRefresh = true;
        this.hasFrameDrew = new AtomicBoolean(false);
        this.init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        if (this.mUIHandler == null) {
            // Handler() binds to the looper of the constructing thread, so the listener callbacks
            // posted through it run on that thread.
            this.mUIHandler = new Handler();
        }

        int bgColor;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GLDivaView);

            try {
                this.mLastDrawFrameIdx = a.getColor(R.styleable.GLDivaView_firstFrameIndex, 0);
                this.mDetectMoveGesture = a.getBoolean(R.styleable.GLDivaView_glEnableMoveGesture, false);
                // The default -1 is opaque white as an ARGB int, so each component maps to 255 /
                // 255 = 1.0 below.
                bgColor = a.getColor(R.styleable.GLDivaView_glClearColor, -1);
                // GL clear color components are in the 0..1 range
                this.setClearColor(new float[]{Color.red(bgColor) / 255.0F, Color.green(bgColor) / 255.0F, Color.blue(bgColor) / 255.0F, Color.alpha(bgColor) / 255.0F});
            } finally {
                a.recycle();
            }
        }

    }

    public void setDataSource(File rawFile) {
        this.setDataSource(rawFile, null);
    }

    /**
     * Starts an asynchronous extraction of rawFile into outputDir, or into the shared extract
     * directory when outputDir is null; a null or unreadable file logs and calls onLoadError
     * directly on the calling thread.
     */
    public void setDataSource(File rawFile, File outputDir) {
        if (rawFile != null && rawFile.canRead()) {
            if (outputDir == null) {
                outputDir = ExtractCache.getExtractDir(this.mContext);
            }
            this.mDivaRootDir = outputDir;

            // A repeat call for the file already being extracted returns here after updating the
            // root dir, keeping the running task; File.compareTo compares path names, so another
            // path to the same file starts a new task.
            if (this.mPendingRawFile != null && this.mPendingRawFile.compareTo(rawFile) == 0) {
                return;
            }

            // Replacing mExtractTask as well as cancelling the old task makes the old listener's
            // onFinish ignore it.
            if (this.mExtractTask != null) {
                ExtractorTaskManager.getInstance().cancelTask(this.mExtractTask);
            }
            this.mPendingRawFile = rawFile;
            this.mExtractTask = new ExtractorTask(this.mDivaRootDir, this.mPendingRawFile);
            this.mExtractTask.addListener(new ExtractListenerImpl(this, this.mExtractTask));
            ExtractorTaskManager.getInstance().submitTask(this.mExtractTask);
        } else {
            Log.e("DIVA_PLAYER", "rawFile " + rawFile + " is null or can not be read.");
            if (this.mLoadListener != null) {
                this.mLoadListener.onLoadError();
            }
        }

    }

    /**
     * Loads frames from frameDir into a reused FrameSource, rescales the drawn index, applies the
     * move gesture setting and registers the tweener for motion events; both success and error are
     * reported via the handler.
     */
    public void setDataSourceDir(File frameDir) {
        if (frameDir != null && frameDir.isDirectory() && frameDir.canRead()) {
            int oldFrameCount = this.mBitmapDataSource == null ? 0 : this.mBitmapDataSource.getFrameCount();
            if (this.mBitmapDataSource == null) {
                this.mBitmapDataSource = new FrameSource();
            }

            this.mBitmapDataSource.load(frameDir);
            // keep the drawn position proportional when the frame count changes
            if (this.mScaleDrawFrameIdxWhenRefresh && oldFrameCount > 0) {
                // The oldFrameCount > 0 check keeps this division defined; for example 30 old and
                // 60 new frames give ratio 2.0, so last index 10 becomes floor(20.0) = 20, while a
                // reload with no frames gives ratio 0 and index 0.
                float ratio = this.mBitmapDataSource.getFrameCount() * 1.0F / oldFrameCount;
                this.mLastDrawFrameIdx = ratio > 0.0F ? (int) Math.floor(this.getLastDrewFrameIdx() * 1.0D * ratio) : 0;
                // Clearing the flag lets the next extraction progress callback draw its bitmap
                // again.
                this.hasFrameDrew.set(false);
            }

            if (this.mDetectMoveGesture) {
                this.startMoveDetect();
            } else {
                this.stopMoveDetect();
            }

            // The tweener is created once; later reloads only swap its frame source, while axis
            // and sensitivity are kept current by their setters.
            if (this.mMotionMsgConsumer == null) {
                this.mMotionMsgConsumer = new GyroFrameTweener(this);
                this.mMotionMsgConsumer.setFrameRange(this.mFrameIndexOffset);
                this.mMotionMsgConsumer.setAxis(this.mMotionType);
                this.mMotionMsgConsumer.setSensitivity(this.mRotateRangeRadian);
            }

            this.mMotionMsgConsumer.setFrameSource(this.mBitmapDataSource);
            // The tweener is also registered on attach and by startGyroDetect.
            MotionSensorProducer.getInstance(this.getContext()).addMotionListener(this.mMotionMsgConsumer);
            this.mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (GLDivaView.this.mLoadListener != null) {
                        GLDivaView.this.mLoadListener.onLoadSuccess();
                    }

                }
            });
        } else {
            Log.e("DIVA_PLAYER", "MpegFile is null or can not be read.");
            this.mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (GLDivaView.this.mLoadListener != null) {
                        GLDivaView.this.mLoadListener.onLoadError();
                    }

                }
            });
        }

    }

    @Override
    public void startGyroDetect() {
        // Reattaches the tweener built by setDataSourceDir to motion events.
        MotionSensorProducer.getInstance(this.getContext()).addMotionListener(this.mMotionMsgConsumer);
    }

    @Override
    public void stopGyroDetect() {
        MotionSensorProducer.getInstance(this.getContext()).removeMotionListener(this.mMotionMsgConsumer);
    }

    /**
     * The gesture listener is created lazily and shared with pinch detection; swipe and zoom are
     * toggled independently on it.
     */
    public void startMoveDetect() {
        if (this.mGestureEventConsumer == null) {
            this.mGestureEventConsumer = new GestureTouchListener(this);
        }

        this.mGestureEventConsumer.enableSwipe();
    }

    /**
     * Only disables swipe on an existing listener and never creates one.
     */
    public void stopMoveDetect() {
        if (this.mGestureEventConsumer != null) {
            this.mGestureEventConsumer.disableSwipe();
        }
    }

    public void startPinchDetect() {
        if (this.mGestureEventConsumer == null) {
            this.mGestureEventConsumer = new GestureTouchListener(this);
        }

        this.mGestureEventConsumer.enableZoom();
    }

    public void stopPinchDetect() {
        if (this.mGestureEventConsumer != null) {
            this.mGestureEventConsumer.disableZoom();
        }
    }

    @Override
    public void draw(Bitmap bitmap, final int frameIdx) {
        this.setTargetImageBitmap(bitmap);
        this.requestRender();
        this.hasFrameDrew.set(true);
        if (this.mLastDrawFrameIdx != frameIdx) {
            // The posted runnable reports the frameIdx captured for this draw call.
            this.mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (GLDivaView.this.mDrawListener != null) {
                        GLDivaView.this.mDrawListener.onDrawFrameChanged(frameIdx);
                    }

                }
            });
            this.mLastDrawFrameIdx = frameIdx;
        }
    }

    @Override
    public boolean hasFrameDrew() {
        return this.hasFrameDrew.get();
    }

    @Override
    public int getLastDrewFrameIdx() {
        return this.mLastDrawFrameIdx;
    }

    /**
     * Drops queued callbacks, detaches from motion events and cancels any extraction; clearing
     * mPendingRawFile means a later setDataSource with the same file extracts again.
     */
    public void destroy() {
        if (this.mUIHandler != null) {
            this.mUIHandler.removeCallbacksAndMessages(null);
        }

        if (this.mMotionMsgConsumer != null) {
            MotionSensorProducer.getInstance(this.getContext()).removeMotionListener(this.mMotionMsgConsumer);
        }

        if (this.mExtractTask != null) {
            ExtractorTaskManager.getInstance().cancelTask(this.mExtractTask);
            this.mExtractTask = null;
            this.mPendingRawFile = null;
        }

        this.hasFrameDrew.set(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mMotionMsgConsumer != null) {
            MotionSensorProducer.getInstance(this.getContext()).addMotionListener(this.mMotionMsgConsumer);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Motion events stop while detached, and the drawn flag is cleared.
        super.onDetachedFromWindow();
        if (this.mMotionMsgConsumer != null) {
            MotionSensorProducer.getInstance(this.getContext()).removeMotionListener(this.mMotionMsgConsumer);
        }

        this.hasFrameDrew.set(false);
    }

    public void setFrameIndexOffset(int frameIndexOffset) {
        this.mFrameIndexOffset = frameIndexOffset;
    }

    public void setMotionType(int motionType) {
        this.mMotionType = motionType;
        if (this.mMotionMsgConsumer != null) {
            this.mMotionMsgConsumer.setAxis(this.mMotionType);
        }

    }

    public void setLoadListener(GLDivaView.LoadListener loadListener) {
        this.mLoadListener = loadListener;
    }

    public double getRotateRangeRadian() {
        return this.mRotateRangeRadian;
    }

    public void setRotateRangeRadian(double rotateRangeRadian) {
        // Values at or below zero or above the default fall back to the default; for example 0 or
        // twice the default both become the default, while half the default is kept.
        this.mRotateRangeRadian = rotateRangeRadian <= 0.0D || rotateRangeRadian > ExtractCache.DEFAULT_ROTATE_RANGE_RADIAN ? ExtractCache.DEFAULT_ROTATE_RANGE_RADIAN : rotateRangeRadian;
        if (this.mMotionMsgConsumer != null) {
            this.mMotionMsgConsumer.setSensitivity(this.mRotateRangeRadian);
        }

    }

    public void setDrawListener(GLDivaView.DrawListener listener) {
        this.mDrawListener = listener;
    }

    public void setCanceled(boolean isCancel) {
        this.mCanceled = isCancel;
    }

    public FrameSource getDataSource() {
        return this.mBitmapDataSource;
    }

    /**
     * Holds the view weakly so a running extraction does not keep it alive; callbacks arriving
     * after the view is gone are dropped.
     */
    private static class ExtractListenerImpl implements ExtractListener {
        private WeakReference<GLDivaView> mGLDivaViewWeakRef;
        private ExtractorTask mTask;

        ExtractListenerImpl(GLDivaView associateGLDivaView, ExtractorTask task) {
            this.mGLDivaViewWeakRef = new WeakReference<>(associateGLDivaView);
            this.mTask = task;
        }

        @Override
        public void onExtract(Bitmap bitmap, final int progress) {
            if (this.mGLDivaViewWeakRef != null && this.mGLDivaViewWeakRef.get() != null) {
                final GLDivaView view = this.mGLDivaViewWeakRef.get();
                if (!view.hasFrameDrew()) {
                    view.draw(Bitmap.createBitmap(bitmap), 0);
                }

                view.mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.mLoadListener != null) {
                            view.mLoadListener.onLoadProgress(progress);
                        }

                    }
                });
            }
        }

        @Override
        public void onFinish(File outputDir) {
            if (this.mGLDivaViewWeakRef != null && this.mGLDivaViewWeakRef.get() != null) {
                GLDivaView view = this.mGLDivaViewWeakRef.get();
                // A task replaced by a newer setDataSource call, or one left by destroy, is
                // ignored, so it can neither load stale frames nor clear the newer pending file.
                if (view.mExtractTask != this.mTask) {
                    return;
                }
                view.mPendingRawFile = null;
                view.setDataSourceDir(outputDir);
            }
        }
    }

    /**
     * Called through the view's handler with the new index each time draw changes the frame.
     */
    public interface DrawListener {
        void onDrawFrameChanged(int frameIdx);
    }

    /**
     * Progress and success come through the handler; errors come through the handler from
     * setDataSourceDir but directly from setDataSource.
     */
    public interface LoadListener {
        void onLoadProgress(int progress);

        void onLoadSuccess();

        void onLoadError();
    }
}
