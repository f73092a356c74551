/*
 * Declares the success and failure callback that BaseCamera.open reports to.
 */
package app.support;

import android.hardware.Camera;

public interface CameraCallbacks {
    public interface OpenCallback{
         void onOpened(Camera camera);
         void onFailure();
    }
}
