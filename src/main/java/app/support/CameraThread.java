/*
 * Named HandlerThread at urgent-display priority, used for opening the camera.
 */
package app.support;

import android.os.HandlerThread;

public class CameraThread extends HandlerThread {

    public CameraThread() {
        super("CameraThread", android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
    }
}
