/*
 * Plain data holder for one camera, written and read by fastjson under the names given in each
 * @JSONField, so cameraId appears in JSON as "id"; parameters keeps string key/value pairs.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class CameraInfo {
    @JSONField(
        name = "id"
    )
    public int cameraId;

    @JSONField(
        name = "lensFacing"
    )
    public int lensFacing;

    @JSONField(
        name = "sensorOrientation"
    )
    public int sensorOrientation;

    @JSONField(
        name = "canDisableShutterSound"
    )
    public boolean canDisableShutterSound;

    @JSONField(
        name = "parameters"
    )
    public Map<String, String> parameters;
}
