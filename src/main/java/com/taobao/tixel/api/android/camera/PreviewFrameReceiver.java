/*
 * Callback for timed preview frames, registered through CameraController.addCameraPreviewReceiver.
 */
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;

public interface PreviewFrameReceiver {

    void onPreviewFrame(@PassRef TimedFrameRef<?> frame);
}
