/*
 * JSON wrapper that holds every camera2 CameraInfo under the cameraList field.
 */
package app.support;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraList {

    @JSONField(name = "cameraList")
    public CameraInfo[] cameraList;
}
