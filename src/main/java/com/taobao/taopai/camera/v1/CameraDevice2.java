/*
 * Wraps one opened legacy Camera and runs its work on a single worker HandlerThread. Public calls
 * post runnables or messages to workerHandler. Camera callbacks forward their data the same way,
 * and CameraCallbacks.handleMessage dispatches each message to a private method. A CameraSession
 * drives the preview. It calls back into the package-private methods here, and replaceSession
 * always stops the old session before it starts the next one. Preview frames arrive in buffers
 * that the session registers through addPreviewBuffer, and each returned byte array is matched
 * back to its owning frame ref by identity. Release and error notices reach the listener on
 * mainHandler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;
import com.taobao.tixel.api.media.MediaDispatcher;

import app.support.ArrayUtils;
import app.support.Logger6;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice2
{
    /**
     * onError5 receives the Camera error code as origin when a device exists. CameraManager2 calls
     * it with a null device and origin 0 when opening fails.
     */
    public interface CameraDeviceListener
    {

        void onOpened(CameraDevice2 device);

        void onReleased(CameraDevice2 device);

        void onError5(CameraDevice2 device, int origin, Exception e);
    }

    public int cameraId;

    private final Camera camera;

    private final CameraDeviceListener listener;

    private final Handler mainHandler;

    private final CameraCapabilities capabilities;

    private final HandlerThread workerThread;

    private final Handler workerHandler;

    /**
     * One object serves as every Camera callback and as the worker Handler's callback, so all
     * camera events end up in handleMessage.
     */
    private final CameraCallbacks callbacks = new CameraCallbacks();

    private CameraConfig currentConfig;

    private CameraSession session;

    /**
     * True from startSmoothZoom until stopSmoothZoom, so restartSmoothZoom knows whether a running
     * zoom must be stopped first.
     */
    private boolean smoothZooming;

    /**
     * Slots of frames currently handed to the camera. removeBuffer sets a slot to null instead of
     * removing it, and addPreviewBuffer reuses null slots.
     */
    private final ArrayList<TimedFrameRef<ByteBuffer>> previewBuffers = new ArrayList();

    private class CameraCallbacks
        implements Camera.AutoFocusCallback,
        Camera.ErrorCallback,
        Camera.PictureCallback,
        Camera.PreviewCallback,
        Camera.ShutterCallback,
        Handler.Callback
    {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            // Forwards the raw array to the worker, where deliverPreviewFrame matches it to its
            // frame ref in order with other worker messages.
            workerHandler.obtainMessage(MSG_DELIVER_PREVIEW_FRAME, data).sendToTarget();
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
            // After one focus pass, the camera is sent back to continuous-video focus with no
            // focus areas, which undoes the FOCUS_MODE_AUTO set by setFocusAreas. A failure here
            // is only logged, and the result is still reported below.
            try {
                camera.cancelAutoFocus();

                final Camera.Parameters params = camera.getParameters();
                params.setFocusAreas(null);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(params);
            } catch (Exception e) {
                Logger6.e(TAG, "", e);
            }
            // The boolean travels in arg1 as 1 or 0 and is decoded in handleMessage.
            workerHandler.obtainMessage(MSG_NOTIFY_AUTO_FOCUS, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onError(int error, Camera camera)
        {
            // The numeric error code becomes both the exception message and the origin argument,
            // for example 100 gives origin 100.
            final Exception e = new Exception("camera error: " + error);
            mainHandler.post(() -> listener.onError5(CameraDevice2.this, error, e));
        }

        @Override
        public void onShutter()
        {
            workerHandler.obtainMessage(MSG_SHUTTER).sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            workerHandler.obtainMessage(MSG_DELIVER_PICTURE, data).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            // Returning false lets Handler's own handleMessage run as well, which does nothing for
            // a plain Handler.
            switch (msg.what) {
            case MSG_DELIVER_PREVIEW_FRAME:
                deliverPreviewFrame((byte[])msg.obj);
                break;
            case MSG_SESSION_READY:
                onSessionReady();
                break;
            case MSG_RELEASE_CAMERA:
                releaseCamera();
                break;
            case MSG_CLEAR_SESSION:
                clearSession((CameraSession)msg.obj);
                break;
            case MSG_NOTIFY_AUTO_FOCUS:
                notifyAutoFocus(msg.arg1 != 0);
                break;
            case MSG_DELIVER_PICTURE:
                deliverPicture((byte[])msg.obj);
                break;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * The worker thread must already be started, because getLooper needs a running thread.
     * CameraManager2 starts it before the device is built.
     */
    public CameraDevice2(int cameraId, Camera camera, CameraCapabilities capabilities, HandlerThread workerThread, CameraDeviceListener listener, Handler mainHandler)
    {
        this.cameraId = cameraId;
        this.camera = camera;
        this.listener = listener;
        this.mainHandler = mainHandler;
        this.capabilities = capabilities;
        this.workerThread = workerThread;
        this.workerHandler = new Handler(workerThread.getLooper(), callbacks);
        // Camera errors reach onError, which reports them to the listener on mainHandler.
        camera.setErrorCallback(callbacks);
    }

    public CameraCapabilities getCapabilities()
    {
        return this.capabilities;
    }

    public CameraConfig.ConfigBuilder newConfigBuilder()
    {
        return new CameraConfig.ConfigBuilder(this.capabilities);
    }

    public void startSession(
      @NonNull SurfaceHolder previewDisplay,
      @Nullable List<PreviewFrameReceiver> frameReceivers,
      @Nullable MediaDispatcher mediaDispatcher,
      @NonNull CameraSession.SessionCallback callback,
      @NonNull Handler callbackHandler)
    {
        // Copies the receiver list before posting, so later changes to the caller's list cannot
        // affect the session built on the worker.
        final List<PreviewFrameReceiver> capturedFrameReceivers = null != frameReceivers ? new ArrayList<>(frameReceivers) : null;

        workerHandler.post(() -> {
            createSession(
                previewDisplay,
                capturedFrameReceivers,
                mediaDispatcher,
                callback,
                callbackHandler
            );
        });
    }

    /**
     * Runs on the worker thread and replaces any current session with the new one.
     */
    private void createSession(
        SurfaceHolder previewDisplay,
        List<PreviewFrameReceiver> frameReceivers,
        MediaDispatcher mediaDispatcher,
        CameraSession.SessionCallback callback,
        Handler callbackHandler)
    {
        final CameraSession session = new CameraSession(
            this,
            previewDisplay,
            frameReceivers,
            mediaDispatcher,
            callback,
            callbackHandler
        );
        this.replaceSession(session);
    }

    public void setRegions(List<PreviewFrameReceiver> frameReceivers)
    {
        final List<PreviewFrameReceiver> capturedFrameReceivers = null != frameReceivers ? new ArrayList<>(frameReceivers) : null;
        workerHandler.post(() -> {
            applyRegions(capturedFrameReceivers);
        });
    }

    private void applyRegions(List<PreviewFrameReceiver> frameReceivers)
    {
        if (null != session) {
            session.setFrameReceivers(frameReceivers);
        }
    }

    /**
     * Stops the old session before starting the next one. Passing null only stops, which
     * releaseCamera and clearSession rely on.
     */
    private void replaceSession(CameraSession nextSession)
    {
        if (null != this.session) {
            this.session.stop();
        }

        this.session = nextSession;

        if (null != nextSession) {
            nextSession.start();
        }
    }

    /**
     * Returns true for the first config. After that it compares array references: a builder whose
     * preview size was never reset keeps the same array and skips the restart, while
     * setPreviewSize(new int[]{1280, 720}) forces one even if the values match.
     */
    boolean needsPreviewRestart(CameraConfig nextConfig)
    {
        if (null == currentConfig) {
            return true;
        }
        return currentConfig.previewSize != nextConfig.previewSize;
    }

    /**
     * Returns true when nothing has been applied yet, otherwise when the zoom values differ.
     */
    private boolean needsZoomReset(CameraConfig nextConfig)
    {
        if (null == currentConfig) {
            return true;
        }
        return currentConfig.zoom != nextConfig.zoom;
    }

    /**
     * @return flags for {@link #handleFlags(int)}; bit 1 requests a smooth zoom to the new zoom value
     */
    int applyConfig(CameraConfig config, boolean fullConfig) throws Exception
    {
        final Camera.Parameters params = camera.getParameters();

        camera.setDisplayOrientation(config.displayOrientation);
        camera.enableShutterSound(false);

        int flags = 0;

        params.setPreviewSize(config.previewSize[0], config.previewSize[1]);
        params.setPreviewFormat(config.previewFormat);
        params.setPreviewFpsRange(config.previewFpsRange[0], config.previewFpsRange[1]);
        params.setPictureSize(config.pictureSize[0], config.pictureSize[1]);
        params.setPictureFormat(config.pictureFormat);
        params.setRotation(config.rotation);
        params.setJpegQuality(config.jpegQuality);
        params.setJpegThumbnailQuality(config.jpegThumbnailQuality);
        params.setJpegThumbnailSize(config.jpegThumbnailSize[0], config.jpegThumbnailSize[1]);

        // A null mapping leaves the camera's existing flash mode in place; the same applies to the
        // focus mode below.
        final String flashMode = CameraParameterUtil.toFlashMode(config.flashMode, params);
        if (null != flashMode) {
            params.setFlashMode(flashMode);
        }

        final String focusMode = CameraParameterUtil.toFocusMode(config.focusMode);
        if (null != focusMode) {
            params.setFocusMode(focusMode);
        }

        if (capabilities.videoStabilizationSupported) {
            params.setVideoStabilization(config.videoStabilization);
        }

        params.setRecordingHint(config.recordingHint);

        if (capabilities.zoomSupported) {
            if (fullConfig || !capabilities.smoothZoomSupported) {
                params.setZoom(config.zoom);
            } else if (needsZoomReset(config)) {
                flags = 1;
            }
        }

        camera.setParameters(params);

        // Only reached after setParameters succeeds. If it throws, currentConfig keeps the
        // previous config.
        this.currentConfig = config;

        try {
            // Zoom caching errors are logged, so they never fail an otherwise applied config.
            cacheZoomInfo();
        } catch (Exception e) {
            Logger6.e("CameraDevice1", "doUpdateZoomInfo", e);
        }

        return flags;
    }

    /**
     * Expects the flags returned by applyConfig and must run after it, because restartSmoothZoom
     * targets currentConfig.zoom.
     */
    void handleFlags(int flags) throws Exception
    {
        if ((flags & 1) > 0) {
            restartSmoothZoom();
        }
    }

    private void restartSmoothZoom()
    {
        try {
            if (smoothZooming) {
                stopSmoothZoom();
            }
            startSmoothZoom(currentConfig.zoom);
        } catch (Exception e) {
            Logger6.e("CameraDevice1", "smooth zoom", e);
        }
    }

    /**
     * Fills the max zoom and zoom ratios for the current preview size the first time that size is
     * used. A 0 in maxZoomLevels marks an unfilled entry. The capabilities object is the one
     * cached in CameraManager2, so the values carry over to later opens of the same camera.
     */
    private void cacheZoomInfo() throws Exception
    {
        if (!capabilities.zoomSupported) {
            return;
        }

        final int index = ArrayUtils.indexOf(capabilities.previewSizes, currentConfig.previewSize);

        if (index < 0) {
            Logger6.e("CameraDevice1", "unexpected current preview size: %dx%d",
                currentConfig.previewSize[0], currentConfig.previewSize[1]);
            return;
        }

        if (0 == capabilities.maxZoomLevels[index]) {
            // Read after setParameters, so the values reflect the newly applied preview size.
            final Camera.Parameters params = camera.getParameters();
            capabilities.maxZoomLevels[index] = params.getMaxZoom();
            capabilities.zoomRatios[index] = CameraParameterUtil.toZoomRatios(params.getZoomRatios());
        }
    }

    // Session API access

    void setPreviewDisplay(SurfaceHolder holder) throws Exception
    {
        camera.setPreviewDisplay(holder);
    }

    void startPreview() throws Exception
    {
        // With the buffered callback, frames are only delivered into arrays registered through
        // addCallbackBuffer, so preview frames stop once every buffer is out.
        camera.setPreviewCallbackWithBuffer(callbacks);
        camera.startPreview();
    }

    void stopPreview() throws Exception
    {
        camera.stopPreview();
    }

    void takePicture() throws Exception
    {
        // The shutter callback and the JPEG callback go to the same object; raw and postview data
        // are not requested.
        camera.takePicture(callbacks, null, null, callbacks);
    }

    /**
     * Takes ownership of frame. On failure the frame is released here and false is returned; on
     * success it stays tracked until removeBuffer or releasePreviewBuffers.
     */
    boolean addPreviewBuffer(@PassRef TimedFrameRef<ByteBuffer> frame)
    {
        try {
            camera.addCallbackBuffer(frame.get().array());
        } catch (Exception e) {
            Logger6.e("CameraDevice1", "failed to add preview buffer", e);
            frame.release();
            return false;
        }

        int index = -1;
        // The loop does not stop early, so the last free slot wins: with [A, null, B, null] the
        // frame goes to index 3.
        for (int i = 0, limit = previewBuffers.size(); i < limit; ++i) {
            final Object e = previewBuffers.get(i);
            if (null == e) {
                index = i;
            }
        }

        if (index >= 0) {
            previewBuffers.set(index, frame);
        } else {
            previewBuffers.add(frame);
        }

        return true;
    }

    /**
     * Releases every tracked frame and empties the list. Arrays the camera still returns
     * afterwards find no match in removeBuffer and are discarded.
     */
    void releasePreviewBuffers()
    {
        for (TimedFrameRef<ByteBuffer> f : previewBuffers) {
            if (null != f) {
                f.release();
            }
        }

        previewBuffers.clear();
    }

    /**
     * Matches by array identity, not by content. The slot is set to null and ownership of the ref
     * passes to the caller.
     */
    private TimedFrameRef<ByteBuffer> removeBuffer(byte[] data)
    {
        for (int i = 0, limit = previewBuffers.size(); i < limit; ++i) {
            final TimedFrameRef<ByteBuffer> f = previewBuffers.get(i);
            if (null != f && data == f.get().array()) {
                previewBuffers.set(i, null);
                return f;
            }
        }

        return null;
    }

    private static final int MSG_DELIVER_PREVIEW_FRAME = 1;
    private static final int MSG_SESSION_READY = 2;
    private static final int MSG_RELEASE_CAMERA = 3;
    private static final int MSG_CLEAR_SESSION = 4;
    private static final int MSG_NOTIFY_AUTO_FOCUS = 5;
    private static final int MSG_SHUTTER = 6;
    private static final int MSG_DELIVER_PICTURE = 7;

    /**
     * A frame with no session is released here; otherwise ownership passes to
     * session.onPreviewFrame.
     */
    private void deliverPreviewFrame(byte[] data)
    {
        final TimedFrameRef<ByteBuffer> frame = removeBuffer(data);
        if (null == frame) {
            Logger6.info(TAG, "discarding obsoleted preview frame: " + data);
            return;
        }

        if (null == session) {
            Logger6.e(TAG, "unexpected preview buffer: " + frame);
            frame.release();
            return;
        }

        session.onPreviewFrame(frame);
    }

    private void onSessionReady()
    {
        if (null == session) {
            return;
        }
        session.onReady();
    }

    /**
     * These post helpers run session work on the worker thread, in order with camera messages.
     */
    void postApplyConfig(CameraSession session, CameraConfig config)
    {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                session.applyConfig(config);
            }
        });
    }

    void postSetConfig(CameraSession session, CameraConfig config)
    {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                session.setConfig(config);
            }
        });
    }

    void postSessionReady()
    {
        workerHandler.obtainMessage(MSG_SESSION_READY).sendToTarget();
    }

    void postFocusArea(CameraSession session, Camera.Area area)
    {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                session.focusArea(area);
            }
        });
    }

    /**
     * Switches to FOCUS_MODE_AUTO so that a following autoFocus uses the given areas. onAutoFocus
     * later switches back.
     */
    void setFocusAreas(Camera.Area ... areas)
    {
        try {
            final Camera.Parameters params = camera.getParameters();
            params.setFocusAreas(Arrays.asList(areas));
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
        } catch (Exception e) {
            Logger6.e(TAG, "failed to apply zoom value", e);
        }
    }

    void setMeteringAreas(Camera.Area ... areas)
    {
        try {
            final Camera.Parameters params = camera.getParameters();
            params.setMeteringAreas(Arrays.asList(areas));
            camera.setParameters(params);
        } catch (Exception e) {
            Logger6.e(TAG, "failed to apply metering area", e);
        }
    }

    void autoFocus() throws Exception
    {
        camera.autoFocus(callbacks);
    }

    /**
     * Returns false both when the mode is not listed and when reading the parameters fails.
     */
    boolean supportsAutoFocus()
    {
        try {
            final List<String> modes = camera.getParameters().getSupportedFocusModes();
            return null != modes && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } catch (Exception e) {
            Logger6.e(TAG, "failed to get focus mode", e);
        }

        return false;
    }

    private void notifyAutoFocus(boolean success)
    {
        if (null == session) {
            return;
        }
        session.onAutoFocus(success);
    }

    private void startSmoothZoom(int zoom) throws Exception
    {
        camera.startSmoothZoom(zoom);
        this.smoothZooming = true;
    }

    private void stopSmoothZoom() throws Exception
    {
        camera.stopSmoothZoom();
        this.smoothZooming = false;
    }

    private void deliverPicture(byte[] data)
    {
        final CameraSession currentSession = this.session;

        if (null == currentSession) {
            return;
        }

        // Passes the picture bytes unchanged with a null second argument.
        currentSession.onPictureTaken(data, null);
    }

    /**
     * Queued behind any work already posted, so that work runs before the camera is released.
     */
    public void requestRelease()
    {
        workerHandler.sendEmptyMessage(MSG_RELEASE_CAMERA);
    }

    private void releaseCamera()
    {
        // The session is stopped before camera.release so it no longer uses the camera during
        // release.
        replaceSession(null);

        try {
            camera.release();
        } catch (Exception e) {
            Logger6.e(TAG, "error releasing Camera", e);
        }

        // quitSafely still runs messages already due, but messages posted after this point are
        // dropped.
        workerThread.quitSafely();

        notifyReleased();
    }

    /**
     * The session is passed along so a stale session asking to be cleared cannot tear down a newer
     * one (see clearSession).
     */
    void postClearSession(CameraSession session)
    {
        workerHandler.obtainMessage(MSG_CLEAR_SESSION, session).sendToTarget();
    }

    private void clearSession(CameraSession session)
    {
        if (this.session != session) {
            return;
        }
        replaceSession(null);
    }

    private void notifyReleased()
    {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReleased(CameraDevice2.this);
            }
        });
    }

    static final String TAG = "CameraDevice1";
}
