package com.taobao.taopai.camera.v1;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's cameras: a back one (id 0) and a front one (id 1), of the legacy level
 * that the older camera API drives. Robolectric's camera reports no picture format, JPEG quality or
 * thumbnail size, which every device's camera has (the parameters' getters throw without them);
 * here they take common values. The rest is Robolectric's camera (no frames).
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    public static void addCameras(Context context) {
        for (int id = 0; id < 2; id++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
            shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            shadow.set(CameraCharacteristics.LENS_FACING, id == 0 ? CameraMetadata.LENS_FACING_BACK : CameraMetadata.LENS_FACING_FRONT);
            shadowOf(context.getSystemService(CameraManager.class)).addCamera(String.valueOf(id), characteristics);
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("jpeg-quality") == null) {
            parameters.unflatten(parameters.flatten()
                    + ";picture-format=jpeg;jpeg-quality=95;jpeg-thumbnail-quality=90"
                    + ";jpeg-thumbnail-width=320;jpeg-thumbnail-height=240");
        }
        return parameters;
    }
}
