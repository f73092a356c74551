/*
 * Drives a Camera2 still capture as a chain of one-shot steps: an optional AF lock trigger, an
 * optional AE precapture trigger, then the still request, followed by an AF cancel request. The
 * instance also serves as the repeating-request callback. Each repeating frame is fed to
 * currentStep, which starts the next step when its 3A state or deadline allows. Trigger values are
 * set on the shared requestBuilder only for a single build and then reset. The same frames produce
 * AF-state and scene-change notifications, which are posted to callbackHandler.
 */
package app.support;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.taopai.tracking.BaseTracker;

import java.util.concurrent.Callable;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2CaptureManager extends CameraCaptureSession.CaptureCallback {

    /**
     * Base step. Repeating frames reach onFrame only before the deadline and after this step's own
     * request has started. Once the deadline passes, every frame calls onTimeout until another
     * step replaces currentStep.
     */
    private class CaptureStep extends CameraCaptureSession.CaptureCallback {
        /**
         * Uptime millis set by runStep. It stays 0 for a StillCaptureStep, so repeating frames
         * take the timeout branch, where the base onTimeout does nothing.
         */
        private long stepDeadline;
        private boolean started;
        public void setDeadline(long v) {
            stepDeadline = v;
        }

        public long getDeadline() {
            return stepDeadline;
        }

        boolean isStarted() {
            return started;
        }

        /**
         * Keeps callbacks from a step that has already been replaced, or whose request has not yet
         * begun, from advancing the chain.
         */
        boolean isCurrentAndStarted() {
            return started && this == currentStep;
        }

        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
            // Set by this step's own one-shot request, so onFrame ignores repeating frames that
            // complete before the trigger request has started.
            started = true;
        }

        void onTimeout() {
        }

        void onFrame(CaptureRequest request, CaptureResult result) {

        }
    }

    private class AfLockStep extends CaptureStep {
        @Override
        void onFrame(CaptureRequest request, CaptureResult result) {
            int afState = CameraParams.getResultValue(result, CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_INACTIVE);
            Logger6.debug("CameraCaptureManager2", "LockFocusStep AF State = " + afState);
            // Either locked state ends the step, whether or not focus succeeded. ACTIVE_SCAN is
            // enough only on slow devices, and any other state waits for the deadline.
            switch (afState) {
                case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                    if (isSlowDevice()) {
                        proceedToPrecapture();
                    }
                    break;
                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    proceedToPrecapture();
                    break;
            }
        }

        /**
         * If the deadline passes without a lock, precapture still runs, so the chain cannot stall
         * in this step.
         */
        @Override
        void onTimeout() {
            proceedToPrecapture();
        }

        private void proceedToPrecapture() {
            runAePrecapture();
        }
    }

    /**
     * Waits for AE to settle after the precapture trigger, then fires the still capture.
     */
    private class AePrecaptureStep extends CaptureStep {
        @Override
        void onFrame(CaptureRequest request, CaptureResult result) {
            int aeState = CameraParams.getResultValue(result, CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_INACTIVE);
            int aeMode = CameraParams.getResultValue(result, CaptureResult.CONTROL_AE_MODE, CaptureResult.CONTROL_AE_MODE_OFF);
            Logger6.debug("CameraCaptureManager2", "AE step: aeState=%d aeMode=%d", aeState, aeMode);
            // CONVERGED or FLASH_REQUIRED means exposure is ready. SEARCHING and PRECAPTURE are
            // accepted only on slow devices, and any other state waits for the deadline.
            switch (aeState) {
                case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                    captureStill();
                    break;
                case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                    if (isSlowDevice()) {
                        Logger6.debug("CameraCaptureManager2", "go next capture , AE State = CONTROL_AE_STATE_PRECAPTURE");
                        captureStill();
                    }
                    break;
            }
        }

        /**
         * This callback is attached only to this step's trigger request; a failure there skips
         * straight to the still capture, but only while this step is current.
         */
        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            if (isCurrentAndStarted()) {
                goCapture();
            }
        }

        @Override
        void onTimeout() {
            // after precapture, proceed regardless AE lock status
            goCapture();
        }

        private void goCapture() {
            captureStill();
        }
    }

    /**
     * Last step. When the still request completes or fails, the AF trigger is cancelled through
     * captureFallback.
     */
    private class StillCaptureStep extends CaptureStep {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            checkDone();
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            checkDone();
        }

        /**
         * captureFallback sets currentStep to null, so this check sends the cancel at most once
         * per still request and ignores a superseded one.
         */
        private void checkDone() {
            if (isCurrentAndStarted()) {
                captureFallback();
            }
        }
    }

    /**
     * Receives the frame that ended an auto-focus wait, together with the caller's
     * CameraController callback, so it can report the outcome itself.
     */
    public interface AutoFocusListener {
        void onAutoFocusComplete(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result, CameraController.AutoFocusListener callback);
    }

    /**
     * One pending auto-focus wait. cancel reports false to the callback at once, and a cancelled
     * request delivers nothing later.
     */
    private class AutoFocusRequest {
        private final CameraController camera;
        private final CameraController.AutoFocusListener callback;
        private final AutoFocusListener listener;
        private boolean cancelled;

        AutoFocusRequest(CameraController camera, CameraController.AutoFocusListener callback, AutoFocusListener listener) {
            this.camera = camera;
            this.callback = callback;
            this.listener = listener;
        }

        public void cancel() {
            cancelled = true;
            if (callback != null) {
                callback.onAutoFocusChanged(false, camera);
            }
        }

        private void notifyResult(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
            if (cancelled) {
                return;
            }
            if (listener != null) {
                listener.onAutoFocusComplete(session, request, result, callback);
            }
        }
    }

    private final BaseTracker tracker;
    /**
     * Builder for the trigger requests; runStep sets a trigger on it and restores it afterwards,
     * and CameraParams reads AF and AE enablement from it.
     */
    private CaptureRequest.Builder requestBuilder;
    /**
     * Called once per still capture to get the builder for the still request.
     */
    private Callable<CaptureRequest.Builder> requestFactory;
    private BiCallback<CaptureRequest, CaptureResult> repeatingCallback;
    private CameraCaptureSession session;
    /**
     * The step that repeating frames are routed to; null before any capture and after
     * captureFallback.
     */
    private CaptureStep currentStep;
    private Handler callbackHandler;
    private Handler workerHandler;
    /**
     * Set by startAutoFocus; cleared by cancelAutoFocus or once dispatchResult has delivered a
     * matching AF state.
     */
    private AutoFocusRequest focusRequest;
    /**
     * Last AF state that was posted; -1 is not an AF state, so the first frame always posts an AF
     * event.
     */
    private int lastAfState = -1;

    public Camera2CaptureManager(CaptureRequest.Builder requestBuilder, Callable<CaptureRequest.Builder> requestFactory, CameraCaptureSession session, Handler callbackHandler, Handler workerHandler, BaseTracker tracker) {
        this.requestBuilder = requestBuilder;
        this.requestFactory = requestFactory;
        this.session = session;
        this.callbackHandler = callbackHandler;
        this.workerHandler = workerHandler;
        this.tracker = tracker;
    }

    public void setRepeatingCallback(BiCallback<CaptureRequest, CaptureResult> callback) {
        repeatingCallback = callback;
    }

    public void cancelAutoFocus() {
        if (focusRequest != null) {
            focusRequest.cancel();
            focusRequest = null;
        }
    }

    /**
     * Replaces any pending request (its callback receives false) and sends no trigger itself. The
     * result comes from the next AF change that dispatchResult sees into a locked or passive
     * state.
     */
    public void startAutoFocus(CameraController camera, CameraController.AutoFocusListener callback, AutoFocusListener listener) {
        if (focusRequest != null) {
            focusRequest.cancel();
            focusRequest = null;
        }
        focusRequest = new AutoFocusRequest(camera, callback, listener);
    }


    /**
     * Starts a capture. Slow devices skip the AF and AE steps. If sending the AF trigger throws,
     * the error is reported and the chain falls through to AE precapture, so a failed step does
     * not stop the capture.
     */
    public void startCapture() {
        if (isSlowDevice()) {
            captureStill();
            return;
        }

        if (CameraParams.isAutoFocusEnabled(requestBuilder)) {
            try {
                runStep(new AfLockStep(), CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                return;
            } catch (Exception e) {
                tracker.reportError(e);
            }
        }

        runAePrecapture();
    }

    /**
     * Same fallthrough as startCapture: if AE is disabled or the trigger throws, the still capture
     * runs directly.
     */
    private void runAePrecapture() {
        if (CameraParams.isAutoExposureEnabled(requestBuilder)) {
            try {
                runStep(new AePrecaptureStep(), CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                return;
            } catch (Exception e) {
                tracker.reportError(e);
            }
        }

        captureStill();
    }

    /**
     * On slow devices the repeating request is stopped and queued captures are aborted first, so
     * no repeating frames follow. currentStep is set only after capture() returns. On any failure
     * the error is reported and the AF cancel is still sent.
     */
    private void captureStill() {
        try {
            if (isSlowDevice()) {
                session.stopRepeating();
                session.abortCaptures();
            }

            CaptureRequest.Builder stillBuilder = requestFactory.call();
            StillCaptureStep step = new StillCaptureStep();
            session.capture(stillBuilder.build(), step, workerHandler);
            currentStep = step;

        } catch (Exception e) {
            tracker.reportError(e);
            captureFallback();
        }
    }

    /**
     * Sends AF_TRIGGER_CANCEL with no step, so currentStep becomes null and frames stop driving
     * steps. trigOff 0 equals CONTROL_AF_TRIGGER_IDLE. Errors are only reported.
     */
    private void captureFallback() {
        try {
            runStep(null, CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL, 0);

        } catch (Exception e) {
            tracker.reportError(e);
        }
    }

    /**
     * Sends one request with the trigger on, makes the step current, and sets its deadline to now
     * plus 500 ms on slow devices or 1000 ms otherwise (uptime 10000 gives 11000). The finally
     * block restores trigOff even when capture throws, so later builds do not repeat the trigger.
     * Exceptions go to the caller, which picks the next step.
     */
    private void runStep(CaptureStep step, CaptureRequest.Key<Integer> trigKey, int trigOn, int trigOff) throws Exception {
        Logger6.debug("CameraCaptureManager2", "capture step: " + step);
        try {
            requestBuilder.set(trigKey, trigOn);
            session.capture(requestBuilder.build(), step, workerHandler);
            currentStep = step;
            if (step != null) {
                step.setDeadline(SystemClock.uptimeMillis() + getStepTimeoutMs());
            }
        } finally {
            requestBuilder.set(trigKey, trigOff);
        }
    }

    /**
     * Posts AF state changes and scene change events to the callback handler.
     */
    private void onFrameResult(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
        int devicedAfState = CameraParams.getResultValue(result, CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_INACTIVE);
        // Event bits: 2 marks an AF state different from the last posted one, and 1 marks a
        // reported scene change. The SDK check is needed because CONTROL_AF_SCENE_CHANGE exists
        // only from API 28.
        int event = 0;
        if (devicedAfState != lastAfState) {
            event |= 2;
        }

        if (Build.VERSION.SDK_INT >= 28
                && 1 == CameraParams.getResultValue(result, CaptureResult.CONTROL_AF_SCENE_CHANGE, 0)) {
            event |= 1;
        }

        if (event != 0) {
            final int events = event;
            // Values are captured for the lambda because dispatchResult runs later on
            // callbackHandler.
            callbackHandler.post(() -> dispatchResult(events, devicedAfState, session, request, result));
            lastAfState = devicedAfState;
        }
    }

    /**
     * Runs on callbackHandler. Example: the last state was PASSIVE_SCAN and the frame shows
     * PASSIVE_FOCUSED, which gives event 2, so a pending focusRequest is notified once and
     * cleared. A scene change goes to repeatingCallback, whose exceptions are logged and
     * swallowed.
     */
    private void dispatchResult(int event, int afState, @NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
        if ((event & 2) != 0) {
            switch (afState) {
                // triggered (one-shot) focus completed
                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                    if (focusRequest != null) {
                        focusRequest.notifyResult(session, request, result);
                        focusRequest = null;
                    }
                    break;
            }
        }

        if ((event & 1) != 0) {
            if (repeatingCallback != null) {
                try {
                    repeatingCallback.accept(request, result);
                } catch (Exception e) {
                    Logger6.error("CameraCaptureManager2", "repeating callback", e);
                }
            }
        }
    }

    /**
     * Every frame is checked for notifications first, then handed to the current step: to onFrame
     * before the deadline once the step has started, or to onTimeout on each frame after the
     * deadline.
     */
    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        onFrameResult(session, request, result);

        if (currentStep != null) {
            if (SystemClock.uptimeMillis() < currentStep.getDeadline()) {
                if (currentStep.isStarted()) {
                    currentStep.onFrame(request, result);
                }
            } else {
                Logger6.error("CameraCaptureManager2", "capture step deadline reached: " + currentStep);
                currentStep.onTimeout();
            }
        }
    }

    private long getStepTimeoutMs() {
        if (isSlowDevice()) {
            return 500;
        }
        return 1000;
    }

    /**
     * Both feature switches must be on. The check runs on every call, not once per capture, so
     * steps in one capture may see different results.
     */
    private boolean isSlowDevice() {
        return FeatureSwitches.isCameraPicOptimizeEnabled() && FeatureSwitches.isCameraPicOptimizeAllowed();
    }

    /**
     * Steps advance only on frames delivered to this instance's onCaptureCompleted, so this must
     * be the callback given with the repeating request.
     */
    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return this;
    }


}
