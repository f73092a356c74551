/*
 * Adapts Camera2 CameraCharacteristics to the integer-keyed CameraCharacteristicSet lookup.
 * Boolean key 1 reads flash availability. Int key 2 gives a fixed 2 and int key 3 gives the lens
 * facing. Object key 5 returns a StreamSizeMap, built once in the constructor from the stream
 * configuration map. Any other key yields false, 0 or null.
 */
package app.support;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.taobao.tixel.android.camera.CameraCharacteristicSet;

@TargetApi(21)
public class Camera2Characteristics implements CameraCharacteristicSet {
    public final CameraCharacteristics characteristics;
    public final String cameraId;

    private final StreamSizeMap streamMap;

    public Camera2Characteristics(String cameraId, CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
        this.cameraId = cameraId;

        StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        streamMap = new StreamSizeMap(configMap);
    }

    @Override
    public boolean getBoolean(int flash) {
        switch (flash) {
            case 1:
                return characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        }

        return false;
    }

    public <T> T getCharacteristic(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }

    @Override
    public int getInt(int cameraKey) {
        switch (cameraKey) {
            case 2:
                // the same value for every Camera2 device
                return 2;

            case 3:
                // The Integer from LENS_FACING is unboxed and returned as the int result.
                return characteristics.get(CameraCharacteristics.LENS_FACING);

        }
        return 0;
    }

    @Override
    public <T> T get(int cameraKey) {
        switch (cameraKey) {
            case 5:
                // The cast is unchecked, so the caller's T must match StreamSizeMap or a
                // ClassCastException is thrown where the result is used.
                return (T) streamMap;

        }
        return null;
    }

}
