/*
 * Declares the camera front end used by capture screens. start and stop drive the camera, and
 * progress and failures are reported through a StateCallback. Preview output goes to SurfaceHolder
 * targets and to PreviewFrameReceivers. Still capture is requested with takePicture, next to a
 * settable MediaDispatcher observer. Focus, zoom, facing, rotation and permission state are pushed
 * in through setters.
 */
package com.taobao.tixel.api.android.camera;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.FrameInfo;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.CameraParameterControl;
import com.taobao.tixel.api.media.MediaDispatcher;

public interface CameraController {

    interface AutoFocusListener {
        void onAutoFocusChanged(boolean isSuccess, CameraController controller);
    }

    interface StateCallback {
        void onConfigure(CameraController controller);
        void onOpen(CameraController controller);
        void onPreviewStart(CameraController controller);
        void onStop(CameraController controller);
        /**
         * Errors arrive with an integer code and a non-null exception.
         */
        void onError(CameraController controller, int code, @NonNull Exception error);
    }

    /**
     * Null is accepted, per the annotation.
     */
    void setCallback(@Nullable StateCallback callback);

    void start();
    void stop();

    void takePicture();

    void addOutputTarget(SurfaceHolder surfaceHolder);

    @Deprecated
    void setVideoStrategy(@NonNull IntMatrixConverter converter);

    void autoFocus(float x, float y, float radius, AutoFocusListener listener);

    @Deprecated
    void setRecordingHint(boolean recordingHint);

    void setFacing(int facing);

    void setDisplayRotation(int degree);

    boolean isAutoFocusActive();

    void zoom(boolean positive);

    @Deprecated
    boolean hasFlashlight();

    @Deprecated
    void setFlashlight(boolean enabled);

    void setPermissionGranted(boolean granted);

    @Deprecated
    int getPreviewDisplayWidth();

    @Deprecated
    int getPreviewDisplayHeight();

    /**
     * Unlike the stream configuration and characteristic set getters, this one is declared never
     * to return null.
     */
    @NonNull
    FrameInfo getPreviewImageDescription();

    boolean hasFrontFacingCamera();

    @Nullable
    CameraParameterControl getActiveStreamConfiguration();

    void setPictureCaptureObserver(@Nullable MediaDispatcher pictureCaptureObserver);

    CaptureParameterSet getCaptureParameterSetAdapter();

    void addCameraPreviewReceiver(PreviewFrameReceiver receiver);

    @Nullable
    CameraCharacteristicSet getActiveCameraCharacteristicSet();
}
