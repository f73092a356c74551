/*
 * JSON model for one camera2 device: its id, its physical camera ids, and a flat list of
 * alternating characteristic names and converted values.
 */
package app.support;

import android.support.annotation.RequiresApi;

import com.alibaba.fastjson.annotation.JSONField;

@RequiresApi(21)
public class CameraInfo {

    @JSONField(name = "id")
    public String cameraId;

    @JSONField(name = "physicalCameraIds")
    public String[] physicalCameraIds;

    @JSONField(name = "characteristics")
    public Object[] characteristics;
}
