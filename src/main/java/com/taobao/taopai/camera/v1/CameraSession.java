/*
 * Methods above the "any thread" mark run on the camera's worker thread, and the public ones below
 * only post work there through CameraDevice2. start must run first, because it captures the worker
 * looper that requeue posts to. The previewing flag links the parts: startPreview sets it,
 * stopPreview clears it, and both buffer requeueing and the restart after a picture check it. Once
 * stop runs, stopped stays set and later config and capture requests are ignored.
 */
package com.taobao.taopai.camera.v1;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.FrameInfo;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;
import com.taobao.tixel.api.media.MediaDispatcher;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.support.Logger6;

/**
 * One run of an opened camera's preview into a display, made and stopped by CameraDevice2 on its
 * worker thread. The repeating request configures the camera and (re)starts the preview with a few
 * frame buffers; each frame goes to the receivers and its buffer back to the camera once they have
 * all released it. A capture request takes a picture, which goes to the dispatcher. Callbacks run
 * on the callback handler.
 */
public class CameraSession
{
    public interface SessionCallback
    {
        void onConfigured(CameraSession session);

        void onActive(CameraSession session);
    }

    /**
     * This many buffers circulate; while receivers hold all of them, the camera has none to fill.
     */
    private static final int PREVIEW_BUFFER_COUNT = 3;

    private final CameraDevice2 device;

    private final SurfaceHolder previewDisplay;

    private final MediaDispatcher mediaDispatcher;

    private final SessionCallback callback;

    private final Handler callbackHandler;

    /**
     * May be null, in which case frames reach no receiver and are released at once.
     */
    private List<PreviewFrameReceiver> frameReceivers;

    private Handler workerHandler;

    private boolean previewing;

    /**
     * Set by stop and never cleared, so requests already queued behind it do nothing.
     */
    private boolean stopped;

    private final FrameInfo previewInfo = new FrameInfo();

    private Camera.AutoFocusCallback focusCallback;

    CameraSession(CameraDevice2 device, SurfaceHolder previewDisplay, List<PreviewFrameReceiver> frameReceivers,
        MediaDispatcher mediaDispatcher, SessionCallback callback, Handler callbackHandler)
    {
        this.device = device;
        this.previewDisplay = previewDisplay;
        this.frameReceivers = frameReceivers;
        this.mediaDispatcher = mediaDispatcher;
        this.callback = callback;
        this.callbackHandler = callbackHandler;
    }

    // worker thread

    void start()
    {
        // requeue posts to this handler, so no frame buffer can be returned before start has run.
        workerHandler = new Handler(Looper.myLooper());
        try {
            device.setPreviewDisplay(previewDisplay);
        } catch (Exception e) {
            Logger6.e(TAG, "failed to set preview display", e);
            // Without a display the session never reports onConfigured.
            return;
        }
        callbackHandler.post(() -> callback.onConfigured(this));
    }

    void stop()
    {
        stopped = true;
        stopPreview();
    }

    void setFrameReceivers(List<PreviewFrameReceiver> frameReceivers)
    {
        this.frameReceivers = frameReceivers;
    }

    /**
     * The repeating request: a new preview size, or a preview not yet running, restarts it.
     */
    void applyConfig(CameraConfig config)
    {
        if (stopped) {
            return;
        }
        try {
            // A restart stops the preview before the parameters change and starts it after, so the
            // new buffers are sized for the new preview size.
            final boolean restart = !previewing || device.needsPreviewRestart(config);
            if (restart) {
                stopPreview();
            }
            final int flags = device.applyConfig(config, restart);
            if (restart) {
                startPreview(config);
            }
            device.handleFlags(flags);
            device.postSessionReady();
        } catch (Exception e) {
            // Failures are only logged; postSessionReady is then not reached.
            Logger6.e(TAG, "failed to apply config", e);
        }
    }

    /**
     * The capture request: the picture is taken with this config.
     */
    void setConfig(CameraConfig config)
    {
        if (stopped) {
            return;
        }
        try {
            device.applyConfig(config, false);
            device.takePicture();
        } catch (Exception e) {
            Logger6.e(TAG, "failed to take picture", e);
        }
    }

    void onReady()
    {
        callbackHandler.post(() -> callback.onActive(this));
    }

    void focusArea(Camera.Area area)
    {
        device.setFocusAreas(area);
        device.setMeteringAreas(area);
        try {
            device.autoFocus();
        } catch (Exception e) {
            Logger6.e(TAG, "auto focus failed", e);
            // A failed focus is still reported, so the caller's callback gets an answer.
            onAutoFocus(false);
        }
    }

    void onAutoFocus(boolean success)
    {
        // Read once into a local, since autoFocus may replace the field from another thread.
        final Camera.AutoFocusCallback cb = focusCallback;
        if (null != cb) {
            callbackHandler.post(() -> cb.onAutoFocus(success, null));
        }
    }

    void onPreviewFrame(@PassRef TimedFrameRef<ByteBuffer> frame)
    {
        // Microseconds from the monotonic clock.
        frame.setTimestamp(System.nanoTime() / 1000);
        frame.setFromInfo(previewInfo);
        final List<PreviewFrameReceiver> receivers = frameReceivers;
        if (null != receivers) {
            for (PreviewFrameReceiver receiver : receivers) {
                // One reference per receiver; the reference handed in is dropped below, so the
                // buffer stays out of the camera until every receiver has released its own.
                frame.retain();
                receiver.onPreviewFrame(frame);
            }
        }
        frame.release();
    }

    /**
     * The platform stops the preview for a picture; it is started again.
     */
    void onPictureTaken(byte[] data, Camera camera)
    {
        if (null != mediaDispatcher) {
            // The picture bytes are wrapped, not copied, and the release callback does nothing.
            mediaDispatcher.dispatch(new TimedFrameRef<ByteBuffer>(ByteBuffer.wrap(data), (ref, count) -> {}), null);
        }
        if (previewing) {
            try {
                device.startPreview();
            } catch (Exception e) {
                Logger6.e(TAG, "failed to restart preview", e);
            }
        }
    }

    private void startPreview(CameraConfig config) throws Exception
    {
        previewInfo.width = config.previewSize[0];
        previewInfo.height = config.previewSize[1];
        previewInfo.rotation = config.rotation;
        previewInfo.format = config.previewFormat;

        int bitsPerPixel = ImageFormat.getBitsPerPixel(config.previewFormat);
        // getBitsPerPixel gives -1 for a format it doesn't know; 12 bits, as for NV21, is assumed
        // then.
        if (bitsPerPixel <= 0) {
            bitsPerPixel = 12;
        }
        // Example: 1280x720 at 12 bits per pixel is 1280*720*12/8 = 1,382,400 bytes per buffer.
        final int size = config.previewSize[0] * config.previewSize[1] * bitsPerPixel / 8;
        // Set before the buffers go in, so requeue accepts them when they come back.
        previewing = true;
        for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
            device.addPreviewBuffer(new TimedFrameRef<>(ByteBuffer.allocate(size), this::requeue));
        }
        device.startPreview();
    }

    private void stopPreview()
    {
        // A second stop, or a stop before any start, does nothing.
        if (!previewing) {
            return;
        }
        // Cleared first, so requeue tasks still pending drop their buffers instead of handing them
        // to a stopped camera.
        previewing = false;
        try {
            device.stopPreview();
        } catch (Exception e) {
            Logger6.e(TAG, "failed to stop preview", e);
        }
        // Runs even when stopping the preview failed.
        device.releasePreviewBuffers();
    }

    /**
     * A released frame's buffer goes back to the camera while the preview runs.
     */
    private void requeue(com.taobao.taopai.ref.PooledRef<ByteBuffer> ref, int refCount)
    {
        workerHandler.post(() -> {
            if (!previewing) {
                return;
            }
            // The buffer goes back to the camera with a reference of its own.
            ref.retain();
            // The cast holds because every buffer added in startPreview is a TimedFrameRef.
            device.addPreviewBuffer((TimedFrameRef<ByteBuffer>) ref);
        });
    }

    // any thread

    public void setRepeatingRequest(CameraConfig config)
    {
        // Runs applyConfig on the worker thread.
        device.postApplyConfig(this, config);
    }

    public void capture(CameraConfig config)
    {
        device.postSetConfig(this, config);
    }

    public void autoFocus(Camera.Area area, Camera.AutoFocusCallback callback)
    {
        // Stored before the post, so onAutoFocus finds it when focus ends.
        this.focusCallback = callback;
        device.postFocusArea(this, area);
    }

    public void close()
    {
        device.postClearSession(this);
    }

    private static final String TAG = "CameraSession";
}
