/*
 * Manages an android.hardware.Camera for subclasses. open() starts a CameraThread when threaded,
 * or uses the main looper otherwise, and on that looper runs openCamera and the subclass's
 * prepareCamera, then reports through OpenCallback. startPreview registers one reusable callback
 * buffer. When the subclass reports no continuous focus, it also starts a repeating autofocus
 * cycle on a main-thread handler; stopPreview and close undo these steps. The preview methods read
 * the camera field that open() sets asynchronously, so they depend on open having completed.
 */
package app.support;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract  class BaseCamera implements CameraCallbacks{
    protected Camera camera;
    private CameraThread previewThread;
    /**
     * Main-thread handler that schedules the autofocus runnable; startPreview and stopPreview
     * clear all of its pending messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private byte[] previewBuffer;
    /**
     * The default callback only hands each frame's array back to the camera, so the single preview
     * buffer keeps being reused; setPreviewCallback replaces it, and the replacement takes effect
     * when startPreview registers it.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            camera.addCallbackBuffer(bytes);
        }
    };

    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Re-arms autofocus two seconds after every attempt, whatever its outcome, forming a
            // loop with autoFocusRunnable that removeCallbacksAndMessages breaks.
            handler.postDelayed(autoFocusRunnable, 2000);
        }
    };
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                camera.autoFocus(autoFocusCallback);
            }catch (Throwable e){
                // When autoFocus throws, no callback arrives and no new delay is posted, so the
                // loop stops here.
                Log.e("BaseCamera", "BaseCamera.autofocus error");
            }
        }
    };
    private boolean threaded;

    public BaseCamera(boolean threaded){
        this.threaded = threaded;
    }

    public BaseCamera(){
        this(true);
    }

    public void open(final OpenCallback callback) {

        if(threaded){
            previewThread = new CameraThread();
            previewThread.start();
        }
        // OpenCallback is invoked on this looper's thread, which is not the main thread when
        // threaded is true.
        Handler cameraHandler = new Handler(threaded? previewThread.getLooper(): Looper.getMainLooper());
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                camera = openCamera();
                if(camera == null){
                    callback.onFailure();
                    return;
                }
                // A camera that opens but fails prepareCamera is reported as a failure while still
                // held in the field; close() still releases it.
                if(prepareCamera()){
                    callback.onOpened(camera);
                }else{
                    callback.onFailure();
                }

            }
        });
    }

    public boolean close() {
        try{
            if(camera != null) {
                // The preview callback is detached before release, so no further frames are
                // delivered to the callback.
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
            }
            if(threaded) {
                if(previewThread != null) {
                    previewThread.quit();
                }
            }
            return true;
        }catch (Throwable e){
            // Any Throwable during release or quit turns into false.
            return false;
        }

    }

    public boolean startPreview() {
        try{
            // room for one 1920x1080 YUV420 frame
            previewBuffer = new byte[1920*1080*3/2];
            // The buffer is 1920*1080*3/2 = 3,110,400 bytes and is the only one queued, so each
            // frame must be returned by the callback before the next can be delivered.
            camera.addCallbackBuffer(previewBuffer);
            camera.setPreviewCallbackWithBuffer(previewCallback);
            camera.startPreview();
            // Clears any autofocus loop left from an earlier preview before deciding whether to
            // start a new one.
            handler.removeCallbacksAndMessages(null);
            // The timed loop runs only when continuous focus is not in use, first firing after
            // 2000 ms.
            if(!isAutoFocusSupported()){
                handler.postDelayed(autoFocusRunnable, 2000);
            }
            return true;
        }catch (Throwable e){
            return false;
        }
    }

    public boolean stopPreview() {
        try{

            // Removing pending runnables first stops the autofocus loop before the camera stops
            // its preview.
            handler.removeCallbacksAndMessages(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            previewBuffer = null;
            return true;
        }catch (Throwable e){
            return false;
        }
    }

    private Camera openCamera(){
        Camera camera = null;
        try{
           // Camera.open() either throws or returns null when no camera can be opened; both cases
           // yield null here, which open() reports as failure.
           camera = Camera.open();
        }catch (Throwable e){
        }
        return camera;
    }

    protected abstract boolean prepareCamera();


    public Camera getCamera(){
        return camera;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback){
        previewCallback = callback;
    }

    /**
     * With this default of false, startPreview always runs the timed autofocus loop; subclasses
     * override it to skip the loop.
     */
    protected boolean isAutoFocusSupported(){
        return false;
    }

}
