/*
 * Wraps a Camera2 StreamConfigurationMap as a SupportedRateProvider and turns its output size
 * lists into arrays through CameraParams.toSizeArrays. The two getSupportedRates overloads query
 * by image format or by output class, and getSupportedSizes returns the high-resolution sizes for
 * a format.
 */
package app.support;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.taobao.tixel.android.camera.SupportedRateProvider;

@RequiresApi(21)
public class StreamSizeMap extends SupportedRateProvider {

    private final StreamConfigurationMap streamMap;

    public StreamSizeMap(StreamConfigurationMap streamMap) {
        this.streamMap = streamMap;
    }

    @Override
    public int[][] getSupportedRates(int format) {
        return CameraParams.toSizeArrays(streamMap.getOutputSizes(format));
    }

    @Override
    public int[][] getSupportedRates(Class<?> klass) {
        return CameraParams.toSizeArrays(streamMap.getOutputSizes(klass));
    }

    @Override
    public int[][] getSupportedSizes(int format) {
        // getHighResolutionOutputSizes needs API 23, so older devices get null and callers must
        // handle it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return CameraParams.toSizeArrays(streamMap.getHighResolutionOutputSizes(format));
        }

        return null;
    }

}
