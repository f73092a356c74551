/*
 * Opens legacy cameras on their own threads and caches capabilities for each camera. The cameras
 * array has one slot per camera id, and getCapabilities fills a slot from Camera.CameraInfo on
 * first use. Each openCamera call starts a dedicated HandlerThread, opens the camera on it and
 * upgrades the cached capabilities with Camera.Parameters when needsParameters asks for it. That
 * thread is then handed to a new CameraDevice2 as its worker. Success goes to listener.onOpened
 * and failure to onError5 with a null device, both posted on the caller's handler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import app.support.Logger6;

public class CameraManager2
{
    public static final int NO_CAMERA_ID = -1;

    /**
     * Indexed by camera id and sized once at construction, so an id outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private final CameraCapabilities[] cameras;

    public CameraManager2(){
        cameras = new CameraCapabilities[Camera.getNumberOfCameras()];
    }

    public int getCameraCount()
    {
        return cameras.length;
    }

    /**
     * Synchronized because each open task reads and replaces entries from its own thread.
     */
    public synchronized CameraCapabilities getCapabilities(int cameraId) throws Exception
    {
        if (null == cameras[cameraId]) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameras[cameraId] = new CameraCapabilities(cameraId, info);
        }

        return cameras[cameraId];
    }

    public synchronized void setCapabilities(int cameraId, CameraCapabilities capabilities)
    {
        cameras[cameraId] = capabilities;
    }

    public void openCamera(int cameraId, CameraDevice2.CameraDeviceListener listener, Handler mainHandler)
    {
        // Each call starts a new thread. Nothing here stops a camera id from being opened twice.
        new CameraOpenTask(cameraId, listener, mainHandler).start();
    }

    static final String TAG = "CameraManager1";

    private class CameraOpenTask implements Runnable
    {
        private final int cameraId;

        private final CameraDevice2.CameraDeviceListener listener;

        private final Handler handler;

        private final HandlerThread thread;

        CameraOpenTask(int cameraId, CameraDevice2.CameraDeviceListener listener, Handler handler) {
            this.cameraId = cameraId;
            this.listener = listener;
            this.handler = handler;
            this.thread = new HandlerThread("Camera" + cameraId);
        }

        public void start() {
            thread.start();
            // Posting to the thread's looper makes run execute on the new thread, which later
            // becomes the device's worker thread.
            new Handler(thread.getLooper()).post(this);
        }

        private void reportError(int origin, Exception e)
        {
            // No device will own this thread after a failure, so it is stopped here.
            thread.quitSafely();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError5(null, origin, e);
                }
            });
        }

        @Override
        public void run()
        {
            Camera camera = null;
            CameraCapabilities capabilities;

            try {
                camera = Camera.open(cameraId);
                capabilities = getCapabilities(cameraId);
                // The richer capabilities replace the cached entry, so later opens of this id can
                // skip reading the parameters.
                if(capabilities.needsParameters()) {
                    Camera.Parameters params=camera.getParameters();
                    capabilities = new CameraCapabilities(capabilities, params);
                    setCapabilities(cameraId, capabilities);
                }
            } catch (Exception e) {
                Logger6.e(TAG, "camera open failed", e);
                // A camera that opened before a later step failed is released, so it does not stay
                // held.
                if (null != camera) {
                    camera.release();
                }
                reportError(0, e);
                return;
            }

            if (null == camera) {
                Logger6.e(TAG, "unexpected null value returned by Camera.open(int)");
                reportError(0, new NullPointerException());
                return;
            }

            // Built on the new thread, so the device's worker handler shares the looper this task
            // runs on.
            final CameraDevice2 device = new CameraDevice2(cameraId, camera, capabilities, thread, listener, handler);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOpened(device);
                }
            });
        }
    }
}
