package com.taobao.taopai.business.degrade.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The degrade record page's camera view, written from DegradeRecordVideoFragment and
 * FocusTouchHandler with only the members they call. It keeps facing and flash state and
 * reports to its callbacks; it opens no device camera, so takePicture delivers no picture and
 * autoFocus completes at once without focusing.
 */
public class CameraView extends FrameLayout {

    public interface CameraCallback {
        void onCameraReady(CameraView cameraView);

        void onPictureTaken(CameraView cameraView, byte[] data);
    }

    private final List<CameraCallback> callbacks = new ArrayList<>();
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int flash;
    private boolean started;
    private MediaRecorder recorder;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(CameraCallback callback) {
        callbacks.add(callback);
    }

    /** Marks the camera started and tells the callbacks it is ready. */
    public void start() {
        started = true;
        for (CameraCallback callback : callbacks) {
            callback.onCameraReady(this);
        }
    }

    public void stop() {
        started = false;
    }

    public int getFacing() {
        return facing;
    }

    /** A new facing restarts a started camera, so the callbacks hear onCameraReady again. */
    public void setFacing(int facing) {
        this.facing = facing;
        if (started) {
            start();
        }
    }

    /** 0 off, 2 torch (the values the record page uses). */
    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /** Without a device camera there is no picture to deliver. */
    public void takePicture() {
    }

    /** The recorder the camera feeds while recording; null unbinds it. */
    public void bindRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void autoFocus(float x, float y, float areaScale, CameraFocus.AutoFocusCallback callback) {
        callback.onFocusComplete(true);
    }
}
