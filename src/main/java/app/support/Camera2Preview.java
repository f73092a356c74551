/*
 * Drives one camera through the Camera2 API. It opens the device, builds preview and still-capture
 * outputs, runs the capture session, and applies zoom, focus, metering, flash and frame-rate
 * settings to one shared request builder. The expected order is setFacing, which picks cameraId,
 * then start, which opens the device; the open callback runs setupPipeline, which sizes outputs,
 * creates image readers and starts a session once the surface is ready, and the configured session
 * then issues the repeating preview request. Device and session events arrive on a private handler
 * thread and are reposted to the caller's callbackHandler, while image readers and description
 * messages are served on that private thread. Late events are filtered by closed flags on the
 * callback objects and by comparing the reporting device or session with the current one.
 */
package app.support;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.tao.log.TLog;
import com.taobao.taopai.media.FrameInfo;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.CameraParameterControl;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.IntArrayMapper;
import com.taobao.tixel.api.android.camera.PreviewDescriptionProvider;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;
import com.taobao.tixel.api.media.MediaDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera preview backed by the Camera2 API.
 */
@RequiresApi(21)
public class Camera2Preview extends CameraPreview implements Handler.Callback, SurfaceHolder.Callback {
    /**
     * Receives device state on the camera thread and reposts each event to callbackHandler, so the
     * outer class handles them on the caller's thread. stop sets closed through markClosed; an
     * open that completes after that closes the device instead of adopting it, and a later close
     * report is ignored.
     */
    private class CameraDeviceCallback extends CameraDevice.StateCallback {
        private boolean closed;

        public void markClosed() {
            this.closed = true;
        }

        /**
         * Runs on callbackHandler. With asyncClose the late device is closed on the AsyncTask
         * serial executor, the same one startSessionAsync uses, so the close is queued behind any
         * pending startSession task.
         */
        void handleOpened(CameraDevice device) {
            if (this.closed) {
                if (Camera2Preview.this.asyncClose) {
                    AsyncTask.SERIAL_EXECUTOR.execute(device::close);
                } else {
                    device.close();
                }
                return;
            }

            Camera2Preview.this.onDeviceOpened(device);
        }

        private void postOpened(CameraDevice device) {
            this.handleOpened(device);
        }

        @Override
        public void onOpened(CameraDevice device) {
            Camera2Preview.this.callbackHandler.post(() -> this.postOpened(device));
        }

        void handleDeviceClosed(CameraDevice device) {
            if (this.closed) {
                return;
            }
            Camera2Preview.this.onDeviceStopped(device);
        }

        private void postClosed(CameraDevice device) {
            this.handleDeviceClosed(device);
        }

        @Override
        public void onClosed(CameraDevice device) {
            // The field is cleared at once on the camera thread, before the posted handler runs,
            // so isCameraOpen turns false as soon as the device reports closed.
            Camera2Preview.this.cameraDevice = null;
            Camera2Preview.this.callbackHandler.post(() -> this.postClosed(device));
        }

        private void postDisconnected(CameraDevice device) {
            Camera2Preview.this.onDeviceDisconnected(device);
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            // onDeviceDisconnected stops everything, but only if the reporting device is still the
            // current one.
            Camera2Preview.this.callbackHandler.post(() -> this.postDisconnected(device));
            Camera2Preview.this.tracker.warn("CAMERA2_DEVICE_DISCONNECT");
        }

        void handleError(CameraDevice device, int error) {
            Camera2Preview.this.onDeviceError(device, error);
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            // Reports the numeric error code and device id, then hands the error to onDeviceError
            // on callbackHandler.
            Trackers.TRACKER.reportFormatted("CAMERA2_DEVICE", "" + error, "id=%s", device.getId());
            Log.e("Camera2", "onError: " + device.getId()
                    + " (" + error + ")");
            Camera2Preview.this.callbackHandler.post(
                    () -> this.postError(device, error)
            );
        }

        private void postError(CameraDevice device, int error) {
            this.handleError(device, error);
        }
    }

    /**
     * Session counterpart of CameraDeviceCallback: events are reposted to callbackHandler.
     * releaseSession sets closed, so a configuration that completes late closes its session
     * instead of becoming captureSession, and a late failure is not reported.
     */
    private class SessionCallback extends CameraCaptureSession.StateCallback {

        private boolean closed;
        public void markClosed() {
            this.closed = true;
        }

        void handleConfigured(CameraCaptureSession session) {
            if (this.closed) {
                session.close();
                return;
            }
            Camera2Preview.this.onSessionConfigured(session);
        }

        void handleConfigureFailed(CameraCaptureSession session) {
            if (this.closed) {
                return;
            }
            Camera2Preview.this.onSessionConfigureFailed(session);
        }

        private void postConfigured(CameraCaptureSession session) {
            this.handleConfigured(session);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            Camera2Preview.this.callbackHandler.post(() -> this.postConfigured(session));
        }

        private void postConfigureFailed(CameraCaptureSession session) {
            this.handleConfigureFailed(session);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Camera2Preview.this.callbackHandler.post(() -> this.postConfigureFailed(session));
        }

        void handleSessionClosed(CameraCaptureSession session) {
            Camera2Preview.this.onSessionClosed(session);
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            // Not gated by closed; onSessionClosed ignores any session that is not the current
            // one.
            Camera2Preview.this.callbackHandler.post(() -> this.handleSessionClosed(session));
        }
    }

    /**
     * aeMode and flashMode are kept here so that a rebuilt preview request and every still request
     * can be given the same values; setFlashlight writes them.
     */
    private int aeMode = CaptureRequest.CONTROL_AE_MODE_ON;
    private int flashMode = CaptureRequest.FLASH_MODE_OFF;
    /**
     * Set only by setFacing; openCamera does nothing while it is null.
     */
    private String cameraId;
    /**
     * Upper bound in frames per second used by selectFpsRange; changed through CaptureParameters
     * field 1.
     */
    private int targetFps = 30;

    /**
     * Replaced by configureOutputs with the preview width and height, the sensor-to-view rotation
     * and the negated display rotation.
     */
    @NonNull private FrameInfo previewDescription = new FrameInfo();
    private FrameInfo captureDescription = new FrameInfo();
    /**
     * recordDescription and stillDescription are written only by handleMessage on the camera
     * thread, and read there by dispatchImage and the still-image listener.
     */
    private FrameInfo recordDescription;
    private FrameInfo stillDescription;

    /**
     * Display rotation in normalized degrees, fed into configureOutputs.
     */
    private int displayRotation;

    /**
     * previewReceivers is the caller-side list. pendingReceivers is the copy that dispatchImage
     * iterates on the camera thread; it is always replaced by a fresh copy, never changed in
     * place.
     */
    private List<PreviewFrameReceiver> previewReceivers = new ArrayList<>();
    private List<PreviewFrameReceiver> pendingReceivers = new ArrayList<>();
    private final CaptureParameters parameterSet = new CaptureParameters();

    private final CameraController.StateCallback cameraObserver;
    private final BaseTracker tracker;

    /**
     * cameraThread and cameraHandler exist only between startThread and stopThread; code that
     * sends messages to cameraHandler checks it for null first.
     */
    private HandlerThread cameraThread;
    /**
     * Created in configureSession for each configured session and cleared by releaseSession;
     * refreshPreviewRequest does nothing while it is null.
     */
    private Camera2CaptureManager requestController;
    private SurfaceHolder surfaceHolder;
    /**
     * imageReaderHolder feeds YUV frames to preview receivers and exists only if at least one
     * receiver was registered when the pipeline was set up; stillReaderHolder receives JPEG
     * stills.
     */
    private ImageReaderHolder imageReaderHolder;
    private ImageReaderHolder stillReaderHolder;
    private CameraManager cameraManager;
    /**
     * Non-null from openCamera until the device opens or stop runs, which keeps openCamera from
     * opening twice.
     */
    private CameraDeviceCallback deviceCallback;
    /**
     * Non-null while a session is being configured; addCameraPreviewReceiver uses it to detect a
     * pending session.
     */
    private SessionCallback sessionCallback;
    private CameraCaptureSession captureSession;
    private CameraDevice cameraDevice;
    private Handler cameraHandler;
    private Handler callbackHandler;
    private Camera2Characteristics cameraCharacteristics;
    private final StreamConfiguration streamConfiguration = new StreamConfiguration();
    /**
     * Shared preview request builder, created in addSurfaceTargets. Zoom, focus, metering, flash
     * and FPS settings are written into it and reach the camera when refreshPreviewRequest
     * re-issues the repeating request.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * True between surfaceCreated and surfaceDestroyed of the current holder; startPreviewIfReady
     * waits for it.
     */
    private boolean surfaceReady;
    /**
     * Reset by takePicture and passed to setFromInfoScaled for each still image.
     */
    private int frameIndex;

    /**
     * Stored as a byte by CaptureParameters; createStillCaptureRequest applies it only when
     * positive.
     */
    private byte jpegQuality;

    /**
     * Holds the zoom factor used by zoom. The factor is kept between 1 and the device maximum
     * there, and stop resets it to 1.
     */
    private float post1000 = 1.00f;
    /**
     * Time of the last takePicture; only used to build a timing string in the still-image
     * listener.
     */
    private long takePictureTime;
    /**
     * Created once and reused, so releaseSession can remove a pending focus reset by identity.
     */
    private Runnable focusResetTask;
    /**
     * When true, sessions are created and late devices closed on the AsyncTask serial executor
     * instead of inline.
     */
    private boolean asyncClose;

    public Camera2Preview(
        CameraManager cameraManager,
        CameraController.StateCallback observer,
        Handler callbackHandler,
        BaseTracker tracker,
        boolean async
    ) {
        // cameraId is not set here; setFacing must pick a camera before start can open one.
        this.cameraObserver = observer;
        this.cameraManager = cameraManager;
        this.callbackHandler = callbackHandler;
        this.tracker = tracker;
        this.asyncClose = async;
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return this.cameraCharacteristics;
    }

    @Override
    @Nullable
    public CameraParameterControl getActiveStreamConfiguration() {
        return this.streamConfiguration;
    }

    @Override
    public void start() {
        // The thread must exist first because openCamera passes cameraHandler for device
        // callbacks. A failure is logged and reaches the observer through callbackHandler as error
        // code 1. With cameraId still null, only the thread starts.
        try {
            this.startThread();
            this.openCamera();
        } catch (Exception e) {
            Log.e("Camera2", "", e);
            this.postError(e);
        }
        TLog.logi(TAG, "Camera start");
    }

    @Override
    public synchronized void stop() {
        // synchronized with startSession, so an async session creation cannot interleave with
        // teardown. The session goes first; then markClosed makes a still-pending open close its
        // device; then the device, readers, zoom factor and thread are released.
        releaseSession();
        if (this.deviceCallback != null) {
            this.deviceCallback.markClosed();
            this.deviceCallback = null;
        }
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        }
        if (this.imageReaderHolder != null) {
            this.imageReaderHolder.release();
            this.imageReaderHolder = null;
        }
        if (this.stillReaderHolder != null) {
            this.stillReaderHolder.release();
            this.stillReaderHolder = null;
        }
        this.post1000 = 1.0f;
        stopThread();
        TLog.logi(TAG, "Camera stop");
    }

    void onDeviceOpened(CameraDevice device) {
        // Clearing deviceCallback lets a later openCamera issue a fresh open; the observer hears
        // onOpen before the pipeline is built.
        this.deviceCallback = null;
        this.cameraDevice = device;

        this.cameraObserver.onOpen(this);
        this.setupPipeline();
    }

    void setupPipeline() {
        // Also the rebuild path used by addCameraPreviewReceiver and resetSettings after
        // releaseSession. configureOutputs must run first because both readers are sized from the
        // descriptions it writes; when it returns false nothing else happens. Exceptions go to the
        // tracker, not to the observer.
        try {
            if (this.configureOutputs()) {
                this.createPreviewReader();
                this.createCaptureReader();

                this.dispatchPreviewDescription();
                this.tryStartPreview();
            }
        } catch (Exception e) {
            Log.e("Camera2", "", e);
            this.tracker.reportError(e);
        }
    }

    void onDeviceStopped(CameraDevice device) {
        // Only the current device counts; events for a device already replaced or cleared are
        // dropped.
        if (cameraDevice != device) {
            return;
        }
        deviceCallback = null;
        cameraDevice = null;
        cameraObserver.onStop(this);
    }

    void onDeviceError(CameraDevice device, int reason) {
        if (cameraDevice != device) {
            return;
        }
        cameraObserver.onError(this, reason, new Exception());
    }

    void onDeviceDisconnected(CameraDevice device) {
        // A disconnect of the current device runs the full stop, including quitting the camera
        // thread.
        if (cameraDevice != device) {
            return;
        }
        stop();
    }

    void onSessionConfigured(CameraCaptureSession session) {
        try {
            configureSession(session);
        } catch (Throwable e) {
            tracker.reportError(0, e);
        }
    }

    private void configureSession(CameraCaptureSession session) throws Throwable {
        // Runs once per configured session on callbackHandler. AF mode, AE and flash, and FPS
        // range are written into requestBuilder before refreshPreviewRequest issues the first
        // repeating request, so preview starts with them. createStillCaptureRequest is passed as a
        // factory rather than as a built request. The observer then gets onConfigure, the preview
        // description and onPreviewStart, in that order.
        sessionCallback = null;
        captureSession = session;
        requestController = new Camera2CaptureManager(
                requestBuilder,
                () -> createStillCaptureRequest(),
                captureSession,
                this.callbackHandler,
                this.cameraHandler,
                tracker
        );
        // Each repeating result goes to onCaptureCompleted, which fills in the default AE region.
        requestController.setRepeatingCallback(this::onCaptureCompleted);
        updateAfMode();
        applyAeFlashMode();
        applyFpsRange();

        refreshPreviewRequest();
        cameraObserver.onConfigure(this);

        dispatchPreviewDescription();

        cameraObserver.onPreviewStart(this);
    }

    void onSessionConfigureFailed(CameraCaptureSession session) {
        sessionCallback = null;
        cameraObserver.onError(this, 000, new Exception());
    }

    void onSessionClosed(CameraCaptureSession session) {
        // Only a close of the current session releases state; a session already closed by
        // releaseSession was cleared from captureSession first and is ignored here.
        if (captureSession != session) {
            return;
        }
        this.tracker.warn("CAMERA2_SESSION_CLOSE");
        releaseSession();
    }

    @Override
    public void takePicture() {
        // takePictureTime feeds only the timing string in the still listener; without a configured
        // session nothing is captured.
        takePictureTime = SystemClock.elapsedRealtime();
        frameIndex = 0;
        if (this.requestController != null) {
            this.requestController.startCapture();
        }
        TLog.logi(TAG, "Camera takePicture");
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        if (null != this.surfaceHolder) {
            // 移除老的callback
            this.surfaceHolder.removeCallback(this);
            // Preview must wait for surfaceCreated from the new holder before it can start again.
            surfaceReady = false;
        }
        this.surfaceHolder = holder;
        this.surfaceHolder.addCallback(this);
    }

    @Override
    public void setFlashlight(boolean on) {
        // AE always goes back to plain ON, and the torch is requested through FLASH_MODE. Before a
        // session exists the fields keep their values for configureSession to apply, since
        // applyAeFlashMode and refreshPreviewRequest do nothing yet.
        this.aeMode = CaptureRequest.CONTROL_AE_MODE_ON;

        if (on) {
            flashMode = CaptureRequest.FLASH_MODE_TORCH;
        } else {
            flashMode = CaptureRequest.FLASH_MODE_OFF;
        }
        applyAeFlashMode();
        this.refreshPreviewRequest();
    }

    @Override
    public void setFacing(int facing) {
        // Skips all work when getInt(3) of the active characteristic set equals the requested
        // facing. If no camera matches or the characteristics lookup fails, state is left
        // unchanged. If a device is open, stop and start reopen it under the new cameraId on a
        // fresh thread.
        if (cameraCharacteristics != null && cameraCharacteristics.getInt(3) == facing) {
            return;
        }
        String cameraId = findCameraIdForFacing(facing);
        if (cameraId == null) {
            return;
        }
        CameraCharacteristics characteristics;
        try {
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception e) {
            this.tracker.reportError(e);
            return;
        }
        if (characteristics == null) {
            return;
        }

        this.cameraId = cameraId;
        this.cameraCharacteristics = new Camera2Characteristics(
                cameraId,
                characteristics
        );

        if (this.isCameraOpen()) {
            stop();
            try {
                start();
            } catch (Exception ex) {
                Log.e("Camera2", "", ex);
            }
        }
    }

    @Override
    public int getFacing() {
        // Falls back to back-facing before any camera is chosen.
        if (this.cameraCharacteristics == null) {
            return CameraCharacteristics.LENS_FACING_BACK;
        }
        return this.cameraCharacteristics.getInt(3);
    }

    @Override
    public void zoom(boolean isZoomIn) {
        // Each call moves the factor by at most 0.05, kept within 1 and maxZoom, and crops the
        // active array to 1/factor of its size, centered. Example on a 4000x3000 array going from
        // 1.0 to 1.05: the fraction is 0.95238, the kept size is 3810x2857, the margins 190 and
        // 143 round down to 184 and 136, and halving gives Rect(92, 68, 3908, 2932).
        if (!isCameraOpen() || this.requestBuilder == null) {
            return;
        }

        if (this.cameraCharacteristics == null) {
            return;
        }
        float maxZoom = cameraCharacteristics.getCharacteristic(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        String zoomLog = "maxZoom = " + maxZoom;
        Rect activeArray = this.cameraCharacteristics.getCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (activeArray == null) {
            return;
        }
        float ZOOM_STEP = 0.05f;
        if (isZoomIn){
            // Zooming in takes 0.05 or whatever remains up to maxZoom, so the factor does not pass
            // maxZoom.
            float step = maxZoom-post1000 > ZOOM_STEP ? ZOOM_STEP : maxZoom-post1000;
            post1000 += step;
        } else {
            // Zooming out takes 0.05 or whatever remains down to 1, so the factor does not fall
            // below 1.
            float step = post1000-ZOOM_STEP < 1f ? post1000-1f : ZOOM_STEP;
            post1000 -= step;
        }
        float cropWidth = 1 / this.post1000;
        float cropHeight = 1 / this.post1000;
        int widthOffset = Math.round(activeArray.width() * cropWidth);
        int heightOffset = Math.round(activeArray.height() * cropHeight);
        int x = (activeArray.width() - widthOffset);
        int y = (activeArray.height() - heightOffset);
        // Clearing the low three bits makes each total margin a multiple of 8, so each side gets a
        // multiple of 4 after halving.
        x -= x & 7;
        y -= y & 7;
        x /= 2;
        y /= 2;

        Rect zoomRect = new Rect(x, y, activeArray.width() - x, activeArray.height() - y);
        String debugZoom = "ZOOM = " + zoomRect;
        requestBuilder.set(
                CaptureRequest.SCALER_CROP_REGION,
                zoomRect
        );
        refreshPreviewRequest();
    }

    @Override
    public void autoFocus(float x, float y, float angle, CameraController.AutoFocusListener l) {
        // When the device or session is missing, the listener hears false immediately.
        if (!isCameraOpen() || this.captureSession == null) {
            if (l != null) {
                l.onAutoFocusChanged(false, this);
            }
            return;
        }

        Rect sensorArraySize = this.cameraCharacteristics.getCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int width = sensorArraySize.width();
        int height = sensorArraySize.height();

        // Half extents are 150/2000 of each array dimension. Example on 4000x3000 with a tap at
        // x=0.25, y=0.5: half sizes are 300 and 225 and the center is (2000, 2250). The rectangle
        // is then placed at (1700, 2025) with size 600x450 and maximum weight, its left and top
        // clamped at 0.
        int fraction = (width * 150) / 2000;
        int fraction2 = (height * 150) / 2000;
        // the sensor is rotated relative to the view: y maps to width, x to height
        int centerX = (int)(y * width);
        int centerY = (int)((1.0f - x) * height);
        int max = Math.max(centerX - fraction, 0);
        int max2 = Math.max(centerY - fraction2, 0);
        MeteringRectangle[] meteringRectangles = new MeteringRectangle[1];
        meteringRectangles[0] = new MeteringRectangle(max, max2, fraction << 1, fraction2 << 1, MeteringRectangle.METERING_WEIGHT_MAX);

        if (supportsAeRegions(this.cameraCharacteristics.characteristics)) {
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangles);
        }

        // Without usable AF only the AE region, if supported, is applied, and the listener hears
        // false.
        boolean autoFocusActive = this.isAutoFocusActive();
        if (autoFocusActive) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

            if (supportsAfRegions(this.cameraCharacteristics.characteristics)) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangles);
            }
        }

        try {
            // The repeating request goes out first with trigger IDLE and the new mode and regions,
            // before the one-shot START capture.
            this.captureSession.setRepeatingRequest(
                requestBuilder.build(),
                this.requestController.getCaptureCallback(),
                this.cameraHandler
            );
        } catch (Exception ex) {
            this.tracker.reportError(ex);
        }

        if (autoFocusActive) {
            // START is sent once through capture(). The trigger stays START in the builder until
            // onFocusCaptureCompleted sets it back to IDLE. The listener and
            // onFocusCaptureCompleted are registered with the controller before the capture is
            // submitted.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);

            this.requestController.startAutoFocus(this, l, this::onFocusCaptureCompleted);

            try {
                this.captureSession.capture(requestBuilder.build(), null, this.cameraHandler);
            } catch (Exception ex) {
                this.tracker.reportError(ex);
            }
        } else if (l != null) {
            l.onAutoFocusChanged(false, this);
        }
    }

    void onFocusCaptureCompleted(
        CameraCaptureSession session,
        CaptureRequest request,
        CaptureResult result,
        CameraController.AutoFocusListener l
    ) {
        // The listener hears true even when the session has since been replaced; only the current
        // session gets the trigger reset and refresh. The delayed reset replaces the AUTO mode set
        // by autoFocus with the mode updateAfMode picks.
        if (l != null) {
            l.onAutoFocusChanged(true, this);
        }
        if (captureSession != session) {
            return;
        }
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        refreshPreviewRequest();
        // restore the regular focus mode after 1.5 seconds
        if (null == this.focusResetTask) {
            this.focusResetTask = () -> resetAutoFocus();
        }
        this.callbackHandler.postDelayed(this.focusResetTask, 1500);
    }

    /**
     * Runs on callbackHandler; releaseSession removes it if it is still pending.
     */
    private void resetAutoFocus() {
        this.updateAfMode();
        this.refreshPreviewRequest();
    }

    /**
     * A repeating result whose request carried no AE region sets it to the whole active array
     * with weight DONT_CARE and re-issues the repeating request.
     */
    void onCaptureCompleted(CaptureRequest captureRequest, CaptureResult captureResult) {
        // Once refreshPreviewRequest re-issues the request with the region set, later results
        // carry it and this method stops acting; devices without AE regions skip it entirely.
        if (!supportsAeRegions(this.cameraCharacteristics.characteristics)
                || captureRequest.get(CaptureRequest.CONTROL_AE_REGIONS) != null) {
            return;
        }
        this.updateAeRegions();
        this.refreshPreviewRequest();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        // Scans ids in order and stops at the first front lens. A camera reporting no facing ends
        // the scan with false, as does any exception.
        try {

            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                return false;
            }
            int length = cameraIdList.length;
            for (int i = 0; i < length; i++) {
                Integer direction = cameraManager.getCameraCharacteristics(cameraIdList[i]).get(CameraCharacteristics.LENS_FACING);
                if (direction == null) {
                    return false;
                }
                if (direction == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.e("Camera2", "", e);
            return false;
        }
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        // True only when the AF mode list holds something other than a lone OFF: {OFF} gives
        // false, {OFF, AUTO} gives true, and null or empty gives false.
        if (null == this.cameraCharacteristics) {
            return false;
        }
        int[] afModes = this.cameraCharacteristics.getCharacteristic(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        return null != afModes && afModes.length != 0 && !(afModes.length == 1 && afModes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF);
    }

    @Override
    public FrameInfo getPreviewImageDescription() {
        return this.previewDescription;
    }

    @Override
    public void setRecordingHint(boolean on) {
        // Read on the next addSurfaceTargets, for record versus preview template, and the next
        // updateAfMode, for continuous video first; an active session is not rebuilt here.
        streamConfiguration.recording = on;
    }

    @Override
    public void setPictureStrategy(IntArrayMapper mapper) {

    }

    @Override
    public void setDisplayRotation(int degrees) {
        // Only re-sends the stored previewDescription when a session exists; its rotation fields
        // are recomputed only when configureOutputs next runs.
        degrees = RotationUtil.normalize(degrees);
        if (this.displayRotation == degrees) {
            return;
        }
        this.displayRotation = degrees;

        if (null != this.captureSession) {
            this.dispatchPreviewDescription();
        }
    }

    @Override
    public void addCameraPreviewReceiver(PreviewFrameReceiver receiver) {
        // Null and duplicate receivers are ignored. The new snapshot reaches the camera thread by
        // message 3, or is stored directly when no thread runs. For the first receiver, a running
        // or pending session is rebuilt, because createPreviewReader skipped the YUV reader while
        // the list was empty and the session has no reader output.
        if (null == receiver) {
            return;
        }
        if (!previewReceivers.contains(receiver)) {
            previewReceivers.add(receiver);
            List<PreviewFrameReceiver> snapshot = new ArrayList<>(previewReceivers);
            if (null != this.cameraHandler) {
                Message msg = cameraHandler.obtainMessage(3, snapshot);
                msg.sendToTarget();
            } else {
                this.pendingReceivers = snapshot;
            }
            if (previewReceivers.size() == 1 && (sessionCallback != null || captureSession != null)) {
                releaseSession();
                setupPipeline();
            }
        }
    }

    private void dispatchPreviewDescription() {
        // Two consumers: a holder that provides a description consumer gets it directly on the
        // calling thread, and the camera thread gets it through message 1, where it becomes
        // recordDescription for preview frames.
        if (surfaceHolder instanceof PreviewDescriptionProvider) {
            ValueConsumer<FrameInfo> consumer = ((PreviewDescriptionProvider)surfaceHolder).getPreviewDescription();
            if (null != consumer) {
                consumer.accept(this.previewDescription);
            }
        }
        if (null != this.cameraHandler) {
            cameraHandler.obtainMessage(1, this.previewDescription).sendToTarget();
        }
    }

    private MediaDispatcher pictureObserver;

    @Override
    public void setPictureCaptureObserver(MediaDispatcher observer) {
        // Stills are handed to this observer by imageAvailableListener, which acquires nothing
        // while it is null.
        if (pictureObserver == observer) {
            return;
        }
        pictureObserver = observer;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return this.parameterSet;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drops any existing session so a new one is created against the new surface;
        // tryStartPreview does nothing until the device is open.
        surfaceReady = true;
        releaseSession();
        this.tryStartPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
        // The size only feeds a debug string; the stored description is re-sent unchanged.
        String debugSurfaceSize = "surfaceChanged  width = " + width + "  height = " + height;
        dispatchPreviewDescription();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void dispatchImage(@PassRef TimedFrameRef<Image> record) {
        // Takes over the caller's reference. The frame is stamped with recordDescription when
        // known and retained once per receiver, so each receiver owns one reference, then the
        // incoming reference is released. With two receivers that is two retains and one release;
        // with none the frame is simply released.
        FrameInfo info = this.recordDescription;
        if (null != info) {
            record.setFromInfo(info);
        }
        for(PreviewFrameReceiver receiver : this.pendingReceivers) {
            record.retain();
            receiver.onPreviewFrame(record);
        }

        record.release();
    }

    private void drainImages(ImageReader r) {
        // Runs on the camera thread for each reader notification and acquires until acquireFrame
        // yields null, so several queued images are drained in one call. An exception is logged
        // and treated like null, which ends the loop.
        while(true) {
            TimedFrameRef<Image> record = null;
            try {
                record = this.imageReaderHolder.acquireFrame();
            } catch (Exception e) {
                Log.e("Camera2", "", e);
            }
            if (record == null) {
                return;
            }
            dispatchImage(record);
        }
    }

    // message codes: 1 preview description, 2 picture description, 3 receiver list
    @Override
    public boolean handleMessage(Message message) {
        // Runs on the camera thread, because startThread registers this object as the handler's
        // callback; unknown codes return false.
        switch (message.what) {
            case 1: {
                this.setDescription(message.what, (FrameInfo) message.obj);
                break;
            }
            case 2: {
                this.setDescription(message.what, (FrameInfo) message.obj);
                break;
            }
            case 3: {
                this.pendingReceivers = (List<PreviewFrameReceiver>) message.obj;
                return true;
            }
            default:
                return false;
        }
        return true;
    }

    private void setDescription(int what, FrameInfo description) {
        // Codes other than 1 and 2 are ignored.
        switch (what) {
            case 1: {
                recordDescription = description;
                break;
            }
            case 2: {
                stillDescription = description;
                break;
            }
        }
    }

    /**
     * Returns the id of the first camera with the given lens facing,
     * or {@code null} if no such camera is found.
     */
    private String findCameraIdForFacing(int facing) {
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds == null || cameraIds.length == 0) {
                this.tracker.warn("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }
            for (String id : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer integer = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera whose facing is null makes the unboxing comparison throw, which the
                // catch turns into a logged error and a null result.
                if (integer == facing) {
                    return id;
                }
            }
        } catch (Throwable e) {
            Log.e("Camera2", "", e);
            this.tracker.reportError(e);
        }
        return null;
    }

    /**
     * Computes the preview and picture descriptions for the active camera
     */
    private boolean configureOutputs() throws Exception  {
        // Requires cameraCharacteristics and streamConfiguration.previewSize, and returns false
        // only when the preview size is missing. The rotation comes from sensor orientation,
        // facing and displayRotation. The picture description goes to the camera thread as message
        // 2, where it becomes stillDescription; without a picture size it keeps FrameInfo's
        // initial size and createCaptureReader decides whether a still reader exists.
        int facing = this.cameraCharacteristics.getCharacteristic(CameraCharacteristics.LENS_FACING);
        int[] previewSize = streamConfiguration.previewSize;
        int[] pictureSize = streamConfiguration.pictureSize;
        if (previewSize == null) {
            Log.e("Camera2", "no preview size");
            return false;
        }

        int rotation = CameraGeometry.toFacing(
            facing,
            CameraGeometry.computeRotation(this.cameraCharacteristics.getCharacteristic(CameraCharacteristics.SENSOR_ORIENTATION), facing, this.displayRotation)
        );

        int width = previewSize[0];
        int height = previewSize[1];

        FrameInfo description = new FrameInfo();
        description.width = width;
        description.height = height;
        description.rotation = rotation;
        description.displayRotation = -this.displayRotation;
        previewDescription = description;

        this.cameraCharacteristics.getCharacteristic(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
        );

        FrameInfo imageDescription = new FrameInfo();
        if (pictureSize != null) {
            imageDescription.rotation = rotation;
            imageDescription.width = pictureSize[0];
            imageDescription.height = pictureSize[1];
        } else {
            Log.e("Camera2", "picture output disabled");
        }
        captureDescription = imageDescription;
        if (null != this.cameraHandler) {
            cameraHandler.obtainMessage(2, captureDescription).sendToTarget();
        }
        return true;
    }

    /**
     * creates the preview image reader
     */
    private void createPreviewReader() {
        // No receivers means no YUV reader, and addSurfaceTargets and createSession then leave
        // that output out. The previous reader is released before a new one with two buffered
        // images is created; its frames arrive on the camera thread in drainImages.
        if (previewReceivers.isEmpty()) {
            return;
        }
        if (null != this.imageReaderHolder) {
            imageReaderHolder.release();
            imageReaderHolder = null;
        }
        ImageReader reader = ImageReader.newInstance(
            previewDescription.width,
            previewDescription.height,
            ImageFormat.YUV_420_888,
            2
        );
        reader.setOnImageAvailableListener(this::drainImages, cameraHandler);
        imageReaderHolder = new ImageReaderHolder(reader);
    }

    /**
     * creates the picture output image reader
     */
    private void createCaptureReader() {
        // A JPEG reader with one buffered image is created only when both sizes are positive;
        // otherwise createSession has no still output and createStillCaptureRequest returns null.
        if (null != this.stillReaderHolder) {
            stillReaderHolder.release();
            stillReaderHolder = null;
        }
        int width = captureDescription.width;
        int height = captureDescription.height;

        if (width > 0 && height > 0) {
            ImageReader reader = ImageReader.newInstance(
                width, height,
                ImageFormat.JPEG,
                1
            );
            reader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
            stillReaderHolder = new ImageReaderHolder(reader);
        }
    }

    private void openCamera() throws Exception, SecurityException {
        // Does nothing while an open is pending or no camera is chosen. Device events arrive in
        // CameraDeviceCallback on the camera thread.
        if (null == this.deviceCallback && null != this.cameraId) {
            this.deviceCallback = new CameraDeviceCallback();
            this.cameraManager.openCamera(cameraId, deviceCallback, cameraHandler);
        }
    }

    void tryStartPreview() {
        // Failures go both to the tracker and to the observer as error code 1.
        try {
            this.startPreviewIfReady();
        } catch (Exception e) {
            this.tracker.reportError(e);
            this.postError(e);
        }
    }

    /**
     * Starts the preview if its properly configured
     */
    private void startPreviewIfReady() throws Exception  {
        // Needs an open device, a created surface and a holder. The builder is created before the
        // session; with asyncClose the session is created on the serial executor.
        if (!isCameraOpen() || !surfaceReady || null == this.surfaceHolder) {
            return;
        }
        Surface surface = this.obtainSurface();

        if (null == surface || !surface.isValid()) {
            return;
        }

        if (!addSurfaceTargets(surface)) {
            return;
        }
        if (asyncClose) {
            startSessionAsync(surface);
        } else {
            createSession(surface);
        }
    }

    private Surface obtainSurface() {
        // For a texture-backed holder, the buffer size is set to the preview size and a new
        // Surface is wrapped on each call; it returns null when the texture is missing. Other
        // holders supply their own surface.
        Surface surface;
        if (this.surfaceHolder instanceof CameraSurfaceHolder) {
            SurfaceTexture texture = ((CameraSurfaceHolder)this.surfaceHolder).getTexture();
            if (null == texture) {
                LogUtil.error("Camera2", "texture is null");
                return null;
            }
            texture.setDefaultBufferSize(
                previewDescription.width,
                previewDescription.height
            );
            surface = new Surface(texture);
        } else {
            surface = this.surfaceHolder.getSurface();
        }
        return surface;
    }

    private boolean addSurfaceTargets(Surface surface) {
        // Builds a new builder on each call, targeting the preview surface and the YUV reader if
        // present; the still reader is targeted only by still requests. Optical stabilization is
        // switched on when supported. Any exception returns false, which stops
        // startPreviewIfReady.
        CameraCharacteristics characteristics;
        int tpl;
        if (streamConfiguration.recording) {
            tpl = CameraDevice.TEMPLATE_RECORD;
        } else {
            tpl = CameraDevice.TEMPLATE_PREVIEW;
        }

        try {
            String id = this.cameraDevice.getId();
            characteristics = cameraManager.getCameraCharacteristics(id);
            this.requestBuilder = this.cameraDevice.createCaptureRequest(tpl);
            requestBuilder.addTarget(surface);
            if (null != this.imageReaderHolder) {
                requestBuilder.addTarget(imageReaderHolder.get().getSurface());
            }
            if (CameraParams.isOpticalStabilizationSupported(characteristics)) {
                requestBuilder.set(
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
                );
            }
        } catch (Exception e) {
            Log.e("Camera2", "", e);
            return false;
        }
        return true;
    }

    private void startSessionAsync(Surface surface) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            startSession(surface);
        });
    }

    private synchronized void startSession(Surface surface) {
        // synchronized with stop and rechecks cameraDevice, since stop may run between queuing and
        // execution.
        if (this.cameraDevice == null) {
            return;
        }
        createSession(surface);
    }

    private void createSession(Surface surface) {
        // The output list must hold every surface any request will target: the preview surface
        // always, plus the YUV and still readers when they exist; the four branches cover those
        // combinations. The result arrives in SessionCallback. A CameraAccessException is only
        // logged, and sessionCallback stays set.
        sessionCallback = new SessionCallback();

        try {
            if (imageReaderHolder != null && this.stillReaderHolder != null) {
                this.cameraDevice.createCaptureSession(
                    Arrays.asList(
                        surface,
                        imageReaderHolder.get().getSurface(),
                        stillReaderHolder.get().getSurface()
                    ),
                    sessionCallback,
                    cameraHandler
                );
            } else if (this.stillReaderHolder != null) {
                this.cameraDevice.createCaptureSession(
                    Arrays.asList(
                        surface,
                        stillReaderHolder.get().getSurface()
                    ),
                    sessionCallback,
                    cameraHandler
                );
            } else if (this.imageReaderHolder == null) {
                this.cameraDevice.createCaptureSession(
                    Arrays.asList(
                        surface
                    ),
                    sessionCallback,
                    cameraHandler
                );
            } else {
                this.cameraDevice.createCaptureSession(
                    Arrays.asList(
                        surface,
                        imageReaderHolder.get().getSurface()
                    ),
                    sessionCallback,
                    cameraHandler
                );
            }
        } catch (CameraAccessException e) {
            Log.e("Camera2", "", e);
        }
    }

    private boolean isCameraOpen() {
        return null != this.cameraDevice;
    }

    void updateAfMode() {
        // Requires requestBuilder to be set. Candidates are passed in this order: the continuous
        // mode matching the recording hint, the other continuous mode, AUTO, then OFF.
        if (isAutoFocusActive()) {
            int autoFocusMode = CameraParams.selectBestValue(
                this.cameraCharacteristics,
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                streamConfiguration.recording ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                streamConfiguration.recording ? CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraCharacteristics.CONTROL_AF_MODE_OFF
            );

            this.requestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                autoFocusMode
            );
        } else {
            requestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CameraCharacteristics.CONTROL_AF_MODE_OFF
            );
        }
    }

    void updateAeRegions() {
        // Sets the whole active array with weight DONT_CARE; does nothing before a builder exists.
        if (this.requestBuilder == null) {
            return;
        }
        CameraCharacteristics characteristics = this.cameraCharacteristics.characteristics;
        if (supportsAeRegions(characteristics)) {
            Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            MeteringRectangle aeRegion = new MeteringRectangle(sensorArraySize.left, sensorArraySize.top, sensorArraySize.width(), sensorArraySize.height(), MeteringRectangle.METERING_WEIGHT_DONT_CARE);
            requestBuilder.set(
                CaptureRequest.CONTROL_AE_REGIONS,
                new MeteringRectangle[] { aeRegion }
            );
        }
    }

    void applyAeFlashMode() {
        // Does nothing before the device opens and a builder exists; the fields keep the values
        // for later.
        if (!isCameraOpen() || this.requestBuilder == null) {
            return;
        }
        requestBuilder.set(
            CaptureRequest.CONTROL_AE_MODE,
                aeMode
        );
        requestBuilder.set(
            CaptureRequest.FLASH_MODE,
            flashMode
        );
    }

    private static final String TAG = "Camera2";

    private CaptureRequest.Builder createStillCaptureRequest() throws CameraAccessException {
        // Returns null when the device, still reader, builder or reader surface is missing.
        if (this.cameraDevice == null || this.stillReaderHolder == null || this.requestBuilder == null) {
            return null;
        }
        ImageReader imageReader = this.stillReaderHolder.get();
        if (imageReader == null) {
            return null;
        }
        Surface surface = imageReader.getSurface();
        CaptureRequest.Builder captureRequestBuilder;
        if (surface == null) {
            Log.e(TAG, "no still capture output surface");
            return null;
        }
        captureRequestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        captureRequestBuilder.addTarget(surface);
        captureRequestBuilder.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        );

        // Outside torch mode only the AE mode is copied. In torch mode the torch stays lit and AE
        // is plain ON for the still.
        if (flashMode!=CaptureRequest.FLASH_MODE_TORCH) {
            captureRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    aeMode
            );
        } else {
            captureRequestBuilder.set(
                CaptureRequest.FLASH_MODE,
                CaptureRequest.FLASH_MODE_TORCH
            );
            captureRequestBuilder.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
            );
        }
        // Copies the preview crop, so the still matches the current zoom.
        Rect cropRegion = this.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (null != cropRegion) {
            captureRequestBuilder.set(
                    CaptureRequest.SCALER_CROP_REGION,
                    cropRegion
            );
        }
        // Only stored bytes from 1 to 127 pass; for example 200 becomes -56 and quality is left at
        // the template value.
        if (jpegQuality > 0) {
            captureRequestBuilder.set(CaptureRequest.JPEG_QUALITY, jpegQuality);
        }

        return captureRequestBuilder;
    }

    /**
     * Runs on the camera thread. Each still is stamped with stillDescription, scaled by
     * frameIndex, and dispatched only while pictureObserver is set.
     */
    private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            String trackImageAvailable = "onImageAvailable " + (SystemClock.elapsedRealtime() - takePictureTime);
            if (null != pictureObserver) {
                TimedFrameRef<Image> image = stillReaderHolder.acquireFrame();
                if (null != image) {
                    if (null != stillDescription) {
                        image.setFromInfoScaled(stillDescription, frameIndex);
                    }
                    pictureObserver.dispatch(image, null);
                }
            }
        }
    };

    private boolean supportsAfRegions(CameraCharacteristics characteristics) {
        // Region support means the device reports a maximum region count above zero.
        return characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
    }
    private boolean supportsAeRegions(CameraCharacteristics characteristics) {
        return characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
    }

    void applyFpsRange() {
        // When no range qualifies, the builder keeps whatever FPS range it already has.
        if (null == this.requestBuilder) {
            return;
        }
        Range<Integer> fpsRange = selectFpsRange();
        if (null != fpsRange) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }

    Range<Integer> selectFpsRange() {
        // Looks for ranges whose upper bound is at most targetFps. A candidate replaces the
        // current pick only if its upper bound and its span are both at least as large. Example
        // with target 30 and ranges [15,15], [7,30], [15,30], [30,30]: [15,15] and [30,30] are
        // fixed and skipped, [7,30] is taken first, and [15,30] has the narrower span, so [7,30]
        // is returned. [15000,30000] counts as [15,30].
        int mFps = this.targetFps;
        try {
            Range<Integer>[] mAvailableFpsRanges = this.cameraManager.getCameraCharacteristics(cameraId).get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES
            );
            if (mAvailableFpsRanges != null && mAvailableFpsRanges.length != 0) {
                Range range = null;
                for (Range<Integer> r : mAvailableFpsRanges) {
                    int fpsMin = r.getLower();
                    int fpsMax = r.getUpper();

                    // some devices report the range scaled by 1000
                    if (fpsMax > 1000) {
                        fpsMin /= 1000;
                        fpsMax /= 1000;
                    }

                    // Skips fixed ranges, negative lower bounds and ranges above the target.
                    if (fpsMin == fpsMax || fpsMin < 0 || fpsMax > mFps) {
                        continue;
                    }

                    if (range == null
                        || (fpsMax >= (Integer)(range.getUpper())
                            && fpsMax - fpsMin >= ((Integer)(range.getUpper())).intValue() - ((Integer)(range.getLower())).intValue())) {
                        range = Range.create(fpsMin, fpsMax);
                    }
                }
                return range;
            }
            Log.e(TAG, "Failed to get FPS ranges.");
            return null;
        } catch(Exception ex) {
            Log.e(TAG, "", ex);
            return null;
        }
    }

    private void refreshPreviewRequest() {
        // Does nothing until a session has been configured.
        if(null != this.requestController) {
            startRepeatingRequest(requestController.getCaptureCallback());
        }
    }

    /**
     * Starts feeding preview to the session
     */
    private void startRepeatingRequest(CameraCaptureSession.CaptureCallback callback) {
        // CONTROL_MODE_AUTO is set on every refresh; failures are only logged.
        if (!isCameraOpen()) {
            return;
        }
        if (this.captureSession == null || this.requestBuilder == null) {
            return;
        }
        requestBuilder.set(
            CaptureRequest.CONTROL_MODE,
            CaptureRequest.CONTROL_MODE_AUTO
        );
        try {
            this.captureSession.setRepeatingRequest(
                requestBuilder.build(),
                callback,
                cameraHandler
            );
            return;
        } catch (Exception e) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", e);
            return;
        }
    }

    private void releaseSession() {
        // Leaves the device and readers open, so setupPipeline can follow directly.
        if (null != this.focusResetTask) {
            this.callbackHandler.removeCallbacks(this.focusResetTask);
        }

        if (this.sessionCallback != null) {
            this.sessionCallback.markClosed();
            this.sessionCallback = null;
        }
        if (this.captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (null != this.requestController) {
            this.requestController.cancelAutoFocus();
            this.requestController = null;
        }
    }

    /**
     * Starts the camera thread
     */
    private void startThread() {
        // Passing this as the handler callback routes messages to handleMessage on this thread.
        this.cameraThread = new HandlerThread("Camera2");
        this.cameraThread.start();
        this.cameraHandler = new Handler(this.cameraThread.getLooper(), this);
    }

    private void stopThread() {
        // quitSafely still runs messages already queued; with the handler cleared, later sends are
        // skipped.
        if (this.cameraThread == null) {
            return;
        }
        cameraThread.quitSafely();
        this.cameraThread = null;
        this.cameraHandler = null;
    }

    /**
     * Field 0 sets the JPEG quality for later stills; field 1 sets the FPS target and re-issues
     * the preview at once. Other fields return false.
     */
    private class CaptureParameters implements CaptureParameterSet {

        @Override
        public boolean setParameter(int field, int value) {
            switch(field) {
                case 0: {
                    jpegQuality = (byte)value;
                    return true;
                }
                case 1: {
                    targetFps = value;
                    applyFpsRange();
                    refreshPreviewRequest();
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Holds previewSize, pictureSize and the recording flag read by configureOutputs,
     * addSurfaceTargets and updateAfMode.
     */
    private class StreamConfiguration implements CameraParameterControl {

        int[] previewSize;
        int[] pictureSize;
        boolean recording;

        @Override
        public void setFpsRange(int[] range) {
            previewSize = range;
        }

        @Override
        public int[] getFpsRange() {
            return pictureSize;
        }

        @Override
        public void setPreviewSize(int[] size) {
            pictureSize = size;
        }

        @Override
        public void setFocusLocked(boolean locked) {
            recording = locked;
        }

        @Override
        public void resetSettings() {
            releaseSession();
            setupPipeline();
        }
    }

    private void postError(Exception e) {
        // Delivered on callbackHandler to the observer with reason 1.
        this.callbackHandler.post(() -> this.notifyError(e));
    }

    private void notifyError(Exception e) {
        this.cameraObserver.onError(this, 1, e);
    }

    @Override
    public String toString() {
        return "Camera2";
    }

}
