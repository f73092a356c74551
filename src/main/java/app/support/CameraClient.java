/*
 * Wraps one of two camera implementations behind the CameraController interface. It picks the
 * camera2-based preview or the legacy Camera1 once, at construction, from the hint bits and the
 * hardware levels the devices report. Nearly every control call is forwarded to that inner camera,
 * which reports its state through StateForwarder. The client re-emits each state to its own
 * listeners with itself as the controller and, on open, applies the video and picture strategies
 * to the stream configuration. takePicture stamps a shutter time that TimingObserver later reads
 * to report capture latency.
 */
package app.support;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.media.FrameInfo;
import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.CameraParameterControl;
import com.taobao.tixel.android.camera.SupportedRateProvider;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.android.camera.CameraController.AutoFocusListener;
import com.taobao.tixel.api.android.camera.CameraController.StateCallback;
import com.taobao.tixel.api.android.camera.CameraMarker;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.IntArrayMapper;
import com.taobao.tixel.api.android.camera.IntMatrixConverter;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;
import com.taobao.tixel.api.media.MediaDispatcher;

public final
class CameraClient
implements com.taobao.tixel.api.android.camera.CameraController
{
    /**
     * Inner camera, assigned in both constructor branches and never replaced; every delegating
     * method goes through it.
     */
    private CameraPreview camera;

    /**
     * Optional; receives the client on every open, before callback.onOpen.
     */
    private final ValueConsumer<? super CameraClient> openListener;

    private StateCallback callback;

    private IntMatrixConverter videoStrategy;

    private IntArrayMapper pictureStrategy;

    /**
     * Orientation passed to pictureStrategy.mapIndices when the camera opens.
     */
    private int jpegOrientation = 0;

    /**
     * Gates start(); defaults to true, so starting works without an explicit grant.
     */
    private boolean permissionGranted = true;

    /**
     * Cleared at most once, by the first preview start seen while firstFrameListener is set.
     */
    private boolean firstFramePending = true;

    private CameraMarker firstFrameListener;

    /**
     * elapsedRealtime at the latest takePicture, the base for the latency TimingObserver reports.
     */
    private long lastShutterTime;

    private final BaseTracker tracker = Trackers.TRACKER;

    private CameraTimeTracker analytics = new CameraTimeTracker(tracker);

    public
    CameraClient(final Context context, @NonNull Handler handler, final int hints, @Nullable ValueConsumer<? super CameraClient> listener)
    {
        this.openListener = listener;
        // hint bit 0x1 forces the legacy camera API, bit 0x10 enables zero shutter lag
        boolean forceLegacyApi = 0 != (hints & 1);

        // Camera2 is used only when the platform check passes and hint bit 0x1 is clear; otherwise
        // Camera1 receives the full hints value.
        if (isCamera2Supported(context) && !forceLegacyApi) {
            CameraManager cameraManager;
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            boolean zsl = 0 != (hints & 0x10);
            // Each inner camera gets its own StateForwarder, so its state reports come back
            // through this client.
            camera = new Camera2Preview(cameraManager, new StateForwarder(), handler, tracker, zsl);
        }
        else {
            camera = new Camera1(new StateForwarder(), handler, hints);
        }

        Logger6.info("CameraClient", "Camera = " + camera.toString());
    }

    @Override
    public void setCallback(com.taobao.tixel.api.android.camera.CameraController.StateCallback callback) {
        this.callback = callback;
    }

    /**
     * True on API 21+ when no camera reports the legacy level; the short-circuit keeps the API 21
     * method below from running on older releases.
     */
    private boolean isCamera2Supported(Context context)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
               && !hasFullHardwareLevel(context)
            ;
    }

    /**
     * Returns true as soon as any camera id reports the legacy hardware level. An empty id list
     * yields false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasFullHardwareLevel(Context context)
    {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = manager.getCameraIdList();
            for(final String cameraId : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                // A missing level makes this unboxing throw, and the catch below turns that into
                // true.
                int n = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                Logger6.info("CameraClient", "HardwareLevel = " + n);
                if (n == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return true;
                }
            }

            return false;
        }
        catch(Throwable e) {
            // Any failure counts as true, so a device whose levels cannot be read ends up on
            // Camera1.
            Logger6.e("CameraClient", "unable to read hardware level", e);
            return true;
        }
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        camera.setDisplayRotation(rotation);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet()
    {
        return camera.getActiveCameraCharacteristicSet();
    }

    @Nullable
    @Override
    public CameraParameterControl getActiveStreamConfiguration() {
        return camera.getActiveStreamConfiguration();
    }

    @Override
    public void start() {
        // Ignored while permission is marked as not granted; stop is always forwarded.
        if (permissionGranted) {
            camera.start();
        }
    }

    @Override
    public void stop() {
        camera.stop();
    }

    @Override
    public void takePicture() {
        // Stamped before the capture is requested, so the reported time spans the whole path until
        // the picture is dispatched.
        lastShutterTime = SystemClock.elapsedRealtime();
        camera.takePicture();
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        camera.addOutputTarget(holder);
    }

    @Override
    public void setFlashlight(boolean on) {
        camera.setFlashlight(on);
    }

    @Override
    public boolean hasFlashlight() {
        CameraCharacteristicSet characteristics =getActiveCameraCharacteristicSet();
        // Reads boolean entry 1 of the active characteristic set; false when no set is active.
        if (characteristics != null) {
            return characteristics.getBoolean(1);
        }
        return false;
    }

    @Override
    public void setFacing(int facing) {
        camera.setFacing(facing);
    }

    @Override
    public void zoom(boolean in) {
        camera.zoom(in);
    }

    @Override
    public void autoFocus(float x, float y, float focusRadius, AutoFocusListener listener) {
        camera.autoFocus(x, y, focusRadius, listener);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return camera.hasFrontFacingCamera();
    }

    @Override
    public boolean isAutoFocusActive() {
        return camera.isAutoFocusActive();
    }

    @Override
    public FrameInfo getPreviewImageDescription() {
        return camera.getPreviewImageDescription();
    }

    @Override
    public int getPreviewDisplayWidth() {
        FrameInfo imageDescription = camera.getPreviewImageDescription();
        // Width and height below fall back to 0 until the inner camera has preview frame info.
        if (imageDescription != null) {
            return imageDescription.width;
        }
        return 0;
    }

    @Override
    public int getPreviewDisplayHeight() {
        FrameInfo imageDescription = camera.getPreviewImageDescription();
        if (imageDescription != null) {
            return imageDescription.height;
        }
        return 0;
    }

    @Override
    public void setVideoStrategy(IntMatrixConverter strategy) {
        this.videoStrategy = strategy;
    }

    @Override
    public void setRecordingHint(boolean isRecording) {
        camera.setRecordingHint(isRecording);
    }

    @Override
    public void addCameraPreviewReceiver(PreviewFrameReceiver previewReceiver) {
        camera.addCameraPreviewReceiver(previewReceiver);
    }

    /**
     * Runs on open: the open listener first, then the state callback, then the strategies.
     * Listeners therefore see the camera before its fps range and preview size are adjusted.
     */
    private void notifyOpened() {
        if (null != openListener) {
            openListener.accept(this);
        }

        if (null != callback) {
            callback.onOpen(this);
        }

        CameraParameterControl streamConfiguration = getActiveStreamConfiguration();

        // Entry 5 of the characteristic set supplies both the rate table and the size table used
        // below.
        SupportedRateProvider supportedRateProvider = (SupportedRateProvider) getActiveCameraCharacteristicSet().get(5);
        // The video strategy picks one range from the supported SurfaceTexture rates; a null table
        // or a null choice leaves the current range untouched.
        if (null != videoStrategy) {
            int[][] videoSizes = supportedRateProvider.getSupportedRates(SurfaceTexture.class);
            if (null != videoSizes) {
                int[] preferredFrameRateRange = videoStrategy.convert(videoSizes);
                if (null != preferredFrameRateRange) {
                    streamConfiguration.setFpsRange(preferredFrameRateRange);
                }
            }
        }

        // Runs after the fps step, so getFpsRange already reflects any range chosen above. The
        // strategy maps the JPEG sizes, that range and jpegOrientation to a preview size.
        if (null != pictureStrategy) {
            int[][] pictureSizes = supportedRateProvider.getSupportedSizes(ImageFormat.JPEG);
            if (null != pictureSizes) {
                streamConfiguration.setPreviewSize(pictureStrategy.mapIndices(pictureSizes, streamConfiguration.getFpsRange(), jpegOrientation));
            }
        }
    }

    private void notifyPreviewStarted() {
        if (null != callback) {
            callback.onPreviewStart(this);
        }

        // The flag drops to false only once, and only if a first-frame listener is present at that
        // moment.
        if (null != firstFrameListener && firstFramePending) {
            firstFramePending = false;
        }
    }

    private void notifyStopped() {
        if (null != callback) {
            callback.onStop(this);
        }
    }

    private void notifyConfigured() {
        if (null != callback) {
            callback.onConfigure(this);
        }
    }

    private void notifyError(final int error, final Exception cause)
    {
        // The callback is optional, so errors are dropped when none is set.
        if (null != callback) {
            callback.onError(this, error, cause);
        }
    }

    @Override
    public void setPictureCaptureObserver(MediaDispatcher observer) {
        // Wraps the observer so each dispatched picture also reports capture latency.
        camera.setPictureCaptureObserver(new TimingObserver(observer));
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter()
    {
        return camera.getCaptureParameterSetAdapter();
    }

    /**
     * Receives state from the inner camera and re-emits it from this client. The controller
     * argument from the inner camera is ignored, so listeners always get the client.
     */
    private class StateForwarder
    implements StateCallback
    {
        @Override
        public void onOpen(CameraController controller) {
            notifyOpened();
        }

        @Override
        public void onPreviewStart(CameraController controller) {
            notifyPreviewStarted();
            // Camera time is reported only after listeners have been told the preview started.
            analytics.reportCameraTime();
        }

        @Override
        public void onStop(CameraController controller) {
            notifyStopped();
        }

        @Override
        public void onConfigure(CameraController controller) {
            notifyConfigured();
        }

        @Override
        public void onError(CameraController controller, int error, Exception cause) {
            notifyError(error, cause);
        }
    }

    /**
     * The delegate runs first, so the reported latency includes its dispatch time. For example, a
     * shutter at 10,000 ms and a dispatch finishing at 10,350 ms reports 350 ms.
     */
    private class TimingObserver extends MediaDispatcher {
        private MediaDispatcher delegate;
        public TimingObserver(MediaDispatcher observer) {
            this.delegate = observer;
        }
        @Override
        public void dispatch(@NonNull TimedFrameRef<?> frame, @Nullable Object frameType) {
            delegate.dispatch(frame, frameType);
            if (analytics != null) {
                // Any inner camera that is not Camera1 is labeled camera2.
                analytics.reportTakePicTime(camera instanceof Camera1 ? "camera1" : "camera2", SystemClock.elapsedRealtime() - lastShutterTime);
            }
        }
    }
}
