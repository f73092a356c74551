package app.support;

import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;

/**
 * A stage that takes camera preview frames (FrameFeeder): the receiver to register with the camera, and the
 * recorder's mode.
 */
public interface VisionExtension extends StageComponent {

    void dispatchInt(int mode);

    PreviewFrameReceiver getCameraListener();

    void close();
}
