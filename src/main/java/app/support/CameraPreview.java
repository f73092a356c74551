/*
 * Base for the inner cameras that CameraClient wraps. Members the client serves itself throw
 * UnsupportedOperationException, while the first-frame listener and permission setters do nothing,
 * so subclasses override only what they support.
 */
package app.support;

import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.android.camera.CameraController.StateCallback;
import com.taobao.tixel.api.android.camera.CameraMarker;
import com.taobao.tixel.api.android.camera.IntArrayMapper;
import com.taobao.tixel.api.android.camera.IntMatrixConverter;

public
abstract class CameraPreview
implements CameraController
{
    /**
     * State reaches the client through the callback passed to a subclass constructor, as
     * CameraClient does, so setting one later is rejected.
     */
    @Override
    public void setCallback(StateCallback callback)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVideoStrategy(IntMatrixConverter strategy)
    {
        throw new UnsupportedOperationException();
    }

    public void setPictureStrategy(IntArrayMapper strategy)
    {
        throw new UnsupportedOperationException();
    }

    public void setFirstFrameListener(CameraMarker listener)
    {
    }

    @Override
    public boolean hasFlashlight() {
        throw new UnsupportedOperationException();
    }


    public int getFacing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPermissionGranted(boolean granted) {
    }

    @Override
    public int getPreviewDisplayWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPreviewDisplayHeight() {
        throw new UnsupportedOperationException();
    }
}
